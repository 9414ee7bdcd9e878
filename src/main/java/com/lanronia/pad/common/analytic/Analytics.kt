/*
 * Sends analytics events to Firebase Analytics when analyticSdkType equals FIREBASE, and otherwise
 * only logs that the type is not supported. record is the entry point, and it dispatches on that
 * mutable type. logToFirebase copies the string map into a Bundle and logs it through the
 * FirebaseAnalytics instance for BaseApplication.appContext. initSdk does no setup for Firebase
 * and only writes a log line.
 */
package com.lanronia.pad.common.analytic

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.common.base.BaseApplication

object Analytics {
  const val TAG = "Analytics"

  /** 使用 firebase 的 analytics */
  const val FIREBASE: String = "FIREBASE"

  /**
   * 当前使用的统计 SDK 类型，目前仅支持 FIREBASE
   */
  @JvmField
  var analyticSdkType: String = FIREBASE

  fun initSdk(context: Context) {
    GovLog.info(TAG) { "initSdk() analyticSdkType = $analyticSdkType" }
    if (analyticSdkType == FIREBASE) {
      GovLog.info(TAG) { "ANALYTIC_SDK_TYPE_4_FIREBASE 无需初始化！ context = $context" }
    } else {
      GovLog.debug(TAG) { "initSdk() analyticSdkType = $analyticSdkType is not support!" }
    }
  }

  fun record(
      eventKey: String?,
      maps: HashMap<String, String>?
  ) {
    if (analyticSdkType == FIREBASE) {
      logToFirebase(eventKey, maps)
    } else {
      GovLog.debug(TAG) { "record() analyticSdkType = $analyticSdkType is not support!" }
    }
  }

  /**
   * 记录 firebase 日志到后台统计
   * @param eventKey 埋点的事件名称
   * @param maps     埋点事件中的参数
   */
  fun logToFirebase(eventKey: String?, maps: Map<String, String>?) {
    // A null or empty event name, or a null or empty map, drops the whole event. A map whose
    // entries are all blank still logs the event, with an empty Bundle.
    if (eventKey.isNullOrEmpty() || maps == null || maps.isEmpty()) {
      return
    }
    val bundle: Bundle = Bundle()
    for ((key, value) in maps) {
      // An entry with an empty key or value is skipped on its own, and the rest of the event is
      // still sent.
      if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
        continue
      }
      bundle.putString(key, value)
    }
    FirebaseAnalytics.getInstance(
            BaseApplication.appContext)
        .logEvent(eventKey, bundle)
  }
}
