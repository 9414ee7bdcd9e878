/*
 * Passes getCurrentDeviceInfo to each observer, synchronously on the calling thread.
 */
package com.lanronia.pad.common.manager

fun DeviceManager.notifyDeviceStatusChanged() {
    deviceInfoObservers.forEach {
        it.onDeviceInfoListChanged(getCurrentDeviceInfo())
    }
}
