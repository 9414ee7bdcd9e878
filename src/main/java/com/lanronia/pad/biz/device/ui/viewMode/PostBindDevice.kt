/*
 * Sets the bind-device LiveData value directly, so LiveData requires this to be called on the main
 * thread.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.common.bean.BindDevice

internal fun postBindDevice(vm: HomeAppliancesVM, device: BindDevice) {
    vm.bindDeviceLiveData.value = device
}
