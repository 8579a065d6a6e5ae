// Stand-in for the DateTimePicker library (JitPack only, not served here): the column types a picker can show.
package com.loper7.date_time_picker;

public final class DateTimeConfig {
    public static final int YEAR = 0;
    public static final int MONTH = 1;
    public static final int HOUR = 3;
    public static final int MIN = 4;
    public static final int SECOND = 5;

    private DateTimeConfig() {
    }
}
