/*
 * Supplies a log text for closing one device, showing its item name, the current sendItemMap keys
 * and iotRuleKey.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem

internal class CloseDeviceMessage(private val item: BleSendItem?, private val iotRuleKey: String) :
    () -> String {
    override fun invoke(): String {
        // A null item prints as the literal text null.
        return "关闭单个设备连接,item:" + item?.itemName + " mCurSendClientHashMap:" + BleConcurrentMgr.sendItemMap.keys + " iotRuleKey:" + iotRuleKey
    }
}
