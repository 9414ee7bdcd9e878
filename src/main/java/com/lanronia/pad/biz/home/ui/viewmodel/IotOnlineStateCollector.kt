package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.ctlchannel.iot.IotGlobalFlowMgr
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.common.db.GovDatabaseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each state is written on the IO dispatcher and emit waits for the write, so writes finish in
 * the order the states arrive.
 */
internal class IotOnlineStateCollector(private val model: MainViewModel) :
    FlowCollector<IotGlobalFlowMgr.SkuOnlineState> {
    override suspend fun emit(value: IotGlobalFlowMgr.SkuOnlineState) {
        withContext(Dispatchers.IO) {
            GovLog.verbose(model.TAG) {
                "iotOnlineFlow ${value.sku}-${value.device}-onOff:${value.isOn}-brightness:${value.brightness}"
            }
            // The timestamp is taken when the write runs, not when the state was emitted. isOn is
            // stored as 1 or 0.
            GovDatabaseManager.updateIotOnlineWithStatus(
                value.sku,
                value.device,
                1,
                System.currentTimeMillis(),
                if (value.isOn) 1 else 0,
                value.brightness
            )
        }
    }

}
