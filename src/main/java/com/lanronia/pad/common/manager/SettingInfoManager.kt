/*
 * Keeps the user's display settings (a 24-hour clock flag and an FAQ flag) and turns instants or
 * date parts into localized strings through resource templates. The settings are read from storage
 * as JSON on the first access, cached in memory, and written back on a background IO coroutine
 * after every update. Most formatters ask the cached 24-hour flag whether to use a 24-hour
 * template or a 12-hour one with an AM/PM string. Numeric month and day are zero-padded unless the
 * default locale's language is English or Spanish. Some formatters share one Calendar field and
 * are @Synchronized, while others build a local Calendar on each call.
 */
package com.lanronia.pad.common.manager

import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.base.utils.utils.TimeZoneUtil
import com.lanronia.pad.common.bean.UserSettingInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Because this is a Kotlin object, the settings cache and the shared calendar below exist once per
 * process and are shared by every caller.
 */
object SettingInfoManager {
    private const val TAG = "SettingInfoManager"
    private const val SETTING_INFO_KEY = "setting_info_key"
    /**
     * Stays null until the first getUserSettingInfo call. After that it is never null again,
     * because the getter fills in a default and updateUserInfo only assigns non-null values.
     */
    private var userSettingInfo: UserSettingInfo? = null
    val calendar = Calendar.getInstance()
    var dateFormat = SimpleDateFormat("HH:mm, MM/dd/yyyy")

    /**
     * Later calls return the same cached instance, so a caller that mutates the result changes the
     * live settings directly. Those changes are not saved until updateUserInfo runs. A default
     * object built here is not persisted either until some update happens.
     */
    fun getUserSettingInfo(): UserSettingInfo? {
        if (userSettingInfo == null) {
            // This runs on the caller's thread, so the first read does storage I/O wherever it
            // happens to be called from.
            val settingJson = GovStorageUtils.getInstance().getStringSync(SETTING_INFO_KEY)
            userSettingInfo =
                JsonUtils.getInstance().fromJson(settingJson, UserSettingInfo::class.java)
        }
        // This check is separate so that a missing or unparsed stored value still yields a usable
        // object. The cache is then non-null, so storage is not read again.
        if (userSettingInfo == null) {
            userSettingInfo = UserSettingInfo()
        }
        return userSettingInfo
    }

    fun is24Hour(): Boolean {
        // The getter never returns null, so the value always comes from the settings object and
        // the false fallback is never taken.
        return getUserSettingInfo()?.is24hour ?: false
    }

    fun isFaq():Boolean{
        return getUserSettingInfo()?.isFaq ?: false
    }

    /**
     * Changes the cached instance in place before persisting it. A later is24Hour() call therefore
     * sees the new value at once, even before the storage write finishes.
     */
    fun set24Hour(is24Hour: Boolean) {
        val info = getUserSettingInfo()
        info?.is24hour = is24Hour
        updateUserInfo(info)
    }

    fun setFaq(isFaq: Boolean) {
        val info = getUserSettingInfo()
        info?.isFaq = isFaq
        updateUserInfo(info)
    }

    /**
     * A null argument is ignored completely. The cache is replaced on the caller's thread. Each
     * call then starts its own coroutine in a new, unretained scope, and that coroutine serializes
     * whatever the field holds when it runs, not necessarily the object passed in.
     */
    fun updateUserInfo(update: UserSettingInfo?) {
        if (update != null) {
            userSettingInfo = update
            CoroutineScope(Dispatchers.IO).launch {
                val json = JsonUtils.getInstance().toJson(userSettingInfo)
                GovStorageUtils.getInstance().putStringSync(SETTING_INFO_KEY, json)
            }
        }
    }

    /**
     * A new SimpleDateFormat is built on every call because SimpleDateFormat is not thread-safe.
     * It uses the default locale and zone, with the pattern giving year/month/day separated by
     * slashes.
     */
    fun formatDate(millis: Long): String? {
        val sdf = SimpleDateFormat("yyyy/MM/dd")
        return sdf.format(Date(millis))
    }

    fun formatDateTime(millis: Long): String? {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(Date(millis))
    }

    /**
     * Returns an empty string when format is null. A supplied format is shared with the caller, so
     * concurrent use of it is up to the caller.
     */
    fun formatWith(millis: Long, format: SimpleDateFormat?): String? =
        if (format == null) "" else format.format(Date(millis))

