/*
 * Injectable time helper that reports the device's default zone and the current wall-clock time in
 * milliseconds, and splits a millisecond duration into its minute and second parts.
 */
package com.zalnovel.apps.util;

import com.zalnovel.apps.di.scope.ApplicationScope;

import javax.inject.Inject;

import org.threeten.bp.ZoneId;

@ApplicationScope
public class TimeUtil {

    @Inject
    TimeUtil() {

    }

    public ZoneId zoneId() {
        return ZoneId.systemDefault();
    }

    public long currentTime() {
        return System.currentTimeMillis();
    }

    private static final int MILLISECONDS_TO_SECONDS = 1000;
    private static final int SECONDS_IN_ONE_HOUR = 60 * 60;
    private static final int SECONDS_IN_ONE_MINUTE = 60;

    private int milliToSeconds(int milli) {
        return milli / MILLISECONDS_TO_SECONDS;
    }

    /**
     * Truncates to whole seconds, drops full hours, then divides by 60: 3725000 ms gives 3725 s,
     * 3725 % 3600 = 125, and 125 / 60 = 2 minutes.
     */
    public int getMinute(int milli) {
        int seconds = milliToSeconds(milli);
        return ((seconds % SECONDS_IN_ONE_HOUR) / SECONDS_IN_ONE_MINUTE);
    }

    /**
     * Keeps the seconds left after whole minutes: 3725000 ms gives 3725 % 60 = 5.
     */
    public int getSecond(int milli) {
        return milliToSeconds(milli) % SECONDS_IN_ONE_MINUTE;
    }
}
