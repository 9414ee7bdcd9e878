/*
 * Registers each waiting item under its skuKey and queues address-less items for a scan by BLE
 * name. Items with neither address nor name are dropped and reported failed. A scan runs when
 * names are pending, and then the business flow starts.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.AssociaSendItem
import com.lanronia.ctlchannel.mutily.model.BleSendItem
import com.lanronia.pad.base.core.logger.GovLog
import kotlinx.coroutines.coroutineScope

internal suspend fun BleConcurrentMgr.combingNoAddress2SendBody(waitBleSendItems: List<BleSendItem>) {
    checkIfNeedResetResource()
    waitBleSendItems.forEach {
        // The first item for a skuKey becomes the group's primary and goes into sendItemMap; later
        // items with the same skuKey are kept only as extras on that group.
        associaItemMap[it.skuKey]?.run {
            extraBleSendItem[it.iotRuleKey] = it
        } ?: run {
            associaItemMap[it.skuKey] = AssociaSendItem(it.iotRuleKey)
            sendItemMap[it.iotRuleKey] = it
        }
        if (it.bleAddress.isNullOrEmpty()) {
            GovLog.error(BleConcurrentMgr.logTag, NoBleAddressScanMessage(it))
            if (!it.bleName.isNullOrEmpty()) {
                pendingScanNames.add(it.bleName!!)
            } else {
                GovLog.debug(BleConcurrentMgr.logTag, NoAddressNoNameMessage(it))
                sendItemMap.remove(it.iotRuleKey)
                BleConcurrentMgr.opResult(it, false)//蓝牙名称和地址都没有还发个jj
            }
        }
    }
    GovLog.verbose(BleConcurrentMgr.logTag, AssociaListMessage)
    GovLog.verbose(BleConcurrentMgr.logTag, ScanListMessage)
    // Scan results reach onScanEvent through runBleScan; names not found in time fail.
    if (pendingScanNames.isNotEmpty()) coroutineScope { runBleScan() }
    BleConcurrentMgr.startBleBusinessFlow()
}
