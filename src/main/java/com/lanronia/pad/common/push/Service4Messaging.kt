/*
 * Firebase messaging service that hands each incoming message to PushData.postPushData and posts
 * each new token as an Event4PushToken.
 */
package com.lanronia.pad.common.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.lanronia.pad.common.push.event.Event4PushToken

class Service4Messaging : FirebaseMessagingService() {

    // 接收push消息
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        PushData.postPushData(message)
    }

    // token失效，该方法会触发
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Empty tokens are dropped, as freshPushToken also does.
        if (token.isEmpty()) {
            return
        }
        Event4PushToken.post(token)
    }


}
