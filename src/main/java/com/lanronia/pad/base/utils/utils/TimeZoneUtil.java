/*
 * Reports the local time zone's current UTC offset, including daylight saving, from a fresh
 * Calendar on each call.
 */
package com.lanronia.pad.base.utils.utils;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

public final class TimeZoneUtil {

    public static int getOffsetHours() {
        Calendar cal = Calendar.getInstance();
        int offset = cal.get(15);
        int dstOffset = cal.get(16);
        int zoneOffset = (offset + dstOffset) / 1000 / 60 / 60;
        return zoneOffset;
    }

    public static int getOffsetMinutes() {
        Calendar cal = Calendar.getInstance();
        int offset = cal.get(15);
        int dstOffset = cal.get(16);
        // Fields 15 and 16 are ZONE_OFFSET and DST_OFFSET. For UTC-3:30, -12600000 ms gives -210
        // minutes, and % 60 keeps -30, matching the sign of getOffsetHours' -3.
        int zoneOffset = (offset + dstOffset) / 1000 / 60 % 60;
        return zoneOffset;
    }

    public static long getDstOffsetMillis() {
        Calendar cal = Calendar.getInstance();
        int currentDayDstOffset = cal.get(16);
        return currentDayDstOffset;
    }

    public static long getTotalOffsetMillis() {
        return getOffsetHours() * 60 * 60 * 1000L + getOffsetMinutes() * 60 * 1000L;
    }
}
