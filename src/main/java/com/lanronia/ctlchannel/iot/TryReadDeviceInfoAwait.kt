package com.lanronia.ctlchannel.iot

import com.lanronia.pad.base.core.logger.GovLog
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun IotClientProxy.tryReadDeviceInfoAwait() = suspendCancellableCoroutine<Boolean> {
    // Not resumed here; the stored continuation is resumed later through readInfoContinuation
    readInfoContinuation = it
    // The continuation is stored before sending, so an early reply can resume it; sendResult is
    // only logged.
    val cmd = iotSettings.cmd4DeviceInfo
    val sendResult = Iot.readCmd(
        topic, createTransactionFor(cmd.cmd),
        cmd.cmd,
        cmd.cmdVersion
    )
    GovLog.verbose(tag) { "--iot读设备信息，sendResult: ${sendResult}" }
}
