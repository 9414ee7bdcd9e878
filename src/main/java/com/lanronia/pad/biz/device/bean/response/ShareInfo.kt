/*
 * Serializable data holder describing one shared item and the user who shared it.
 */
package com.lanronia.pad.biz.device.bean.response

import java.io.Serializable

data class ShareInfo(var aiEffectId: Int = 0,
                     var goodsType: Int = 0,
                     var imgUrl: String = "",
                     var shareDes: String = "",
                     var shareTime: Long = 0,
                     var sku: String = "",
                     var userInfo: UserInfo? = null,
                     var videoId: Int? = null) : Serializable {

    /**
     * Gives an empty string when userInfo is null, otherwise userInfo's nickName, which may itself
     * be null.
     */
    val nickName: String?
        get() = if (userInfo != null) userInfo?.nickName else ""
}
