/*
 * Runs the connect step off the caller: asks IotController whether the given certificate, key,
 * endpoint and account yield a usable SSL credential, connects with it if so, and otherwise asks
 * Iot to fetch a certificate.
 */
package com.lanronia.ctlchannel.iot

import android.util.Log
import com.lanronia.iot.IotController
import com.lanronia.iot.event.EventIotConnect
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.model.CaughtRunnable
import java.io.IOException

class IotDoConnectRunnable(
    private val certificatePem: String,
    private val privateKey: String,
    private val endpoint: String,
    private val accountId: Int,
    private val accountType: Int
) : CaughtRunnable() {
    override fun doWork() {
        try {
            val crtSsl = IotController.hadDynamicIotCertificate(
                certificatePem, privateKey, endpoint, accountId, accountType
            )
            // A null credential means none is usable, so the certificate fetch path runs instead
            // of a connect.
            if (crtSsl == null) {
                GovLog.debug(Iot.TAG_CONNECT) { "无证书-获取动态证书" }
                Iot.toGetCertificate()
            } else {
                GovLog.info(Iot.TAG_CONNECT) { "已存在证书-尝试采用已获取的证书进行iot链接" }
                try {
                    IotController.getInstance.connectIotV1(crtSsl, endpoint, accountId)
                } catch (e: IOException) {
                    // An IOException from connectIotV1 is logged and published as an Error status
                    // rather than thrown on.
                    Log.e(Iot.TAG, "connectIotV1() IOException;", e)
                    EventIotConnect.notifyIotStatusChange(EventIotConnect.Status.Error)
                }
            }
        } finally {
            // Runs on every exit, thrown exceptions included, so Iot.connecting is cleared whether
            // the attempt connects, fails or throws.
            Iot.connecting = false
        }

    }
}