    /**
     * Expects the layout produced by toTimeParts: year, 1-based month, day, hour 0–23, minute. A
     * null array or one with fewer than five elements yields null, and any elements after the
     * fifth are ignored.
     */
    fun formatTimeParts(timeParts: IntArray?): String? {
        if (timeParts != null && timeParts.size >= 5) {
            return formatDateTimeParts(
                timeParts[0],
                timeParts[1],
                timeParts[2],
                timeParts[3],
                timeParts[4]
            )
        }
        return null
    }

    fun formatTwoDigits(value: Int): String = formatNumber(true, value)

    /**
     * Adds a leading zero to any value up to 9, but only when twoDigits is true. For example,
     * (true, 7) gives "07", (true, 12) gives "12" and (false, 7) gives "7". Negative values also
     * count as "up to 9", so (true, -3) gives "0-3".
     */
    fun formatNumber(twoDigits: Boolean, value: Int): String =
        if (value <= 9 && twoDigits) "0${value}" else "$value"

    @Synchronized
    fun formatMonthDayTime(millis: Long): String {
        // Negative inputs are clamped to the epoch before being formatted.
        val time = 0L.coerceAtLeast(millis)
        calendar.timeInMillis = time
        // Calendar.MONTH is zero-based, so it indexes the months array directly. The numeric
        // formatters add 1 instead.
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        var hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        val monthList = ResUtil.getStringArrayRes(R.array.months).toList()
        val dateStr: String
        if (is24Hour()) {
            dateStr = ResUtil.getFormattedString(
                R.string.time_format_4_HMMD_24,
                formatNumber(false, hour),
                formatTwoDigits(minute),
                monthList[month],
                "$day"
            )
        } else {
            // Converts to 12-hour form: 0 becomes 12 AM, 11 stays 11 AM, 12 becomes 12 PM (12 - 12
            // = 0, then 0 is replaced by 12), and 23 becomes 11 PM.
            val isAm = hour < 12
            if (!isAm) hour -= 12
            if (hour == 0) hour = 12
            val amString = ResUtil.getStringRes(if (isAm) R.string.time_format_am else R.string.time_format_pm)
            dateStr = ResUtil.getFormattedString(
                R.string.time_format_4_HMMD_12,
                formatNumber(false, hour),
                formatTwoDigits(minute),
                amString,
                monthList[month],
                "$day"
            )
        }
        return dateStr
    }

    @Synchronized
    fun formatHourMinute(millis: Long): String {
        calendar.timeInMillis = millis
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val dateStr = ResUtil.getFormattedString(
            R.string.time_format_4_HM_24,
            formatNumber(false, hour),
            formatTwoDigits(minute),
        )
        return dateStr
    }

    /**
     * Uses a local Calendar, so it needs no lock and reads the zone that is current at call time.
     */
    fun formatHourMinute24(millis: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        getLanguageCode()
        val dateStr = ResUtil.getFormattedString(
            R.string.time_format_4_HM_24,
            formatNumber(false, hour),
            formatTwoDigits(minute),
        )
        return dateStr
    }

    /**
     * Unlike formatMonthDayOf, this moves the instant back by TimeZoneUtil's offset before reading
     * the fields.
     */
    fun formatMonthDay(millis: Long): String {
        val monthList = ResUtil.getStringArrayRes(R.array.months).toList()
        val calendar = Calendar.getInstance()
        // With a fixed zone and an offset of 3,600,000 ms, for example, a local time of 00:30 is
        // read as 23:30 of the previous day, so both the day and possibly the month change.
        calendar.timeInMillis = millis - TimeZoneUtil.getTotalOffsetMillis()
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dateStr = ResUtil.getFormattedString(R.string.time_format_4_MD, monthList[month], "$day")
        return dateStr
    }

    @Synchronized
    fun formatYearMonth(millis: Long): String {
        calendar.timeInMillis = millis
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        var dateStr: String
        val language = getLanguageCode()
        val isEnglishOrSpanish = language == "en" || language == "es"
        dateStr = ResUtil.getFormattedString(
            R.string.time_format_5_YM,
            formatNumber(!isEnglishOrSpanish, month),
            year
        )
        return dateStr
    }

