package com.lanronia.ctlchannel.iot

import android.util.Log
import com.lanronia.iot.IotController
import com.lanronia.iot.event.EventIotConnect
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.model.CaughtRunnable
import java.io.IOException

/**
 * Tries to connect with an already-held certificate, or requests a new certificate if none exists.
 */
class IotDoConnectRunnable(
    private val clientId: String,
    private val token: String,
    private val endpoint: String,
    private val port: Int,
    private val timeout: Int
) : CaughtRunnable() {
    override fun doWork() {
        try {
            val crtSsl = IotController.hadDynamicIotCertificate(
                clientId, token, endpoint, port, timeout
            )
            // A null result means no usable certificate, so a fresh one is requested instead.
            if (crtSsl == null) {
                GovLog.debug(Iot.TAG_CONNECT) { "无证书-获取动态证书" }
                Iot.toGetCertificate()
            } else {
                GovLog.info(Iot.TAG_CONNECT) { "已存在证书-尝试采用已获取的证书进行iot链接" }
                try {
                    IotController.getInstance.connectIotV1(crtSsl, endpoint, port)
                } catch (e: IOException) {
                    Log.e(Iot.TAG, "connectIotV1() IOException;", e)
                    EventIotConnect.notifyIotStatusChange(EventIotConnect.Status.Error)
                }
            }
        } finally {
            // Cleared on every path, including the branch that only requests a certificate.
            Iot.connecting = false
        }

    }
}
