/*
 * Runs a Bluetooth secret-key check for one device as a step in an interceptor chain. intercept
 * needs Bluetooth on and a BLE proxy configured. It passes straight through when the device has no
 * secret support. Otherwise it starts a BLE connect and watches its status in the shared view
 * model scope. A successful connect runs startSecretCheck, which sends the stored key and hands
 * the parsed reply key, or null, back through one channel that intercept waits on. A null or
 * thrown error emits a BLE connect-failed UI state, and only success calls chain.proceed.
 */
package com.lanronia.pad.common.skubusiness.chain

import android.text.TextUtils
import com.lanronia.ctlchannel.ble.checkBlueToothOpen
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.Encode
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.skubusiness.ISupport
import com.lanronia.pad.common.skubusiness.controller.SecretKeyGMessage
import com.lanronia.pad.common.skubusiness.viewmodel.BaseSkuSharedViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class BleSecretInterceptor(
    val deviceInfo: DeviceInfo,
    private val support: ISupport,
    baseSkuSingleVm: BaseSkuSharedViewModel<*, *>
) : BaseInterceptImpl(baseSkuSingleVm) {

    val logTag: String = "SDetail-BleSecretHandler"

    private var secretCheckJob: Job? = null
    private var connectJob: Job? = null
    /**
     * Rendezvous channel with no buffer, so send suspends until intercept's receive takes the
     * value, and trySend only delivers while a receiver is waiting.
     */
    private val secretChannel = Channel<String?>()

    private val clientUnionMgr = baseSkuSingleVm.clientUnionMgr

    override suspend fun intercept(chain: InterceptChain) {
        super.intercept(chain)
        GovLog.verbose(logTag) { "------>密钥校验" }
        //当前设备 连接蓝牙成功，且支持密钥，那么去校验密钥
        val result = runCatching {
            //蓝牙不打开失败
            if (!checkBlueToothOpen()) {
                throw IllegalStateException("广播扫描协议，蓝牙未打开！")
            }

            //当前非蓝牙代理，抛出异常
            if (!clientUnionMgr.hasBleProxy()) {
                throw IllegalStateException("当前未配置蓝牙代理")
            }

            //当前不支持密钥校验
            if (!support.supportSecret()) {
                GovLog.verbose(logTag) { "当前不支持密钥校验，直接进入下一步" }
                // Leaves result successful with Unit, so the chain proceeds with no key check.
                return@runCatching
            }

            // The collector lives in the shared view model scope, so it is cancelled once the
            // check delivers a result.
            secretCheckJob = sharedViewModel.scopeLaunch {
                clientUnionMgr.startBleConnect()
                // The status flow first replays the status from before this connect, and a
                // failure from then is not this connect's.
                var replayed = true
                clientUnionMgr.bleClient.connectStatusFlow.collect {
                    if (it == ConnectStatus.CONNECT_SUC) {
                        // Each CONNECT_SUC starts the check as a child of the collector, so
                        // cancelling secretCheckJob also stops it.
                        connectJob = launch {
                            //蓝牙连接并且已经配置成功了
                            startSecretCheck()
                            GovLog.verbose(logTag) { "------>cancel startSecretCheck with flow" }
                            // Ends this child once startSecretCheck returns; the key itself
                            // reaches intercept only through secretChannel.
                            runCatching { cancel() }
                        }

                    } else if (it == ConnectStatus.CONNECT_FAILED) {
                        connectJob?.takeIf { it.isActive }?.cancel()
                        connectJob = null
                        // A failure after the replayed status ends the wait with null, which
                        // becomes the "密钥校验失败" error.
                        if (!replayed) secretChannel.send(null)
                    }
                    // Cleared after the first emission, so only later statuses count as this
                    // connect's.
                    replayed = false
                }
            }
            // Suspends until startSecretCheck, the reply parser or a failed connect delivers a key or null.
            val code = try {
                secretChannel.receive()
            } finally {
                // Runs even when receive fails or is cancelled, so the status collector never
                // outlives this call.
                secretCheckJob?.cancel()
                secretCheckJob = null
            }
            code ?: throw IllegalStateException("密钥校验失败")
        }

        result.exceptionOrNull()?.let { e ->
            GovLog.error(logTag, { "------>密钥校验：失败" }, e)
            // Every failure, including a missing adapter or proxy, shows as a BLE connect failure.
            repo.emitUiState(UiStatus.CONNECT_FAILED, ChannelType.BLE)
        }
        if (result.isSuccess) {
            GovLog.verbose(logTag) { "------>密钥校验：成功" }
            chain.proceed()
        }
    }

    /**
     * suspend function for callback with continuation
     */
    private suspend fun startSecretCheck() {
        var secretCode: String? = deviceInfo.secretCode
        // Logs only a mask, never the key itself.
        GovLog.verbose(logTag) { "开始密钥检测secretCode：${secretCode?.let { "***" }}" }
        if (TextUtils.isEmpty(secretCode)) {
            GovLog.verbose(logTag) { "密钥为空" }
            // No stored key means the check fails at once without sending a message.
            secretChannel.send(null)
        } else {
            val secretKeyGMessage =
                SecretKeyGMessage(secretCode!!, object : ParserAdapter<Boolean>() {
                    override fun transObj4Ble(
                        validBytes: ByteArray,
                        typeByte: Byte,
                        subTypeByte: Byte,
                        sourceType: SourceType
                    ): Boolean {
                        // A reply counts only if its first byte is 0x01 and it holds more than 8
                        // bytes. For example, a 9-byte reply yields bytes 1 to 8, Base64-encoded,
                        // while an 8-byte reply sends null.
                        return if (validBytes[0].toInt() == 0x01 && validBytes.size > 8) {
                            val reallyData = ByteArray(8)
                            System.arraycopy(validBytes, 1, reallyData, 0, 8)
                            secretCode = Encode.encryptByBase64(reallyData)
                            GovLog.verbose(logTag) { "密钥校验成功，写入本地:***" }
                            // trySend is used because this parser callback cannot suspend.
                            secretChannel.trySend(secretCode)
                            true
                        } else {
                            GovLog.warn(logTag) { "密钥检测指令回调失败" }
                            secretChannel.trySend(null)
                            false
                        }
                    }
                })
            // The outcome arrives later through the parser above, not as this call's return value.
            clientUnionMgr.sendNow(secretKeyGMessage)
        }

        return
    }

}
