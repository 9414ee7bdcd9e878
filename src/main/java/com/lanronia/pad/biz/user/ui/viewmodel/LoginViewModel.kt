/*
 * Supplies the login screen with three things: a countdown to the next Pacific-time midnight, the
 * remaining lockout time with a tip built from stored values, and the intro carousel resources.
 * The class holds no state of its own, and each call reads the clock or storage afresh, so a
 * display is refreshed by calling again.
 */
package com.lanronia.pad.biz.user.ui.viewmodel

import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.res.R
import com.lanronia.pad.common.base.BaseViewModel
import java.util.Calendar
import java.util.TimeZone

class LoginViewModel : BaseViewModel() {
    /**
     * 计算从当前时间到第二天美国太平洋时区0点的倒计时。
     * 使用 Triple 作为返回类型，将小时、分钟和秒数封装在一起。
     */
    fun getCountdownUntilTomorrow(): Triple<Int, Int, Int> {
        // 获取美国太平洋时区当前时间的 Calendar 对象
        val nowPacific = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"))

        // 另取一个 Calendar 对象并设置为第二天的 0 点
        val tomorrowPacific =
            Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"))
        // Adding the day before clearing the time fields gives the start of the next day. On a day
        // with a daylight-saving shift the span is 23 or 25 hours, so hours can reach 24.
        tomorrowPacific.add(Calendar.DAY_OF_YEAR, 1)
        tomorrowPacific[Calendar.HOUR_OF_DAY] = 0
        tomorrowPacific[Calendar.MINUTE] = 0
        tomorrowPacific[Calendar.SECOND] = 0
        tomorrowPacific[Calendar.MILLISECOND] = 0

        // 计算两个时间点之间的毫秒差
        val diffInMillis: Long = tomorrowPacific.timeInMillis - nowPacific.timeInMillis

        // 将毫秒转换为小时、分钟和秒
        val hours: Long = diffInMillis / (60 * 60 * 1000)
        // Each unit is taken from the remainder left by the larger unit. For example, 5,385,000 ms
        // gives 1 h, the 1,785,000 ms left gives 29 min, and 45,000 ms gives 45 s.
        val minutes: Long = (diffInMillis % (60 * 60 * 1000)) / (60 * 1000)
        val seconds: Long = (diffInMillis % (60 * 1000)) / 1000

        return Triple(hours.toInt(), minutes.toInt(), seconds.toInt())
    }

    /**
     * Returns the seconds left on a stored login lockout, plus a tip naming the account. The tip
     * stays empty unless time remains.
     */
    fun getLoginLimitInfo(account: String): Pair<Int, String> {
        val loginLimitType = GovStorageUtils.getInstance().getIntSync("limit_type_key")
        val loginLimitSecond =
            GovStorageUtils.getInstance().getIntSync("limit_second_key") ?: 0
        val limitCurrentTime =
            GovStorageUtils.getInstance().getLongSync("limit_current_time") ?: 0L
        // The stored length minus the whole seconds elapsed since the stored start; for example,
        // 600 s that started 120 s ago leaves 480. A missing start defaults to 0, so elapsed spans
        // the whole epoch and the result goes negative.
        val limitTime = loginLimitSecond - ((System.currentTimeMillis() - limitCurrentTime) / 1000).toInt()
        var limitTips = ""
        if (limitTime > 0) {
            val remainingMinutes: Int = limitTime / 60
            val remainingHours = remainingMinutes / 60
            val remainingHourMinutes = remainingMinutes % 60
            // For example, 3300 gives 0 h, 55 min, 0 s, while 3900 gives 1 h, 5 min.
            val remainingSeconds = limitTime % 60
            // Type 1 uses the tips_info strings, and any other value, null included, uses the day
            // strings. Each type picks the hour-minute form once an hour or more remains and the
            // minute-second form otherwise, so 480 reads as 8 min 0 s.
            if (1 == loginLimitType) {
                limitTips = if (remainingHours > 0) {
                    String.format(
                        StringUtils.getString(R.string.login_limit_tips_info_h_m),
                        account,
                        remainingHours,
                        remainingHourMinutes
                    )
                } else {
                    String.format(
                        StringUtils.getString(R.string.login_limit_tips_info_m_s),
                        account,
                        remainingHourMinutes,
                        remainingSeconds
                    )
                }
            } else {
                limitTips = if (remainingHours > 0) {
                    String.format(
                        StringUtils.getString(R.string.login_limit_day_h_m),
                        account,
                        remainingHours,
                        remainingHourMinutes
                    )
                } else {
                    String.format(
                        StringUtils.getString(R.string.login_limit_day_m_s),
                        account,
                        remainingHourMinutes,
                        remainingSeconds
                    )
                }
            }
        }
        // The count is returned unclamped, so it is zero or negative once the lockout has passed.
        return Pair(limitTime, limitTips)
    }
    /**
     * Four pages in display order; each triple holds an image id, a title string id and a
     * description string id.
     */
    fun getIntroItems(): List<Triple<Int, Int, Int>> {
        return listOf(
            Triple(
                R.mipmap.login_pics_introduce_01,
                R.string.welcome,
                R.string.Login_synchronize_data
            ),
            Triple(
                R.mipmap.login_pics_introduce_02,
                R.string.exclusive_central_control,
                R.string.rich_styles_customize
            ),
            Triple(
                R.mipmap.login_pics_introduce_03,
                R.string.customizable_wallpapers,
                R.string.personalize_your_view
            ),
            Triple(
                R.mipmap.login_pics_introduce_04,
                R.string.easy_interaction,
                R.string.easy_control_equipment
            ),
        )
    }

}