    /**
     * Only the language part of the locale counts here, so en-US and en-GB both give "en". The
     * default locale is read on every call, so the result follows locale changes.
     */
    fun getLanguageCode():String = Locale.getDefault().language.lowercase(Locale.getDefault())

    @Synchronized
    fun formatDayOfMonth(millis: Long): String {
        calendar.timeInMillis = millis
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dateStr = ResUtil.getFormattedString(R.string.time_format_4_D, "${day}")
        return dateStr
    }

    /**
     * Passes false, which selects time_format_4_HM_12 whenever the 12-hour branch is taken.
     */
    fun formatTimeShort(millis: Long): String? = formatTimeWithPeriod(millis, false)

    @Synchronized
    fun formatTimeWithPeriod(millis: Long, is24Hour: Boolean): String {
        calendar.timeInMillis = millis
        var hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val dateStr: String
        if (is24Hour()) {
            dateStr = ResUtil.getFormattedString(
                R.string.time_format_4_HM_24,
                formatNumber(false, hour),
                formatTwoDigits(minute)
            )
        } else {
            val isAm = hour < 12
            if (!isAm) {
                hour -= 12
            }
            if (hour == 0) {
                hour = 12
            }
            val amString = ResUtil.getStringRes(
                if (isAm) {
                    R.string.time_format_am
                } else {
                    R.string.time_format_pm
                }
            )
            dateStr = ResUtil.getFormattedString(
                if (is24Hour) {
                    R.string.time_format_4_HM_12_v2
                } else {
                    R.string.time_format_4_HM_12
                },
                formatNumber(false, hour),
                formatTwoDigits(minute),
                amString
            )
        }
        return dateStr
    }

