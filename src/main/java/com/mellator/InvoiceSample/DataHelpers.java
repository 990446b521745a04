/*
 * Converts loosely typed values between Boolean, Long, String, BigDecimal and date-time forms, and
 * reads CSV resources into DataTable rows. The to... methods pick a path by runtime type and hand
 * off to small helpers that handle null. Strings go through parseDecimal first, then parseDateTime
 * (ISO, RFC 1123, then flexible patterns), then the literal words true and false. Dates become
 * numbers through toEpochDecimal, the time elapsed since 1970-01-01T00:00 passed to
 * toHoursDecimal, and count as false only at that instant. loadCsvTable reads each line of a
 * class-path resource and splits it with parseCsvRow, which types unquoted fields with parseValue.
 */
package com.mellator.InvoiceSample;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Holds only static methods and nested functional interfaces; it keeps no fields, and formatters
 * are built anew on each call.
 */
class DataHelpers {
  /**
   * Rounds toward zero by choosing CEILING for negatives and FLOOR otherwise: -2.7 gives -2 and
   * 2.7 gives 2, always at scale 0.
   */
  public static BigDecimal truncate(BigDecimal arg) {
      return arg.compareTo(BigDecimal.ZERO) < 0 ? arg.setScale(0, RoundingMode.CEILING) : arg.setScale(0, RoundingMode.FLOOR);
  }
  
  /**
   * Null in gives null out, and a Boolean passes through. Numbers are false only at zero and dates
   * only at the epoch, while strings follow stringToBoolean. Any other type throws the error
   * ErrorFactory builds from its class name.
   */
  public static Boolean toBoolean(Object arg) {
      if (arg == null) { return null; }
      // arg is already known to be non-null here, so the lambda's null check is not reached and
      // the result comes from stringToBoolean, which can throw for unrecognised words.
      if (arg instanceof String)
          { return ((StringToBooleanFunction) s -> s == null ? null : Boolean.valueOf(stringToBoolean(s))).invoke((String) arg); }
      if (arg instanceof BigDecimal)
          { return ((BigDecimal) arg).compareTo(BigDecimal.ZERO) != 0; }
      if (arg instanceof Double)
          { return ((Double) arg).doubleValue() != 0.0; }
      if (arg instanceof LocalDate)
          { return !isEpochDate((LocalDate) arg); }
      if (arg instanceof LocalDateTime)
          { return !isEpochDateTime((LocalDateTime) arg); }
      if (arg instanceof Long)
          { return longToBoolean((Long) arg); }
      if (arg instanceof Integer)
          { return ((Integer) arg).intValue() != 0; }
      if (arg instanceof BigDecimal)
          { return decimalToBoolean((BigDecimal) arg); }
      if (arg instanceof Boolean)
          { return (Boolean) arg; }
      if (arg instanceof LocalDate)
          { return isNotEpochDate((LocalDate) arg); }
      if (arg instanceof LocalDateTime)
          { return isNotEpochDateTime((LocalDateTime) arg); }
      else
      { throw ErrorFactory.booleanConversionUnsupportedError(arg.getClass().toString()); }
  }
  
  /**
   * Fractions are truncated toward zero. Strings and BigDecimals go through toLongExact, which
   * raises the integer conversion error beyond long range. A Double uses a primitive cast, which
   * saturates at the long limits and maps NaN to 0. Dates become their toEpochDecimal value,
   * truncated.
   */
  public static Long toLong(Object arg) {
      if (arg == null) { return null; }
      // Blank text becomes zero here through stringToDecimal, not null; "true" gives 1 and a
      // parsable date gives its epoch value.
      if (arg instanceof String)
          { return decimalToLong(stringToDecimalNullable((String) arg)); }
      if (arg instanceof BigDecimal)
          { return toLongExact((BigDecimal) arg); }
      if (arg instanceof Double)
          { return (long) ((Double) arg).doubleValue(); }
      // A date is taken at midnight before conversion, so it matches the LocalDateTime path for
      // the same day.
      if (arg instanceof LocalDate)
          { return toLongExact(toEpochDecimal(toStartOfDay((LocalDate) arg))); }
      if (arg instanceof LocalDateTime)
          { return toLongExact(toEpochDecimal((LocalDateTime) arg)); }
      if (arg instanceof Long)
          { return (Long) arg; }
      if (arg instanceof Integer)
          { return (long) ((Integer) arg).intValue(); }
      if (arg instanceof BigDecimal)
          { return decimalToLong((BigDecimal) arg); }
      if (arg instanceof Boolean)
          { return booleanToLong((Boolean) arg); }
      if (arg instanceof LocalDate)
          { return dateToLong((LocalDate) arg); }
      if (arg instanceof LocalDateTime)
          { return dateTimeToLong((LocalDateTime) arg); }
      else
      { throw ErrorFactory.integerConversionUnsupportedError(arg.getClass().toString()); }
  }
  
