/*
 * Sends getCurrentDeviceInfo to every observer, synchronously on the caller's thread.
 */
package com.lanronia.pad.common.manager

fun DeviceManager.notifyIotOnlineChanged() {
    deviceInfoObservers.forEach {
        it.onDeviceInfoListChanged(getCurrentDeviceInfo())
    }
}
