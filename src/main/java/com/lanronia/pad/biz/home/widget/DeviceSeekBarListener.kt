/*
 * Connects a brightness slider to the device flow adapter. While the value changes, it calls check
 * for this device and sku on the shared CacheOptionDataManager, repeating on every change. When
 * the drag ends, it calls uncheck and then reports the final progress and toDeviceInfo(deviceItem)
 * to the listener's onDeviceAction. The value argument is never read.
 */
package com.lanronia.pad.biz.home.widget

import com.lanronia.pad.base.ui.view.SeekBarBrightness
import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.manager.CacheOptionDataManager

internal class DeviceSeekBarListener(private val deviceInfo: DeviceInfo,
                                    private val adapter: DeviceFlowLayout.DeviceFlowAdapter,
                                    private val position: Int,
                                    private val deviceItem: DeviceItem): SeekBarBrightness.OnSeekBarChangeListener {
    override fun onValueChanging(progress: Int, value: Float) {
        CacheOptionDataManager.instance.check(deviceInfo.device, deviceInfo.sku)
    }

    override fun onValueChangeEnd(progress: Int, value: Float) {
        // The uncheck runs even when no listener is set, because the listener call below is the
        // only null-guarded step.
        CacheOptionDataManager.instance.uncheck(deviceInfo.device, deviceInfo.sku)
        adapter.listener?.onDeviceAction(position, progress,
                                         adapter.toDeviceInfo(deviceItem))
    }
}
