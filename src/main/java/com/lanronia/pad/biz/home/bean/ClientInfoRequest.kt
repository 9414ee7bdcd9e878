/*
 * Request data with a push token that is set after construction and the app version code, read
 * once when the object is created.
 */
package com.lanronia.pad.biz.home.bean

import androidx.annotation.Keep

import com.blankj.utilcode.util.AppUtils

@Keep
class ClientInfoRequest {
    var pushToken: String = ""
    val versionCode: String = AppUtils.getAppVersionCode().toString()
}