  /**
   * Numbers keep Java's own text forms: a BigDecimal may print in exponent form such as 1E+3, and
   * a Double 2 prints as 2.0. Dates use the unpadded month/day/year forms of formatDate and
   * formatDateTime.
   */
  public static String toStringValue(Object arg) {
      if (arg == null) { return null; }
      if (arg instanceof String)
          { return (String) arg; }
      if (arg instanceof BigDecimal)
          { return ((BigDecimal) arg).toString(); }
      if (arg instanceof Double)
          { return String.valueOf(((Double) arg).doubleValue()); }
      if (arg instanceof LocalDate)
          { return formatDate((LocalDate) arg); }
      if (arg instanceof LocalDateTime)
          { return formatDateTime((LocalDateTime) arg); }
      if (arg instanceof Long)
          { return longToString((Long) arg); }
      if (arg instanceof Integer)
          { return String.valueOf(((Integer) arg).intValue()); }
      if (arg instanceof BigDecimal)
          { return decimalToString((BigDecimal) arg); }
      if (arg instanceof Boolean)
          { return booleanToString((Boolean) arg); }
      if (arg instanceof LocalDate)
          { return dateToString((LocalDate) arg); }
      if (arg instanceof LocalDateTime)
          { return dateTimeToString((LocalDateTime) arg); }
      else
      { throw ErrorFactory.stringConversionUnsupportedError(arg.getClass().toString()); }
  }
  
  @FunctionalInterface
  interface IntToStringArrayFunction {
      public String[] invoke(int size);
  }
  
  /**
   * Null parts count as empty text, so concat("a", null, "b") gives "ab", and no arguments give an
   * empty result.
   */
  public static String concat(String... first) {
      StringBuilder sb = new StringBuilder();
      for (String f : first) { sb.append(f != null ? f : ""); }
      return sb.toString();
  }
  
  /**
   * Splits one CSV line into exactly record.size() slots; only the map's size is read here, and
   * the map is also handed to TableRow. Slots that are not reached stay null, and extra columns
   * are dropped because the loop stops once fidx reaches the size.
   */
  public static TableRow parseCsvRow(TreeMap<String, Integer> record, String rawRow) {

      Object[] fields = new Object[record.size()];
      StringBuilder sb = new StringBuilder();
      int fidx = 0;
      // instr is true between an opening and a closing double quote; quoted records that the
      // current field had a closing quote, so it is kept as raw text.
      boolean instr = false;
      boolean quoted = false;
      for (int i = 0; i < rawRow.length() && fidx < record.size();) {
      { char c;
          // The quote characters themselves are never copied, so a"b"c yields the text abc.
          if ((c=rawRow.charAt(i++)) == '"') {
              if (!instr) {
                  instr = true;
              } else {
                  instr = false;
                  // Setting quoted stops parseValue from turning text like "42" or "true" into a
                  // number or a Boolean.
                  quoted = true;
              }
          } else if (c == '\\' && instr && i < rawRow.length()) {
              // inside quotes a backslash takes the next character literally; a final one is kept
              sb.append(rawRow.charAt(i++));
          } else if (c == ',' && !instr) {
              // Trace for 1,"x,y", with three columns: slot 0 gets Integer 1, the comma inside
              // quotes is kept so slot 1 gets the String x,y, and slot 2 stays null.
              fields[fidx++] = !quoted ? parseValue(sb.toString()) : sb.toString();
              sb.setLength(0);
              quoted = false;
          } else sb.append(c);}
      }
      // Only a non-empty tail is stored, so a trailing empty field, even a quoted "", stays null.
      if (sb.length() > 0)
       { fields[fidx++] = !quoted ? parseValue(sb.toString()) : sb.toString(); }
      return new TableRow(record, fields);
  }
  
