/*
 * Checks DataHelpers conversions case by case: the result for null, blank and text input, how
 * numbers are cut, compared or formatted, and the exact message of each EngineException. The last
 * test reads CSV lines against a case-insensitive header and checks the type each field becomes.
 */
package com.mellator.InvoiceSample;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.TreeMap;
import org.junit.jupiter.api.Test;

/**
 * The conversions that SetValue and the rule sets rely on, and the CSV rows the tables load.
 */
class DataHelpersTest {
    /**
     * Fails the test unless the call throws EngineException, and gives back its message for an
     * exact comparison.
     */
    private static String message(Runnable call) {
        return assertThrows(EngineException.class, call::run).getMessage();
    }

    @Test
    void toLongTruncatesTowardZeroAndRejectsWhatItCannotRead() {
        assertNull(DataHelpers.toLong(null));
        assertEquals(12L, DataHelpers.toLong(" 12 "));
        assertEquals(0L, DataHelpers.toLong(""));
        // Truncation goes toward zero: -2.7 gives -2, not -3, and 3.9 gives 3.
        assertEquals(-2L, DataHelpers.toLong(new BigDecimal("-2.7")));
        assertEquals(3L, DataHelpers.toLong(3.9));
        assertEquals(1L, DataHelpers.toLong(true));
        // A date counts hours since 1970-01-01, so one day later gives 24; the date-time string
        // further down gives 26 for one day and two hours.
        assertEquals(24L, DataHelpers.toLong(LocalDate.of(1970, 1, 2)));
        assertEquals("Unable to convert 'abc' to number.", message(() -> DataHelpers.toLong("abc")));
        // 1E30 reads as a number but is too large for a long, so the message differs from the
        // unreadable case above.
        assertEquals("Unable to convert '1E+30' to a integer value.", message(() -> DataHelpers.toLong(new BigDecimal("1E30"))));
        assertEquals("Conversion from type 'class java.lang.Object' to an integer is not supported.",
                message(() -> DataHelpers.toLong(new Object())));
    }

    @Test
    void toStringValueFormatsNumbersAndDates() {
        assertNull(DataHelpers.toStringValue(null));
        assertEquals("42", DataHelpers.toStringValue(42));
        assertEquals("false", DataHelpers.toStringValue(false));
        assertEquals("3/5/2024", DataHelpers.toStringValue(LocalDate.of(2024, 3, 5)));
        // Times use a 12-hour clock with AM or PM, and midnight shows as 12:00:00 AM.
        assertEquals("3/5/2024 1:05:09 PM", DataHelpers.toStringValue(LocalDateTime.of(2024, 3, 5, 13, 5, 9)));
        assertEquals("3/5/2024 12:00:00 AM", DataHelpers.toStringValue(LocalDateTime.of(2024, 3, 5, 0, 0)));
    }

    @Test
    void toBooleanReadsWordsNumbersAndDates() {
        assertNull(DataHelpers.toBoolean(null));
        assertTrue(DataHelpers.toBoolean("true"));
        assertFalse(DataHelpers.toBoolean("FALSE"));
        // Whitespace alone counts as false, and any non-zero number such as 2 as true.
        assertFalse(DataHelpers.toBoolean(" "));
        assertTrue(DataHelpers.toBoolean("2"));
        assertFalse(DataHelpers.toBoolean(0L));
        assertFalse(DataHelpers.toBoolean(LocalDate.of(1970, 1, 1)));
        assertTrue(DataHelpers.toBoolean(LocalDateTime.of(1970, 1, 1, 0, 0, 1)));
        // The message shows the input in upper case, YES, not as given.
        assertEquals("Unable to convert 'YES' to a boolean value.", message(() -> DataHelpers.toBoolean("yes")));
    }

    @Test
    void stringToDecimalReadsNumbersWordsAndDates() {
        assertEquals(BigDecimal.ZERO, DataHelpers.stringToDecimal(null));
        assertEquals(new BigDecimal("1.5"), DataHelpers.stringToDecimal(" 1.5 "));
        assertEquals(BigDecimal.ONE, DataHelpers.stringToDecimal("true"));
        assertEquals(0, new BigDecimal("26").compareTo(DataHelpers.stringToDecimal("1970-01-02T02:00")));
        assertNull(DataHelpers.stringToDecimalNullable(null));
        assertEquals("Unable to convert 'abc' to number.", message(() -> DataHelpers.stringToDecimal("abc")));
    }

    @Test
    void remainderTakesTheDivisorsSign() {
        assertEquals(0, BigDecimal.valueOf(2).compareTo(DataHelpers.remainder(BigDecimal.valueOf(800), BigDecimal.valueOf(3))));
        // The sign follows the divisor: 7 with -3 gives -2 and -7 with 3 gives 2.
        assertEquals(0, BigDecimal.valueOf(-2).compareTo(DataHelpers.remainder(BigDecimal.valueOf(7), BigDecimal.valueOf(-3))));
        assertEquals(0, BigDecimal.valueOf(2).compareTo(DataHelpers.remainder(BigDecimal.valueOf(-7), BigDecimal.valueOf(3))));
        assertEquals("Attempted to divide by zero during math operation.",
                message(() -> DataHelpers.remainder(BigDecimal.ONE, BigDecimal.ZERO)));
    }

    @Test
    void csvRowsKeepQuotedFieldsAsText() {
        // Columns A to E map to indexes 0 to 4, and lookups ignore case, as the lowercase "a"
        // below shows.
        TreeMap<String, Integer> header = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String column : new String[] {"A", "B", "C", "D", "E"}) {
            header.put(column, header.size());
        }
        // Four fields for five columns: unquoted 007 becomes the number 7, quoted text stays text
        // with its comma and escaped quotes, and E is left null.
        TableRow row = DataHelpers.parseCsvRow(header, "007,\"007\",\"a, \\\"b\\\"\",true");
        assertEquals(7, row.getValue("a"));
        assertEquals("007", row.getValue("B"));
        assertEquals("a, \"b\"", row.getValue("C"));
        assertEquals(true, row.getValue("D"));
        assertNull(row.getValue("E"));

        // 4294967296 is too large for an int and so becomes a long, and the sixth field, with no
        // column, is dropped.
        TableRow typed = DataHelpers.parseCsvRow(header, "4294967296,2.5,2024-03-05T10:15,text,x,extra");
        assertEquals(4294967296L, typed.getValue("A"));
        assertEquals(2.5, typed.getValue("B"));
        assertEquals(LocalDateTime.of(2024, 3, 5, 10, 15), typed.getValue("C"));
        assertEquals("text", typed.getValue("D"));
        assertEquals("Field 'F' could not be found.", message(() -> typed.getValue("F")));
    }
}
