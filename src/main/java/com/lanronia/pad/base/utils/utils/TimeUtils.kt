/*
 * Rounds milliseconds to whole seconds and formats epoch milliseconds as local-time text in
 * 12-hour or 24-hour form, with the time placed before the date.
 */
package com.lanronia.pad.base.utils.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {


    private const val DEFAULT_FORMAT = "HH:mm,yyyy/MM/dd"

    /**
     * 评估多少秒
     */
    fun toSeconds(ms: Long): Int {
        // Rounds half up for non-negative input: 1499 gives 1 and 1500 gives 2.
        return (ms / 1000).toInt() + if (ms % 1000 >= 500) 1 else 0
    }

    /**
     * 毫秒转时间，24小时，12小时
     */
    fun formatTime(time: Long, is24Hour: Boolean): String {
        return if (is24Hour) format24Hour(time) else format12Hour(time)
    }

    /**
     * 毫秒转时间，12小时
     */
    fun format12Hour(time: Long): String {
        val date = Date(time)
        // The a pattern letter adds the AM/PM marker in the default locale.
        val dfs = SimpleDateFormat("hh:mm a yyyy/MM/dd", Locale.getDefault())
        dfs.timeZone = TimeZone.getDefault()
        return dfs.format(date)
    }

    /**
     * 毫秒转时间，24小时
     */
    fun format24Hour(time: Long): String {
        try {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            // DEFAULT_FORMAT puts HH:mm before the date, joined by a comma. Any exception returns
            // an empty string.
            val sdf = SimpleDateFormat(DEFAULT_FORMAT)
            sdf.timeZone = TimeZone.getDefault()
            return sdf.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