  /**
   * Turns the dotted path into folders and loads <folders>/<name>.resource through the context
   * class loader: path com.a.b with name Rates gives com/a/b/Rates.resource. Every line, the first
   * included, becomes a row, and logicalHeader fixes the column count.
   */
  public static DataTable loadCsvTable(TreeMap<String, Integer> logicalHeader, String path, String name) {
      String curPath = String.join("/", path.split("\\."));
      InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(concat(new String[]{concat(new String[]{concat(new String[]{curPath, "/"}), name}), ".resource"}));
      // A missing resource raises an error that carries only the resource name, not the full path.
      if (is == null) throw ErrorFactory.dataTableResourceNotFoundError(name);
      InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8);
      ArrayList<TableRow> table = new ArrayList<>();
      // try-with-resources closes the reader and with it the stream; a read failure becomes an ad
      // hoc error carrying only the IOException message.
      try (BufferedReader readAll = new BufferedReader(reader)) {
                String line;
          while ((line = readAll.readLine()) != null)
          { table.add(parseCsvRow(logicalHeader, line)); }
      } catch (IOException e) {
          throw ErrorFactory.adhocError(e.getMessage());
      }
      return new DataTable(table);
  }
  
  public static BigDecimal toHoursDecimal(Duration d) {
      // Divides seconds by Constants.secondsPerHour to 34 significant digits, then strips trailing
      // zeros, so a result of 100 is held as 1E+2 and prints that way.
      return toSecondsDecimal(d).divide(Constants.secondsPerHour, MathContext.DECIMAL128).stripTrailingZeros();
  }
  
  public static BigDecimal toMinutesDecimal(Duration d) {
      return toSecondsDecimal(d).multiply(Constants.minutesPerSecond, MathContext.DECIMAL128).stripTrailingZeros();
  }
  
  public static BigDecimal toSecondsDecimal(Duration d) {
      // Duration keeps a floored seconds count and a non-negative nano part, so adding the nanos
      // as a fraction gives the signed total even for negative durations.
      return BigDecimal.valueOf(d.getSeconds()).add(BigDecimal.valueOf(d.getNano()).divide(Constants.nanosPerSecond, MathContext.DECIMAL128), MathContext.DECIMAL128).stripTrailingZeros();
  }
  
  public static int toIntExact(BigDecimal arg) {
      // Truncation comes first, so a fraction never trips the exact check and only overflow does.
      // 3.9 gives 3 and -3.9 gives -3, and the ArithmeticException from an out-of-range value is
      // wrapped with the original text.
      try { return truncate(arg).intValueExact(); }
      catch (RuntimeException err) { throw ErrorFactory.valueToIntegerConversionError(arg.toString(), err); }
  }
  
  public static long toLongExact(BigDecimal arg) {
      try { return truncate(arg).longValueExact(); }
      catch (RuntimeException err) { throw ErrorFactory.valueToIntegerConversionError(arg.toString(), err); }
  }
  
  public static LocalDateTime toStartOfDay(LocalDate date) {
      return LocalDateTime.of(date.getYear(), date.getMonthValue(), date.getDayOfMonth(), 0, 0);
  }
  
  public static String formatDate(LocalDate arg) {
      String month = String.valueOf(arg.getMonthValue());
      String day = String.valueOf(arg.getDayOfMonth());
      String year = String.valueOf(arg.getYear());
      // Writes month, day and year with no zero padding, so the epoch date prints as 1/1/1970.
      return concat(new String[]{concat(new String[]{concat(new String[]{concat(new String[]{month, "/"}), day}), "/"}), year});
  }
  
  public static BigDecimal toEpochDecimal(LocalDateTime dt) {
      // Earlier moments give a negative Duration and so a negative result; the epoch itself gives
      // zero.
      Duration diff = Duration.between(LocalDateTime.of(1970, 1, 1, 0, 0), dt);
      return toHoursDecimal(diff);
  }
  
  /**
   * Writes month/day/year and then a 12-hour clock with AM or PM. Hours are not padded but minutes
   * and seconds are, so 13:05:09 on the epoch day gives 1/1/1970 1:05:09 PM.
   */
  public static String formatDateTime(LocalDateTime arg) {
      String month = String.valueOf(arg.getMonthValue());
      String day = String.valueOf(arg.getDayOfMonth());
      String year = String.valueOf(arg.getYear());
      int hour = arg.getHour();
      String minutes = String.valueOf(arg.getMinute());
      String seconds = String.valueOf(arg.getSecond());
      String suffix = "";
      String hours;
      // Hours 13 to 23 drop by 12 into PM, noon stays 12 PM and midnight becomes 12 AM, so hour 0
      // is never printed.
      if (BigDecimal.valueOf(hour).compareTo(BigDecimal.valueOf(12L)) > 0) {
          hours = String.valueOf(Math.subtractExact(hour, 12));
          suffix = "PM";
      } else {
          if (hour == 12) {
              hours = String.valueOf(hour);
              suffix = "PM";
          } else if (hour == 0) {
              hours = String.valueOf(12);
              suffix = "AM";
          } else {
              hours = String.valueOf(hour);
              suffix = "AM";
          }
      }
      // A single digit gets one leading zero, so 5 becomes 05.
      if (BigDecimal.valueOf(minutes.length()).compareTo(BigDecimal.valueOf(2L)) < 0) {
          minutes = concat(new String[]{"0", minutes});
      }
      if (BigDecimal.valueOf(seconds.length()).compareTo(BigDecimal.valueOf(2L)) < 0) {
          seconds = concat(new String[]{"0", seconds});
      }
      return concat(new String[]{concat(new String[]{concat(new String[]{concat(new String[]{concat(new String[]{concat(new String[]{month, "/"}), day}), "/"}), year}), " "}), concat(new String[]{concat(new String[]{concat(new String[]{concat(new String[]{concat(new String[]{concat(new String[]{hours, ":"}), minutes}), ":"}), seconds}), " "}), suffix})});
  }
  
  public static Long booleanToLong(Boolean b) {
      return b == null ? null : Long.valueOf(b.booleanValue() ? 1L : 0L);
  }
  
  public static String booleanToString(Boolean b) {
      return b == null ? null : b.booleanValue() ? "true" : "false";
  }
  
  public static Long dateToLong(LocalDate date) {
      return date == null ? null : Long.valueOf(toLongExact(toEpochDecimal(toStartOfDay(date))));
  }
  
  public static String dateToString(LocalDate date) {
      return date == null ? null : formatDate(date);
  }
  
  public static BigDecimal dateTimeToDecimal(LocalDateTime dt) {
      // Unlike the neighbouring helpers, null gives zero rather than null, the same value as the
      // epoch instant.
      return dt == null ? BigDecimal.ZERO : toEpochDecimal(dt);
  }
  
  public static Long dateTimeToLong(LocalDateTime dt) {
      // Goes through toIntExact, so the truncated value must fit an int, or the integer conversion
      // error is raised.
      return dt == null ? null : Long.valueOf(toIntExact(toEpochDecimal(dt)));
  }
  
  public static String dateTimeToString(LocalDateTime dt) {
      return dt == null ? null : formatDateTime(dt);
  }
  
  public static Boolean decimalToBoolean(BigDecimal d) {
      return d == null ? null : d.compareTo(BigDecimal.ZERO) != 0;
  }
  
  public static Long decimalToLong(BigDecimal d) {
      return d == null ? null : Long.valueOf(toLongExact(d));
  }
  
  public static String decimalToString(BigDecimal d) {
      return d == null ? null : d.toString();
  }
  
  public static BigDecimal longToDecimal(Long i) {
      return i == null ? BigDecimal.ZERO : BigDecimal.valueOf(i.longValue());
  }
  
  /**
   * Null maps to 0; a value outside the int range keeps only its low 32 bits, as a Java narrowing
   * cast does.
   */
  public static int longToInt(Long i) {
      return i == null ? 0 : i.intValue();
  }
  
  public static Boolean longToBoolean(Long i) {
      return i == null ? null : Boolean.valueOf(i.longValue() != 0L);
  }
  
  public static String longToString(Long i) {
      return i == null ? null : String.valueOf(i.longValue());
  }
  
  public static Boolean isNotEpochDate(LocalDate arg) {
      return arg == null ? null : !isEpochDate(arg);
  }
  
  public static Boolean isNotEpochDateTime(LocalDateTime arg) {
      return arg == null ? null : !isEpochDateTime(arg);
  }
  
  /**
   * Tries these in order: blank text gives false, a number is true unless zero, a date or time is
   * true unless it is the epoch instant, and then TRUE or FALSE in any case. Anything else raises
   * an error naming the upper-cased text; " 0.00 " gives false and "yes" throws.
   */
  public static boolean stringToBoolean(String arg) {
      if (arg == null)
              return false;
      String trimmed = arg.trim();
      if (trimmed.length() == 0)
              return false;
      // Numbers are tried before dates, so a bare 2020 is read as the number 2020.
      BigDecimal asDecimal = parseDecimal(trimmed);
      if (asDecimal != null)
      { return asDecimal.compareTo(BigDecimal.ZERO) != 0; }
      LocalDateTime asDate = parseDateTime(trimmed, true);
      if (asDate != null)
      { return !isEpochDateTime(asDate); }
      String key = trimmed.toUpperCase();
      if (key.equals("FALSE"))
      { return false; }
      else if (key.equals("TRUE"))
      { return true; }
      else
      { throw ErrorFactory.valueToBooleanConversionError(key); }
  }
  
  /**
   * Follows the same steps as stringToBoolean, except that TRUE and FALSE are checked before dates
   * and give 1 and 0. A date yields its toEpochDecimal value, and null or blank text gives zero
   * rather than null.
   */
  public static BigDecimal stringToDecimal(String arg) {
      if (arg == null) return BigDecimal.ZERO;
      String trimmed = arg.trim();
      if (trimmed.length() == 0) return BigDecimal.ZERO;
      BigDecimal numeric = parseDecimal(trimmed);
      if (numeric != null) return numeric;
      if (equalsNullSafe(trimmed.toUpperCase(), "FALSE")) return BigDecimal.ZERO;
      if (equalsNullSafe(trimmed.toUpperCase(), "TRUE")) return BigDecimal.ONE;
      LocalDateTime date = parseDateTime(trimmed, true);
      if (date != null) return dateTimeToDecimal(date);
      throw ErrorFactory.valueToNumberConversionError(trimmed);
  }
  
  /**
   * Keeps null apart from zero for callers that need it; non-null blank text still becomes zero.
   */
  public static BigDecimal stringToDecimalNullable(String arg) {
      return arg == null ? null : stringToDecimal(arg);
  }
  
  public static boolean isEpochDate(LocalDate date) {
      return date.getYear() == 1970 && date.getMonthValue() == 1 && date.getDayOfMonth() == 1;
  }
  
  public static boolean isEpochDateTime(LocalDateTime dt) {
      return dt.getYear() == 1970 && dt.getMonthValue() == 1 && dt.getDayOfMonth() == 1 && dt.getHour() == 0 && dt.getMinute() == 0 && dt.getSecond() == 0 && dt.getNano() == 0;
  }
  
  /**
   * No trimming is done, so a single space does not count as empty.
   */
  public static boolean isNullOrEmpty(String arg) {
      return arg == null || equalsNullSafe(arg, "");
  }
  
  public static BigDecimal maxOf(BigDecimal[] collection) {
      // A null or empty array gives zero.
      if (collection == null || collection.length == 0) return BigDecimal.ZERO;
      BigDecimal max = collection[0];
      for (int i = 1; i < collection.length; ++i) {
          // compareTo ignores scale, so among equal values like 2.0 and 2.00 the earliest is kept.
          if (collection[i].compareTo(max) > 0) {
              max = collection[i];
          }
      }
      return max;
  }
  
  /**
   * Floored modulo, so the result takes the divisor's sign. remainder(-7, 3) has quotient -2.33…,
   * floored to -3, giving -7 - 3*(-3) = 2, and remainder(7, -3) gives 7 - 9 = -2. A zero divisor
   * is found by value, so 0.00 is rejected too.
   */
  public static BigDecimal remainder(BigDecimal arg1, BigDecimal arg2) {
      if (arg2.compareTo(BigDecimal.ZERO) == 0)
              throw ErrorFactory.divideByZeroError();
      BigDecimal quot = arg1.divide(arg2, MathContext.DECIMAL128);
      BigDecimal floor = quot.setScale(0, RoundingMode.FLOOR);
      return arg1.subtract(arg2.multiply(floor, MathContext.DECIMAL128), MathContext.DECIMAL128);
  }

  public static boolean longEquals(Long arg1, Long arg2) {
      if (arg1 == null) return arg2 == null;
      return arg1.equals(arg2);
  }
  
  /**
   * Types unquoted CSV fields. Empty text gives null, and exactly lower-case true or false gives a
   * Boolean. Text starting with a digit or a minus tries Integer, then Long, then Double, and
   * anything left tries an ISO date-time before staying a String. So 42 gives an Integer,
   * 3000000000 a Long, 1.5 a Double, and TRUE stays text.
   */
  public static Object parseValue(String val) {
      if (isNullOrEmpty(val)) {
          return null;
      } else if (equalsNullSafe(val, "true")) {
          return true;
      } else if (equalsNullSafe(val, "false")) {
          return false;
      } else if (Character.isDigit(val.charAt(0)) || val.charAt(0) == '-') {
          try { return Integer.parseInt(val); }
          catch (RuntimeException e) {
              try { return Long.valueOf(val); }
              catch (RuntimeException e1) {
                  try { return Double.parseDouble(val); }
                  catch (RuntimeException e2) { }
              }
          }
      }
      // not a number: try an ISO date-time, else keep the text
      try { return LocalDateTime.parse(val, DateTimeFormatter.ISO_DATE_TIME); }
      catch (RuntimeException e) { }
      // ISO_DATE_TIME needs a time part, so text holding only a date comes back unchanged as a
      // String.
      return val;
  }
  
  /**
   * Returns the first success among the ISO, RFC 1123 and flexible parsers, or null; includeTime
   * only affects the last step, where it allows a bare time.
   */
  public static LocalDateTime parseDateTime(String arg, boolean includeTime) {
      LocalDateTime dateValue = parseIsoDateTime(arg);
      if (dateValue == null) {
          dateValue = parseRfc1123DateTime(arg);
      }
      if (dateValue == null) {
          dateValue = parseFlexibleDateTime(arg, includeTime);
      }
      return dateValue;
  }
  
  public static LocalDateTime parseIsoDateTime(String input) {
      try {
          // Both ISO parts are optional, followed by an offset in +HH:MM, +HHMM or +HH form. The
          // defaulted hour and minute let a date alone parse as midnight. An offset is read, but
          // the LocalDateTime keeps the wall-clock fields as written.
          DateTimeFormatter format = (new DateTimeFormatterBuilder()).appendOptional(DateTimeFormatter.ISO_DATE_TIME).appendOptional(DateTimeFormatter.ISO_DATE).optionalStart().appendOffset("+HH:MM", "+00:00").optionalEnd().optionalStart().appendOffset("+HHMM", "+0000").optionalEnd().optionalStart().appendOffset("+HH", "Z").optionalEnd().parseDefaulting(ChronoField.HOUR_OF_DAY, 0L).parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0L).toFormatter();
          return LocalDateTime.parse(input.trim(), format);
      } catch (RuntimeException e) {
          return null;
      }
  }
  
  public static BigDecimal parseDecimal(String input) {
      try {
          // MathContext.DECIMAL128 rounds to 34 significant digits; text that BigDecimal rejects,
          // such as 1,000 or abc, gives null.
          return new BigDecimal(input, MathContext.DECIMAL128);
      } catch (RuntimeException e) {
          return null;
      }
  }
  
  public static LocalDateTime parseRfc1123DateTime(String input) {
      try {
          // RFC 1123 text carries a day name, day, month abbreviation, year, time and zone; the
          // zone is dropped and the written local time is kept.
          return LocalDateTime.parse(input.trim(), DateTimeFormatter.RFC_1123_DATE_TIME);
      } catch (RuntimeException e) {
          return null;
      }
  }
  
  public static LocalDateTime parseFlexibleDateTime(String input, boolean includeTime) {
     try {
         String val = input.trim();
         // A time may be h:mm:ss a, H:mm:ss, h:mm a or H:mm, and the outer builder parses
         // case-insensitively.
         DateTimeFormatter timeFormat = (new DateTimeFormatterBuilder()).parseCaseInsensitive().appendOptional(DateTimeFormatter.ofPattern("h:mm:ss a")).appendOptional(DateTimeFormatter.ofPattern("H:mm:ss")).appendOptional(DateTimeFormatter.ofPattern("h:mm a")).appendOptional(DateTimeFormatter.ofPattern("H:mm")).toFormatter();
         DateTimeFormatter isoDateFormat = (new DateTimeFormatterBuilder()).appendOptional(DateTimeFormatter.ofPattern("yyyy-MM-dd")).toFormatter();
         // Two-digit years use base 1950, so 49 means 2049 and 50 means 1950; the four-digit form
         // is tried first.
         DateTimeFormatter slashDateFormat = (new DateTimeFormatterBuilder()).appendOptional(DateTimeFormatter.ofPattern("M/d/yyyy")).appendOptional((new DateTimeFormatterBuilder()).appendPattern("M/d/").appendValueReduced(ChronoField.YEAR, 2, 2, 1950).toFormatter()).toFormatter();
         DateTimeFormatter dashDateFormat = (new DateTimeFormatterBuilder()).appendOptional(DateTimeFormatter.ofPattern("MM-dd-yyyy")).appendOptional((new DateTimeFormatterBuilder()).appendPattern("MM-dd-").appendValueReduced(ChronoField.YEAR, 2, 2, 1950).toFormatter()).toFormatter();
         // Expects a date from any of the three families, an optional single space, then an
         // optional time. The whole trimmed text must be consumed, or parsing fails and null is
         // returned.
         DateTimeFormatter dateFormat = (new DateTimeFormatterBuilder()).appendOptional(isoDateFormat).appendOptional(slashDateFormat).appendOptional(dashDateFormat).optionalStart().appendLiteral(" ").optionalEnd().appendOptional(timeFormat).toFormatter();
         TemporalAccessor result = null;
         if (includeTime) {
             // parseBest returns the first type in the list that resolves: a full date-time, else
             // a date, else, only when includeTime is set, a bare time.
             result = dateFormat.parseBest(val, LocalDateTime::from, LocalDate::from, LocalTime::from);
         } else {
             result = dateFormat.parseBest(val, LocalDateTime::from, LocalDate::from);
         }
         if (result instanceof LocalDate) {
             // A date alone becomes midnight, and a time alone is placed on Constants.defaultDate.
             return ((LocalDate) result).atStartOfDay();
         } else {
             return result instanceof LocalTime ? ((LocalTime) result).atDate(Constants.defaultDate) : LocalDateTime.from(result);
         }
      } catch (RuntimeException e) {
          return null;
      }
  }

  public static boolean equalsNullSafe(String aStr, String bStr)
  {
      if (aStr == null)
      {
          return bStr == null;
      }
      else
      {
          return aStr.equals(bStr);
      }
  }