    /**
     * Uses a local Calendar and catches any exception from the lookups or formatting. In that case
     * it prints the stack trace and returns an empty string. Its 12-hour output uses the v3
     * template.
     */
    fun formatTimeSafe(millis: Long): String {
        try {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = millis
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            val dateStr: String
            if (is24Hour()) {
                dateStr = ResUtil.getFormattedString(
                    R.string.time_format_4_HM_24,
                    formatNumber(false, hour),
                    formatTwoDigits(minute)
                )
            } else {
                val isAm = hour < 12
                // Together with the zero check below, this maps hour 0 to 12 AM and hour 12 to 12
                // PM, the same as the other 12-hour branches.
                val adjustedHour = if (isAm) hour else hour - 12
                val amString = ResUtil.getStringRes(
                    if (isAm) {
                        R.string.time_format_am
                    } else {
                        R.string.time_format_pm
                    }
                )
                dateStr = ResUtil.getFormattedString(
                    R.string.time_format_4_HM_12_v3,
                    formatNumber(false, if (adjustedHour == 0) 12 else adjustedHour),
                    formatTwoDigits(minute),
                    amString
                )
            }
            return dateStr
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @Synchronized
    fun formatDateHourMinute(millis: Long): String {
        calendar.timeInMillis = millis
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        var hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val language = getLanguageCode()
        val isEnglishOrSpanish = language == "en" || language == "es"
        val dateStr: String
        if (is24Hour()) {
            dateStr = ResUtil.getFormattedString(
                R.string.time_format_4_HMYMD_24,
                formatNumber(false, hour),
                formatTwoDigits(minute),
                formatNumber(!isEnglishOrSpanish, month),
                formatNumber(!isEnglishOrSpanish, day),
                year
            )
        } else {
            val isAm = hour < 12
            if (!isAm) {
                hour -= 12
            }
            if (hour == 0) {
                hour = 12
            }
            val amString = ResUtil.getStringRes(
                if (isAm) {
                    R.string.time_format_am
                } else {
                    R.string.time_format_pm
                }
            )
            dateStr = ResUtil.getFormattedString(
                R.string.time_format_4_HMYMD_12,
                formatNumber(false, hour),
                formatTwoDigits(minute),
                amString,
                formatNumber(!isEnglishOrSpanish, month),
                formatNumber(!isEnglishOrSpanish, day),
                year
            )
        }
        return dateStr
    }

    @Synchronized
    fun formatDateHourMinute24(millis: Long): String {
        calendar.timeInMillis = millis
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val language = getLanguageCode()
        val isEnglishOrSpanish = language == "en" || language == "es"
        return ResUtil.getFormattedString(
            R.string.time_format_5_HMYMD_24,
            formatNumber(false, hour),
            formatTwoDigits(minute),
            formatNumber(!isEnglishOrSpanish, month),
            formatNumber(!isEnglishOrSpanish, day),
            year
        )
    }

    @Synchronized
    fun formatFullDateTime(millis: Long): String {
        calendar.timeInMillis = millis
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        var hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)
        val language = getLanguageCode()
        val isEnglishOrSpanish = language == "en" || language == "es"
        val dateStr: String
        if (is24Hour()) {
            dateStr = ResUtil.getFormattedString(
                R.string.time_format_4_HMSYMD_24,
                formatNumber(false, hour),
                formatTwoDigits(minute),
                formatTwoDigits(second),
                formatNumber(!isEnglishOrSpanish, month),
                formatNumber(!isEnglishOrSpanish, day),
                year
            )
        } else {
            val isAm = hour < 12
            if (!isAm) {
                hour -= 12
            }
            if (hour == 0) {
                hour = 12
            }
            val amString = ResUtil.getStringRes(
                if (isAm) {
                    R.string.time_format_am
                } else {
                    R.string.time_format_pm
                }
            )
            dateStr = ResUtil.getFormattedString(
                R.string.time_format_4_HMSYMD_12,
                formatNumber(false, hour),
                formatTwoDigits(minute),
                formatTwoDigits(second),
                amString,
                formatNumber(!isEnglishOrSpanish, month),
                formatNumber(!isEnglishOrSpanish, day),
                year
            )
        }
        return dateStr
    }

    /**
     * Takes a 1-based month and an hour from 0 to 23, with no range checks. It uses no shared
     * calendar, so it is not synchronized. In 12-hour mode, hour 0 and minute 5 give "12", "05"
     * and AM.
     */
    fun formatDateTimeParts(
        years: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int
    ): String {
        val language = getLanguageCode()
        val isEnglishOrSpanish = language == "en" || language == "es"
        val dateStr: String
        if (is24Hour()) {
            dateStr = ResUtil.getFormattedString(
                R.string.time_format_4_HMYMD_24,
                formatNumber(false, hour),
                formatTwoDigits(minute),
                formatNumber(!isEnglishOrSpanish, month),
                formatNumber(!isEnglishOrSpanish, day),
                years
            )
        } else {
            val isAm = hour < 12
            val adjustedHour = if (isAm) hour else hour - 12
            val amString = ResUtil.getStringRes(
                if (isAm) {
                    R.string.time_format_am
                } else {
                    R.string.time_format_pm
                }
            )
            dateStr = ResUtil.getFormattedString(
                R.string.time_format_4_HMYMD_12,
                formatNumber(false, if (adjustedHour == 0) 12 else adjustedHour),
                formatTwoDigits(minute),
                amString,
                formatNumber(!isEnglishOrSpanish, month),
                formatNumber(!isEnglishOrSpanish, day),
                years
            )
        }
        return dateStr
    }

    @Synchronized
    fun formatYear(millis: Long): String {
        calendar.timeInMillis = millis
        val year = calendar.get(Calendar.YEAR)
        return "$year"
    }

    /**
     * The month is 1-based and shifted to an array index. A value outside the array's range throws
     * IndexOutOfBoundsException from the list lookup.
     */
    fun formatYearMonthNumeric(years: Int, month: Int): String {
        val monthList = ResUtil.getStringArrayRes(R.array.months).toList()
        val dateStr = ResUtil.getFormattedString(
            R.string.time_format_4_YM,
            monthList[month - 1],
            years
        )
        return dateStr
    }

    // fromWheel does not affect the output; the month name is always passed through trimIndent
    fun formatYearMonthTrimmed(years: Int, month: Int, fromWheel: Boolean): String {
        val monthList = ResUtil.getStringArrayRes(R.array.months).toList()
        // trimIndent removes the raw string's surrounding blank lines and the month name's leading
        // whitespace, so for ordinary entries the result matches formatYearMonthNumeric.
        val monthStr = """
            ${monthList[month - 1]}
            """.trimIndent()
        val dateStr = ResUtil.getFormattedString(R.string.time_format_4_YM, monthStr, years)
        return dateStr
    }

    @Synchronized
    fun formatYearMonthText(millis: Long): String {
        val monthList = ResUtil.getStringArrayRes(R.array.months).toList()
        calendar.timeInMillis = millis
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val dateStr = ResUtil.getFormattedString(R.string.time_format_4_YM, monthList[month], year)
        return dateStr
    }

    @Synchronized
    fun formatDateYmd(millis: Long): String {
        val language = getLanguageCode()
        val isEnglishOrSpanish = language == "en" || language == "es"
        calendar.timeInMillis = millis
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dateStr = ResUtil.getFormattedString(
            R.string.time_format_4_YMD,
            formatNumber(!isEnglishOrSpanish, month),
            formatNumber(!isEnglishOrSpanish, day),
            year
        )
        return dateStr
    }

    /**
     * Uses the same template and padding as formatDateYmd, but takes caller-supplied parts with a
     * 1-based month instead of reading an instant.
     */
    fun formatDateYmdDigits(years: Int, month: Int, day: Int): String {
        val language = getLanguageCode()
        val isEnglishOrSpanish = language == "en" || language == "es"
        return ResUtil.getFormattedString(
            R.string.time_format_4_YMD,
            formatNumber(!isEnglishOrSpanish, month),
            formatNumber(!isEnglishOrSpanish, day),
            years
        )
    }

    /**
     * Behaves like formatTimeWithPeriod: the stored setting chooses 24-hour or 12-hour output and
     * the parameter only picks the 12-hour template. It builds a local Calendar instead of locking
     * the shared one.
     */
    fun formatTime(millis: Long, is24Hour: Boolean): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        var hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val dateStr: String
        if (is24Hour()) {
            dateStr = ResUtil.getFormattedString(
                R.string.time_format_4_HM_24,
                formatNumber(false, hour),
                formatTwoDigits(minute)
            )
        } else {
            val isAm = hour < 12
            if (!isAm) {
                hour -= 12
            }
            if (hour == 0) {
                hour = 12
            }
            val amString = ResUtil.getStringRes(
                if (isAm) {
                    R.string.time_format_am
                } else {
                    R.string.time_format_pm
                }
            )
            dateStr = ResUtil.getFormattedString(
                if (is24Hour) {
                    R.string.time_format_4_HM_12_v2
                } else {
                    R.string.time_format_4_HM_12
                },
                formatNumber(false, hour),
                formatTwoDigits(minute),
                amString
            )
        }
        return dateStr
    }

