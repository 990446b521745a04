package com.mellator.InvoiceSample;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Dates and limits of the engine's cycle timing and of the tables' default versions.
 */
class VersionDates {
    /**
     * Before any real time, so a cycle start still at this value is not timed.
     */
    static final LocalDateTime UNSET_DATE = LocalDateTime.MIN;
    static final LocalDateTime defaultDate = Constants.defaultDate.atStartOfDay();
    /**
     * The longest a cycle may run, in minutes.
     */
    static final BigDecimal TIMEOUT_LIMIT = BigDecimal.valueOf(30L);
    /**
     * Minutes per second: a duration in minutes divided by it gives seconds.
     */
    static final BigDecimal TIMEOUT_UNIT = Constants.minutesPerSecond;
}
