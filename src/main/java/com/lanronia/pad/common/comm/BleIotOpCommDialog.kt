package com.lanronia.pad.common.comm

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.WorkerThread
import com.lanronia.ble.scan.BleScanner
import com.lanronia.ctlchannel.ClientUnionFactory
import com.lanronia.ctlchannel.ClientUnionMgr
import com.lanronia.ctlchannel.ble.checkBlueToothOpen
import com.lanronia.ctlchannel.config.ReqConfig
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.iot.Iot
import com.lanronia.ctlchannel.req.IReq
import com.lanronia.ctlchannel.utils.globalScope
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.LoadingDialog
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.common.db.GovDatabaseManager
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.event.StartBleScanEvent
import com.lanronia.pad.common.manager.CacheOptionDataManager
import com.lanronia.pad.common.manager.SkuConfigManager
import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.constant.JsPkgPriority
import com.lanronia.script.sendRequest
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Loading dialog that connects to one device and sends a single command, either brightness or
 * power switch, then shows success or failure and closes the link. Each show overload builds a
 * fresh ClientUnionMgr and wires its status callbacks to a sender. The sender waits for a
 * connected status, sends through IoT, BLE or both, and reports the first outcome. A 60 s timeout,
 * the hadResult flag and connectState are shared by all paths, so only one result is ever shown
 * per show call.
 */
class BleIotOpCommDialog(context: Context) : LoadingDialog(context) {

    companion object {
        private const val TAG2 = "BleIotOpCommDialog"
        /**
         * Upper bound for a whole operation, from show until a result. When it fires, doWhat turns
         * it into a failure.
         */
        private const val TIMEOUT_MS = 60 * 1000L
        private const val MSG_TIMEOUT = 100

        /**
         * Result of connectMode; it decides which transport sendBrightness and sendSwitch send on.
         */
        const val MODE_NONE = 0
        const val MODE_IOT = 1
        const val MODE_BLE_AND_IOT = 2

        /**
         * IDLE lets startConnect run. CONNECTING is set once a link is started. DONE means a send
         * finished or failed for good, so the final result may be reported.
         */
        private const val STATE_IDLE = -1
        private const val STATE_CONNECTING = 0
        private const val STATE_DONE = 1
    }

