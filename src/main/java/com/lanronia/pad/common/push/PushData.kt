/*
 * Holds an incoming Firebase push payload filled from JSON. postPushData parses a RemoteMessage
 * and publishes the result on the default EventBus, and it drops messages that carry no usable
 * payload.
 */
package com.lanronia.pad.common.push

import androidx.annotation.Keep

import com.google.firebase.messaging.RemoteMessage
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.json.JsonUtils

import org.greenrobot.eventbus.EventBus

@Keep
class PushData {
    val goodsType: Int = 0
    val sku: String = ""
    val device: String = ""
    val type: String = ""
    val data: String = ""
    val notifyType: String = ""

    companion object {
        fun parsePushData(message: RemoteMessage): PushData? {
            val data = message.data
            // An empty data map or a missing or empty "default" entry yields null, and
            // postPushData then posts nothing.
            if (data.isNotEmpty()) {
                // The push payload is carried as JSON under the "default" key
                val pushJson = data["default"]
                if (pushJson.isNullOrEmpty()) {
                    return null
                }
                pushJson.apply {
                    GovLog.error("Push") { "parsePushData() pushJson = $this" }
                    return JsonUtils.parse(this, PushData::class.java)
                }
            }
            return null
        }

        fun postPushData(message: RemoteMessage) {
            val pushData = parsePushData(message) ?: return
            EventBus.getDefault().post(pushData)
        }
    }
}
