package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.pad.common.manager.DeviceManager

/**
 * Suspend lambda, so callers must launch it from a coroutine.
 */
val scanForeverTask: suspend () -> Unit = {
    DeviceManager.startScanForever()
}