    /**
     * Runs on the main looper, so the timeout failure is raised on the UI thread. hide and
     * opFail/opSuc remove its pending messages.
     */
    val timeoutHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            doWhat(what)
        }
    }
    /**
     * Built only on first use. It is passed only to the IoT send in MODE_BLE_AND_IOT, via
     * reqConfig.
     */
    private val mReqConfigIot10s: Lazy<ReqConfig> = lazy { ReqConfig(3, 6000 * 3L, 10000L, 10000L, 100L) }
    /**
     * Set by the first opFail or opSuc so later results are ignored. It is reset by
     * initConnectManager for each new show.
     */
    private var hadResult: Boolean = false
    private var clientMgr: ClientUnionMgr? = null
    /**
     * Kept so close can clear the cached option data for this device's device and sku.
     */
    private var devInfo: DeviceInfo? = null

    /**
     * Guards startConnect against a second start. The senders move it to DONE to allow the final
     * report.
     */
    private var connectState = STATE_IDLE

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    @Synchronized
    @WorkerThread
    private fun startConnect() {
        // 已经在连了，直接返回，不要重复触发
        if (connectState != STATE_IDLE) return
        // With no manager nothing starts and the state stays IDLE. The show methods have already
        // failed in that case.
        clientMgr?.let { mgr ->
            connectState = STATE_CONNECTING
            // All BLE scans are stopped before the connection attempt begins.
            BleScanner.stopAll()
            // A manager with an IoT proxy starts its IoT link; otherwise BLE connects.
            if (mgr.hasIotProxy()) {
                mgr.startIotConnect()
            } else {
                mgr.startBleConnect()
            }
        }
    }

    /**
     * MODE_BLE_AND_IOT needs both proxies; an IoT proxy alone gives MODE_IOT; a BLE proxy alone or
     * neither gives MODE_NONE.
     */
    private fun connectMode(hasBleProxy: Boolean, hasIotProxy: Boolean): Int = when {
        hasBleProxy && hasIotProxy -> MODE_BLE_AND_IOT
        hasIotProxy -> MODE_IOT
        else -> MODE_NONE
    }

    /**
     * Hides on the main dispatcher, so this may be called from any thread. Pending timeout
     * messages are dropped so no late failure fires, then the link is closed.
     */
    override fun hide() {
        GovLog.verbose(TAG2) { "dismiss() called" }
        globalScope.launch(Dispatchers.Main) {
            super.hide()
        }
        timeoutHandler.removeCallbacksAndMessages(null)
        close()
    }

    //断开通信
    private fun close() {
        GovLog.error(TAG2) { "关闭通信类---" }
        globalScope.launch {
            CacheOptionDataManager.instance.removeCache(devInfo?.device, devInfo?.sku)
            EventBus.getDefault().post(StartBleScanEvent())
            clientMgr?.close()
        }
    }

    /**
     * Only MSG_TIMEOUT has an action; any other what value is only logged.
     */
    private fun doWhat(what: Int) {
        GovLog.verbose(TAG2) { "doWhat() : what = $what" }
        when (what) {
            MSG_TIMEOUT -> {
                opFail(ResUtil.getStringRes(R.string.common_op_failed))
            }
        }
    }

    private val reqConfig: ReqConfig
        get() = mReqConfigIot10s.value

    //初始化连接管理
    private fun initConnectManager(devInfo: DeviceInfo) {
        val iotConnected = Iot.isConnected()
        val blueToothOpen = checkBlueToothOpen()
        GovLog.info(TAG2) { "initConnectManager iotConnected = $iotConnected ; blueToothOpen = $blueToothOpen" }
        hadResult = false
        connectState = STATE_IDLE
        clientMgr = createConnectManager(blueToothOpen, iotConnected, devInfo)
    }

    //创建连接管理
    private fun createConnectManager(bluetoothEnable: Boolean, isOnLine: Boolean, devInfo: DeviceInfo): ClientUnionMgr? {
        return if (devInfo.supportBleIot()) {
            val uuidPair = SkuConfigManager.getBleUuidPair(devInfo.sku)
            return ClientUnionFactory.buildBleIotMgr(
                devInfo.bleAddress ?: "",
                UUID.fromString(uuidPair.first),
                UUID.fromString(uuidPair.second),
                null,
                30 * 1000L,
                false,
                false,
                false,
                3,
                false,
                devInfo.topic,
                devInfo.sku,
                devInfo.device,
                SkuConfigManager.isSupportMtuCmd(devInfo.sku),
                30 * 1000L,
            )
        } else if (devInfo.supportBleConnect()) {
            if (!bluetoothEnable) return null
            val uuidPair = SkuConfigManager.getBleUuidPair(devInfo.sku)
            return ClientUnionFactory.buildBleMgr(
                devInfo.bleAddress ?: "",
                UUID.fromString(uuidPair.first),
                UUID.fromString(uuidPair.second),
                null,
                30 * 1000L,
                isSupportMtuCmd = SkuConfigManager.isSupportMtuCmd(devInfo.sku),
            )
        } else if (devInfo.supportIotConnect()) {
            if (!isOnLine) return null
            return ClientUnionFactory.buildIotMgr(
                devInfo.topic ?: "",
                devInfo.sku,
                devInfo.device,
                true,
                30 * 1000L
            )
        } else {
            null
        }
    }

    /**
     * Does nothing once the dialog is hidden or a result was already shown, so timeout, connect
     * failure and send failure cannot stack. It cancels the timeout, shows the message on the main
     * dispatcher (null becomes empty) and closes the link.
     */
    private fun opFail(message: String?) {
        GovLog.verbose(TAG2) { "opFail() called isShowing=[$isShowing] hadResult=[$hadResult]" }
        if (!isShowing) return
        if (hadResult) return
        hadResult = true
        timeoutHandler.removeMessages(MSG_TIMEOUT)
        globalScope.launch(Dispatchers.Main) { showFailed(message ?: "") }
        close()
    }

    /**
     * Same guards and teardown as opFail, so success and failure are mutually exclusive per show
     * call.
     */
    private fun opSuc(message: String?) {
        GovLog.verbose(TAG2) { "opSuc() called isShowing=[$isShowing] hadResult=[$hadResult]" }
        if (!isShowing) return
        if (hadResult) return
        hadResult = true
        timeoutHandler.removeMessages(MSG_TIMEOUT)
        globalScope.launch(Dispatchers.Main) { showSuccess(message ?: "") }
        close()
    }


    //显示调节灯光
    fun show(brightness: Int, devInfo: DeviceInfo) {
        GovLog.warn(TAG2) { "show() : brightness = $brightness" }
        this.devInfo = devInfo
        show(ResUtil.getStringRes(R.string.home_op_applay), true)
        initConnectManager(devInfo)
        if (clientMgr == null) {
            opFail(ResUtil.getStringRes(R.string.common_op_failed))
            GovLog.error(TAG2) { "初始化通信客户端失败，服务器设备配置错误 设备=${devInfo.toJson()}" }
            return
        }

        clientMgr?.statusCallback = { connectStatus ->
            sendBrightness(brightness, connectStatus, devInfo, SourceType.BLE)
        }
        clientMgr?.bleStatusCallback = { connectStatus ->
            sendBrightness(brightness, connectStatus, devInfo, SourceType.IOT)
        }
        startConnect()
        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS)
    }

    /**
     * A status report after the dialog is hidden is dropped. Otherwise the work runs in
     * globalScope: check the status, send through the transport chosen by the mode, and report
     * once connectState reaches DONE.
     */
    private fun sendBrightness(brightness: Int, connectStatus: ConnectStatus, devInfo: DeviceInfo, sourceType: SourceType) {
        GovLog.warn(TAG2) { "设置亮度: brightness = $brightness, connectStatus = $connectStatus, sourceType = ${sourceType.toJson()}" }
        if (!isShowing) return
        globalScope.launch {
            // Recomputed on every status report from the manager's current proxies.
            val mode = connectMode(clientMgr!!.hasBleProxy(), clientMgr!!.hasIotProxy())
            // Only CONNECT_SUC goes on to send. CONNECT_FAILED either falls back or fails. Any
            // other status is ignored, and a later report may still come.
            when (connectStatus) {
                ConnectStatus.CONNECT_SUC -> {}
                ConnectStatus.CONNECT_FAILED -> {
                    // In BLE+IoT mode an IoT connect failure starts BLE instead of failing. The
                    // state stays CONNECTING, so the BLE status report decides the outcome.
                    if (sourceType == SourceType.IOT && MODE_BLE_AND_IOT == mode) {
                        clientMgr!!.startBleConnect()
                    } else {
                        connectState = STATE_DONE
                        opFail(ResUtil.getStringRes(R.string.common_op_failed))
                    }
                    return@launch
                }

                else -> return@launch
            }

            // A missing value counts as 0. Example: usePkg 0 gives COMMON, and any other value,
            // such as 2, gives SKU_SELF.
            val usePkg = SkuConfigManager.getUsePkg(devInfo.sku) ?: 0
            val priority = if (usePkg == 0) JsPkgPriority.COMMON else JsPkgPriority.SKU_SELF
            val cmdBuilder = CmdBuilder<Int>(
                devInfo.sku,
                devInfo.buildDevObj(),
                "brightness",
            )
                .setData(brightness)
                .setJsPkgPriority(priority ?: JsPkgPriority.COMMON)

            var result: Result<*>? = null

            // MODE_NONE sends without a sendType, leaving the route to the manager. MODE_IOT
            // forces IoT. Both are final: the state becomes DONE whatever the result.
            when (mode) {
                MODE_NONE -> {
                    result = cmdBuilder.setWriteEncodeBle().build().sendRequest(
                        clientMgr!!,
                        targetType = Boolean.Companion::class.java, tag = devInfo.device
                    )
                    connectState = STATE_DONE
                }

                MODE_IOT -> {
                    result = cmdBuilder.setWriteEncodeBle().build().sendRequest(
                        clientMgr!!, sendType = IReq.SendType.ONLYIOT,
                        targetType = Boolean.Companion::class.java, tag = devInfo.device
                    )
                    connectState = STATE_DONE
                }

                MODE_BLE_AND_IOT -> {

                    // IoT is tried first with reqConfig. On failure BLE is started and
                    // connectState is not set to DONE, so nothing is reported here. The BLE
                    // connect callback later sends again over ONLYBLE and reports that result.
                    if (sourceType == SourceType.IOT) {
                        result = cmdBuilder.setWriteEncodeBle().build().sendRequest(
                            clientMgr!!, reqConfig, sendType = IReq.SendType.ONLYIOT,
                            targetType = Boolean.Companion::class.java, tag = devInfo.device
                        )
                        if (result.isSuccess) connectState = STATE_DONE
                        if (result.isFailure) clientMgr!!.startBleConnect()
                    }
                    if (sourceType == SourceType.BLE) {
                        result = cmdBuilder.setWriteEncodeBle().build().sendRequest(
                            clientMgr!!, sendType = IReq.SendType.ONLYBLE,
                            targetType = Boolean.Companion::class.java, tag = devInfo.device
                        )
                        connectState = STATE_DONE
                    }
                }
            }


            // This stays false after a failed IoT attempt in BLE+IoT mode, which defers the report
            // to the BLE attempt. Success shows the message, then records online status and
            // brightness for the transport that carried it.
            if (connectState == STATE_DONE) {
                GovLog.verbose(TAG2) { "setMode：$brightness result: $result" }
                if (result?.isSuccess == true) {
                    opSuc(ResUtil.getStringRes(R.string.common_op_success))
                    if (sourceType == SourceType.IOT) {
                        GovDatabaseManager.updateIotOnlineWithStatus(
                            devInfo.sku, devInfo.device, 1,
                            System.currentTimeMillis(), 1, brightness
                        )
                    } else {
                        GovDatabaseManager.updateBleOnlineWithStatus(
                            devInfo.sku,
                            devInfo.device,
                            1,
                            System.currentTimeMillis(), 1, brightness
                        )
                    }

                } else {
                    opFail(ResUtil.getStringRes(R.string.common_op_failed))
                }
            }
        }
    }


    /**
     * Same flow as the brightness overload: show the dialog, build the manager, wire both
     * callbacks to sendSwitch, connect, then arm the timeout.
     */
    fun show(switch: Boolean, devInfo: DeviceInfo) {
        GovLog.verbose(TAG2) { "show() : switch = $switch" }
        this.devInfo = devInfo
        show(ResUtil.getStringRes(R.string.home_op_applay), true)
        initConnectManager(devInfo)
        if (clientMgr == null) {
            opFail(ResUtil.getStringRes(R.string.common_op_failed))
            GovLog.error(TAG2) { "初始化通信客户端失败，服务器设备配置错误 设备=${devInfo.toJson()}" }
            return
        }
        clientMgr?.statusCallback = { connectStatus ->
            sendSwitch(switch, connectStatus, devInfo, SourceType.BLE)
        }
        clientMgr?.bleStatusCallback = { connectStatus ->
            sendSwitch(switch, connectStatus, devInfo, SourceType.IOT)
        }
        startConnect()
        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS)
    }

    /**
     * Mirrors sendBrightness with the "powerSwitch" command. The command takes no JsPkgPriority,
     * and the success message depends on the switch.
     */
    private fun sendSwitch(switch: Boolean, connectStatus: ConnectStatus, devInfo: DeviceInfo, sourceType: SourceType) {
        GovLog.warn(TAG2) { "设置开关 = $switch, connectStatus = $connectStatus,sourceType = ${sourceType.toJson()}" }
        if (!isShowing) return
        globalScope.launch {
            val mode = connectMode(clientMgr!!.hasBleProxy(), clientMgr!!.hasIotProxy())
            // Command data and stored status use 1 for on and 0 for off. Example: switch=false
            // sends 0 and records 0.
            val switchState = if (switch) 1 else 0
            when (connectStatus) {
                ConnectStatus.CONNECT_SUC -> {}
                // CONNECT_FAILED is handled as in sendBrightness: in BLE+IoT mode an IoT failure
                // falls back to BLE, and every other failure reports at once.
                ConnectStatus.CONNECT_FAILED -> {
                    if (sourceType == SourceType.IOT && MODE_BLE_AND_IOT == mode) {
                        clientMgr!!.startBleConnect()
                    } else {
                        connectState = STATE_DONE
                        opFail(ResUtil.getStringRes(R.string.common_op_failed))
                    }
                    return@launch
                }

                else -> return@launch
            }


            val cmdBuilder = CmdBuilder<Int>(devInfo.sku, devInfo.buildDevObj(), "powerSwitch")
                .setData(switchState)

            var result: Result<*>? = null
            when (mode) {
                MODE_NONE -> {
                    result = cmdBuilder.setWriteEncodeBle().build().sendRequest(
                        clientMgr!!,
                        targetType = Boolean.Companion::class.java, tag = devInfo.device
                    )
                    connectState = STATE_DONE
                }

                MODE_IOT -> {
                    result = cmdBuilder.setWriteEncodeBle().build().sendRequest(
                        clientMgr!!, sendType =
                        IReq.SendType.ONLYIOT,
                        targetType = Boolean.Companion::class.java, tag = devInfo.device
                    )
                    connectState = STATE_DONE
                }

                MODE_BLE_AND_IOT -> {

                    // If the IoT send fails, BLE is started and the report waits for the BLE
                    // attempt. Only a success ends the operation here.
                    if (sourceType == SourceType.IOT) {
                        result = cmdBuilder.setWriteEncodeBle().build().sendRequest(
                            clientMgr!!, reqConfig,
                            sendType =
                            IReq.SendType.ONLYIOT,
                            targetType = Boolean.Companion::class.java, tag = devInfo.device
                        )
                        if (result.isSuccess) connectState = STATE_DONE
                        if (result.isFailure) clientMgr!!.startBleConnect()
                    }
                    if (sourceType == SourceType.BLE) {
                        result =
                            cmdBuilder.setWriteEncodeBle().build().sendRequest(
                                clientMgr!!, sendType = IReq.SendType.ONLYBLE,
                                targetType = Boolean.Companion::class.java, tag = devInfo.device
                            )
                        connectState = STATE_DONE
                    }
                }
            }


            // After success, the IoT path records the state with updateIotOnline, and BLE records
            // it with updateBleOnlineWithIot. Both store the 0/1 switchState.
            if (connectState == STATE_DONE) {
                GovLog.verbose(TAG2) { "设置开关：$switch result: $result" }
                if (result?.isSuccess == true) {
                    val msg =
                        if (switch) ResUtil.getStringRes(R.string.common_device_had_open) else ResUtil.getStringRes(R.string.common_device_had_close)
                    opSuc(msg)
                    if (sourceType == SourceType.IOT) {
                        GovDatabaseManager.updateIotOnline(
                            devInfo.sku, devInfo.device, 1,
                            System.currentTimeMillis(), switchState
                        )
                    } else {
                        GovDatabaseManager.updateBleOnlineWithIot(
                            devInfo.sku, devInfo.device, 1,
                            System.currentTimeMillis(), switchState
                        )
                    }

                } else {
                    opFail(ResUtil.getStringRes(R.string.common_op_failed))
                }
            }
        }
    }


}
