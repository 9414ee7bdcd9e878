/*
 * Builds a preview request from SKU execution rules: each rule that has a device with a topic
 * becomes one IotMsg, pairing that topic with the strings from its action commands, in rule order.
 */
package com.lanronia.pad.biz.home.bean

import com.lanronia.pad.common.db.table.DeviceInfo

data class CommandPreviewRequest(val iotSendMsgs: List<IotMsg>) {
    companion object {
        fun buildReq(sendList: List<SkuExecRule>): CommandPreviewRequest? {
            // Empty input gives null, but if every item is skipped the request holds an empty
            // list.
            if (sendList.isEmpty()) {
                return null
            }
            val itMsgs = mutableListOf<IotMsg>()
            sendList.forEach sendFor@{ item ->
                val deviceInfo: DeviceInfo = item.deviceInfo ?: return@sendFor
                // An item with a null topic is skipped.
                val topic = deviceInfo.topic ?: return@sendFor
                val msgList = mutableListOf<String>()
                // A null command list still adds an IotMsg with no strings.
                item.actionCommandList?.forEach { it ->
                    msgList.addAll(it.getIotMsg())
                }

                itMsgs.add(
                    IotMsg(topic, msgList)
                )
            }
            return CommandPreviewRequest(itMsgs)
        }
    }

    class IotMsg(val topic: String, val iotMsg: List<String>)
}
