/*
 * Turns an epoch-millisecond timestamp into a display string in the zone that TimeUtil supplies.
 * Timestamps falling on today's or yesterday's calendar date get the localized today or yesterday
 * word from ResourceUtil plus a short time. Other timestamps get a full month, day, year and time.
 */
package com.zalnovel.apps.util;

import com.zalnovel.apps.R;
import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.di.scope.ApplicationScope;

import javax.inject.Inject;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

@ApplicationScope
public class DateUtil {

    private final ResourceUtil resourceProvider;
    private final DateTimeFormatter timeFormatter;
    private final DateTimeFormatter dateFormatter;
    private final TimeUtil timeUtil;

    @Inject
    DateUtil(ResourceUtil resourceProvider, TimeUtil timeUtil) {
        // Both patterns are fixed, and the am/pm marker follows the default locale. For example,
        // 23:30 formats as 11:30 PM.
        timeFormatter = DateTimeFormatter.ofPattern("h:mm a");
        dateFormatter = DateTimeFormatter.ofPattern("MMM dd, yyyy h:mm a");
        this.resourceProvider = resourceProvider;
        this.timeUtil = timeUtil;
    }

    /**
     * Compares calendar dates, not elapsed hours. If now is 00:10, a stamp from 23:50 twenty
     * minutes earlier falls on yesterday's date and gets the yesterday word plus 11:50 PM. A stamp
     * from the same morning gets the today word.
     */
    public String formatFriendlyDate(long milliseconds) {
        LocalDateTime timeStamp = LocalDateTime.ofInstant(Instant.ofEpochMilli(milliseconds), timeUtil.zoneId());
        LocalDateTime today     = LocalDateTime.ofInstant(Instant.ofEpochMilli(timeUtil.currentTime()), timeUtil.zoneId());
        // A day is subtracted from the full date-time, but only its date part is compared below.
        LocalDateTime yesterday = today.minusDays(1);

        if (timeStamp.toLocalDate().equals(today.toLocalDate())) {
            return resourceProvider.getString(R.string.today) + " " + timeStamp.format(timeFormatter);
        } else if (timeStamp.toLocalDate().equals(yesterday.toLocalDate())) {
            return resourceProvider.getString(R.string.yesterday) + " " + timeStamp.format(timeFormatter);
        } else {
            return timeStamp.format(dateFormatter);
        }
    }
}
