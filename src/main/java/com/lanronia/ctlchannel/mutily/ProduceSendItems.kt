/*
 * Walks the manager's shared send-item map once and sends each pending item that has an address
 * into this producer channel. Entries that already have a result are pruned during the walk, and
 * entries without an address are only logged and skipped.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem
import com.lanronia.pad.base.core.logger.GovLog

import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay

internal suspend fun ProducerScope<BleSendItem>.produceSendItems() {
    // cancel() only marks the scope cancelled, so the walk goes on until a later delay or send
    // throws.
    if (BleConcurrentMgr.stopped.get()) {
        try {
            cancel()
        } catch (e: Exception) {
        }
    }
    val sendItemMap = BleConcurrentMgr.sendItemMap
    var iterator = sendItemMap.entries.iterator()
    while (iterator.hasNext()) {
        val sendItem = iterator.next().value
        if (sendItem.hasResult) {
            // Removal goes through the iterator so the ongoing walk stays valid.
            iterator.remove()
        } else {
            if (sendItem.bleAddress.isNullOrEmpty()) {
                GovLog.i(BleConcurrentMgr.logTag) { "--------------无蓝牙地址设备：" + sendItem.itemName };
                delay(50);
            } else {
                GovLog.i(BleConcurrentMgr.logTag) { "--------------启动连接发送业务：" + sendItem.itemName };
                send(sendItem);
                // Pause between items before handing out the next one
                delay(BleConcurrentMgr.config.sendInterval);
            }
        }
    }
};
