/*
 * Builds the ISdk list lazily on first access, holding only AnalyticsRecorder, and iniSdk calls
 * each one's init in ascending priority() order.
 */
package com.lanronia.pad.common

import android.content.Context
import com.lanronia.api.ISdk
import com.lanronia.pad.common.analytic.AnalyticsRecorder

object SdkInit {
  val sdks: List<ISdk> by lazy {
    val list: ArrayList<ISdk> = ArrayList()
    list.add(AnalyticsRecorder)
    list
  }

  fun iniSdk(context: Context) {
    sdks.sortedBy { it.priority() }.forEach {
      it.init(context)
    }
  }
}
