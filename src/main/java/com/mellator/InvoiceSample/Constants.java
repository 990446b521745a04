package com.mellator.InvoiceSample;

import java.math.BigDecimal;
import java.math.MathContext;
import java.time.LocalDate;

/**
 * Fixed values the conversions in DataHelpers work with.
 */
class Constants {
    static final BigDecimal secondsPerHour = BigDecimal.valueOf(3600L);
    static final BigDecimal minutesPerSecond = BigDecimal.ONE.divide(BigDecimal.valueOf(60L), MathContext.DECIMAL128);
    static final BigDecimal nanosPerSecond = BigDecimal.valueOf(1000000000L);
    /**
     * The date a time of day without a date is placed on.
     */
    static final LocalDate defaultDate = LocalDate.of(1, 1, 1);
}