    @Synchronized
    fun formatTimeAndPeriod(millis: Long): Array<String> {
        calendar.timeInMillis = millis
        val result = arrayOf("", "")
        var hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        if (is24Hour()) {
            result[0] = ResUtil.getFormattedString(
                R.string.time_format_4_HM_24,
                formatNumber(false, hour),
                formatTwoDigits(minute)
            )
        } else {
            val isAm = hour < 12
            if (!isAm) {
                hour -= 12
            }
            if (hour == 0) {
                hour = 12
            }
            val amString = ResUtil.getStringRes(
                if (isAm) {
                    R.string.time_format_am
                } else {
                    R.string.time_format_pm
                }
            )
            // The 12-hour branch deliberately uses the 24-hour template with the converted hour,
            // so the period goes only in result[1]. For example, 15:07 gives "3", "07" and the PM
            // string.
            result[0] = ResUtil.getFormattedString(
                R.string.time_format_4_HM_24,
                formatNumber(false, hour),
                formatTwoDigits(minute)
            )
            result[1] = amString
        }
        return result
    }

    /**
     * Takes hour and minute directly with no Calendar involved, applying the same 0→12 AM and
     * 12→12 PM mapping.
     */
    fun formatTimeOfDay(hour: Int, minute: Int): String {
        var adjustedHour = hour
        val result: String
        if (is24Hour()) {
            result = ResUtil.getFormattedString(
                R.string.time_format_4_HM_24,
                formatNumber(false, adjustedHour),
                formatTwoDigits(minute)
            )
        } else {
            val isAm = adjustedHour < 12
            if (!isAm) {
                adjustedHour -= 12
            }
            if (adjustedHour == 0) {
                adjustedHour = 12
            }
            val amString = ResUtil.getStringRes(
                if (isAm) {
                    R.string.time_format_am
                } else {
                    R.string.time_format_pm
                }
            )
            result = ResUtil.getFormattedString(
                R.string.time_format_4_HM_12,
                formatNumber(false, adjustedHour),
                formatTwoDigits(minute),
                amString
            )
        }
        return result
    }

