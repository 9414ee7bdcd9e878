/*
 * Wraps Analytics with single-parameter helpers. Each helper fixes an EventKey and usually a
 * ParamKey, then calls record, which builds a one-entry map and passes it to Analytics.record. As
 * an ISdk it is listed in SdkInit, and its init only forwards to Analytics.initSdk. Null or empty
 * inputs are logged and then dropped without any error.
 */
package com.lanronia.pad.common.analytic

import android.content.Context
import com.lanronia.api.ISdk
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.TimeUtils

/*
 * ================================================================================================
 * data analysis，埋点
 * ================================================================================================
 */
object AnalyticsRecorder : ISdk {
  const val TAG = "AnalyticsRecorder"

  /**
   * 记录埋点事件，任一参数为空时不记录
   *
   * @param eventKey   事件名称
   * @param paramKey   参数名
   * @param eventValue 参数值
   */
  fun record(eventKey: String?, paramKey: String?, eventValue: String?) {
    // The arguments are logged before they are checked, so calls that get dropped still show up in
    // the log.
    GovLog.info(TAG) {
      "eventKey = $eventKey ; paramKey = $paramKey ; eventValue = $eventValue"
    }
    // Any null or empty argument ends the call here, so every helper below records nothing when
    // given a null or empty value.
    if (eventKey.isNullOrEmpty() || paramKey.isNullOrEmpty() || eventValue.isNullOrEmpty()) {
      return
    }
    // A fresh map on each call carries exactly one parameter. For example, record(k, "click",
    // "save") sends event k with {click=save}.
    val map = HashMap<String, String>()
    map[paramKey] = eventValue
    Analytics.record(eventKey, map)
  }

  /*
     * ================================================================================================
     * 使用次数统计
     * ================================================================================================
     */
  fun recordBug(bug: String?) {
    record(
        EventKey.USE_COUNT,
        ParamKey.BUG,
        bug
    )
  }

  fun recordClick(click: String?) {
    record(
        EventKey.USE_COUNT,
        ParamKey.CLICK,
        click
    )
  }

  /*
     * ================================================================================================
     * 停留时长
     * 停留的页面（uiu），停留时长（ms）
     *   将值换算成秒
     *   如果值小于等于0，则直接返回
     * ================================================================================================
     */
  fun recordViewingDuration(uiu: String?, timeMillis: Long) {
    // If the converted seconds value is zero or less, nothing is recorded. Otherwise the seconds
    // are sent as their decimal string.
    val timeSeconds = TimeUtils.toSeconds(timeMillis)
    if (timeSeconds <= 0) {
      return
    }
    // Here the page identifier uiu is the parameter name and the duration is the value. This is
    // the reverse of recordUseCount and recordExposure, where uiu is the value.
    record(
        EventKey.VIEWING_DURATION,
        uiu,
        timeSeconds.toString()
    )
  }

  /*
     * ================================================================================================
     * 效果应用
     * ================================================================================================
     */
  fun recordEffectApply(effectCurrent: String?) {
    record(
        EventKey.USE_COUNT,
        ParamKey.EFFECT_APPLY,
        effectCurrent
    )
  }

  /*
     * ================================================================================================
     * 展示
     * ================================================================================================
     */
  fun recordShow(show: String?) {
    record(
        EventKey.USE_COUNT,
        ParamKey.SHOW,
        show
    )
  }
  /*
     * ================================================================================================
     * 纯埋点统计
     * ================================================================================================
     */
  /**
   * 记录使用次数
   *
   * @param key  参数名
   * @param uiu  参数值
   */
  fun recordUseCount(key: String?, uiu: String?) {
    record(
        EventKey.USE_COUNT,
        key,
        uiu
    )
  }

  /**
   * This behaves the same as recordUseCount: both send a USE_COUNT event with the given parameter
   * name and value.
   */
  fun recordUseCountByKey(paramKey: String?, uiu: String?) {
    record(
        EventKey.USE_COUNT,
        paramKey,
        uiu
    )
  }

  /*
     * ================================================================================================
     * 页面或弹窗的曝光，按照uiu进行区分。
     * ================================================================================================
     */
  fun recordExposure(key: String?, uiu: String?) {
    // Exposure uses EventKey.USE_EXPOSURE instead of USE_COUNT, with the caller's key as the
    // parameter name.
    record(
        EventKey.USE_EXPOSURE,
        key,
        uiu
    )
  }

  /**
   * SdkInit.iniSdk calls this in priority order, and it only forwards to Analytics.initSdk.
   */
  override fun init(context: Context) {
    Analytics.initSdk(context)
  }
}