@FunctionalInterface
  interface VoidAction {
      public void invoke();
  }

@FunctionalInterface
  interface ObjectSupplier {
      public Object invoke();
  }

@FunctionalInterface
  interface SortableRecordComparator {
      public int invoke(TableVersion first, TableVersion second);
  }

@FunctionalInterface
  interface NotificationComparator {
      public int invoke(Notification first, Notification second);
  }

@FunctionalInterface
  interface RecordSupplier {
      public RuleValueContext invoke();
  }

@FunctionalInterface
  interface ValueRecordConsumer {
      public void invoke(MemberContainer row);
  }

@FunctionalInterface
  interface RuleContextConsumer {
      public void invoke(ElementContainer container);
  }

@FunctionalInterface
  interface ContextFactory {
      public ElementContainer invoke(RuleValueContext collection, int index, boolean allowMissing);
  }

@FunctionalInterface
  interface RowComparator {
      public int invoke(MemberContainer first, MemberContainer second);
  }

@FunctionalInterface
  interface StringPairComparator {
      public int invoke(String first, String second);
  }

@FunctionalInterface
  interface BooleanFunction {
      public boolean invoke(boolean value);
  }

/**
 * The boxed Boolean result lets the String branch of toBoolean return null.
 */
@FunctionalInterface
  interface StringToBooleanFunction {
      public Boolean invoke(String text);
  }
}