    /**
     * For example, 3725 seconds gives 1 hour, (3725 - 3600) / 60 = 2 minutes and 3725 % 60 = 5
     * seconds, so "01:02:05". Hours are never wrapped, so 360000 seconds gives "100:00:00".
     */
    fun formatDuration(seconds: Int): String {
        val hours = seconds / 3600
        val minutes = (seconds - hours * 3600) / 60
        val remainingSeconds = seconds % 60
        return "" + formatTwoDigits(hours) + ":" +
                formatTwoDigits(minutes) + ":" +
                formatTwoDigits(remainingSeconds)
    }

    /**
     * The month is 1-based and shifted to an index into the month-name array. The day is formatted
     * as plain digits.
     */
    fun formatMonthDayNumeric(month: Int, day: Int): String {
        val monthList = ResUtil.getStringArrayRes(R.array.months).toList()
        return ResUtil.getFormattedString(
            R.string.time_format_4_MD,
            monthList[month - 1],
            "$day"
        )
    }

    /**
     * Reads month and day without the offset shift that formatMonthDay applies, using a local
     * Calendar in the default zone.
     */
    fun formatMonthDayOf(millis: Long): String {
        val monthList = ResUtil.getStringArrayRes(R.array.months).toList()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return ResUtil.getFormattedString(R.string.time_format_4_MD, monthList[month], "$day")
    }

    /**
     * Builds a numeric month and day. Both are padded unless the language is en or es, so month 3
     * and day 9 give "03" and "09" otherwise.
     */
    fun formatMonthDayDigits(month: Int, day: Int): String {
        val language = getLanguageCode()
        val isEnglishOrSpanish = language == "en" || language == "es"
        return ResUtil.getFormattedString(
            R.string.time_format_4_MD_num,
            formatNumber(!isEnglishOrSpanish, month),
            formatNumber(!isEnglishOrSpanish, day)
        )
    }

    /**
     * A null argument throws NullPointerException at the !! below. The two add calls add zero and
     * leave the date unchanged.
     */
    fun endOfMonth(millis: Long?): Long {
        val instance = Calendar.getInstance()
        instance.timeZone = TimeZone.getDefault()
        instance.timeInMillis = millis!!
        instance.add(Calendar.YEAR, 0)
        instance.add(Calendar.MONTH, 0)
        // getActualMaximum follows the calendar month, so February gives 28 or 29 and April gives
        // 30. The result is the last millisecond of that day in the default zone.
        instance.set(Calendar.DAY_OF_MONTH, instance.getActualMaximum(Calendar.DAY_OF_MONTH))
        instance.set(Calendar.HOUR_OF_DAY, 23)
        instance.set(Calendar.MINUTE, 59)
        instance.set(Calendar.SECOND, 59)
        instance.set(Calendar.MILLISECOND, 999)
        return instance.timeInMillis
    }

    /**
     * The inverse of toTimeParts: the month is converted back to zero-based and the array needs at
     * least five elements. The default lenient Calendar rolls out-of-range values over, so month
     * 13 becomes January of the next year. set(...) leaves the seconds and milliseconds from
     * Calendar.getInstance() untouched, so the result carries the current time's seconds.
     */
    fun toTimeMillis(timeParts: IntArray): Long {
        val calendar = Calendar.getInstance()
        calendar.set(
            timeParts[0],
            timeParts[1] - 1,
            timeParts[2],
            timeParts[3],
            timeParts[4]
        )
        return calendar.timeInMillis
    }

    /**
     * Produces year, 1-based month, day, hour 0–23 and minute, which is the layout formatTimeParts
     * expects. Seconds and milliseconds are dropped.
     */
    fun toTimeParts(millis: Long): IntArray {
        val result = IntArray(5)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        result[0] = calendar[Calendar.YEAR]
        result[1] = calendar[Calendar.MONTH] + 1
        result[2] = calendar[Calendar.DAY_OF_MONTH]
        result[3] = calendar[Calendar.HOUR_OF_DAY]
        result[4] = calendar[Calendar.MINUTE]
        return result
    }
}
