/*
 * Sends one power on/off command to every device in a GroupControlBean and reports the outcome in
 * a loading dialog or a per-device result dialog. showGroupOpCommLoadingDialog checks the context
 * and link availability, then builds a GroupOpComm, arms a 60-second timeout and launches
 * startOpComm, which looks up each device, builds a connection manager for it and marks it
 * waiting. resultCallbackCheck starts at most MAX_OP_NUM connections at a time. Each connection
 * status reaches sendComm, which sends the command, records SUCCESS or FAIL in opResults and calls
 * resultCallbackCheck again to start more devices or to finish. When nothing is waiting or
 * ongoing, or the timeout fired, resultCallback shows the result and calls release, which closes
 * every manager and clears the shared maps.
 */
package com.lanronia.pad.biz.home.control

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.WorkerThread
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
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.home.bean.GroupCmdItem
import com.lanronia.pad.biz.home.bean.GroupCmdStatus
import com.lanronia.pad.biz.home.bean.GroupControlBean
import com.lanronia.pad.biz.home.dialog.PlanCmdResultDialog
import com.lanronia.pad.common.db.GovDatabaseManager
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.event.StartBleScanEvent
import com.lanronia.pad.common.manager.SkuConfigManager
import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.sendRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Instances are created only by showGroupOpCommLoadingDialog; switchOn picks the power value sent
 * (1 or 0), and the visibility of dialog decides whether sends still go ahead.
 */
class GroupOpComm private constructor(switchOn: Boolean, private val dialog: LoadingDialog) {

    companion object {
        const val TAG = "GroupOpComm"

        /**
         * Cap on devices in STATUS_ONGOING at once; resultCallbackCheck starts waiting devices
         * only up to MAX_OP_NUM minus the current ongoing count.
         */
        const val MAX_OP_NUM = 3

        /**
         * 60 000 ms after startTimeOutCheck, the handler marks the run as timed out and forces the
         * final callback with whatever results exist by then.
         */
        const val TIMEOUT_MILLIS = 60 * 1000L

        /**
         * 对指定 设备给 设备发送的命令进行超时判断
         */
        const val MSG_TIMEOUT = 100

        /**
         * Per-device states kept in opResults; WAITING means a manager exists but its connection
         * has not been started yet.
         */
        const val STATUS_ONGOING = 0
        const val STATUS_FAIL = 1
        const val STATUS_SUCCESS = 2
        const val STATUS_WAITING = -1

        /**
         * 当次向设备发送命令 既没有加入IOT 也没有加入ble
         */
        const val OP_TYPE_NONE = 0
        /**
         * Returned by getSupportCommOpType when only an IoT proxy exists; sendComm then sends with
         * ONLYIOT despite the constant's name.
         */
        const val OP_TYPE_BLE = 1
        const val OP_TYPE_BOTH = 2
        const val OP_TYPE_UNKNOWN = -1;

        const val RESULT_NONE = 0
        /**
         * Returned once a run has actually started; -1 means the context was unusable and 0 means
         * the run ended at once.
         */
        const val RESULT_ONE = 1;

        /**
         * Returns -1 with no UI for a null context or a finishing or destroyed Activity. Returns 0
         * after a toast for an empty device list, or after a failed dialog when IoT is not
         * connected and Bluetooth is off. Returns RESULT_ONE once the asynchronous run has begun.
         */
        fun showGroupOpCommLoadingDialog(
            context: Context?,
            bean: GroupControlBean,
            switchOn: Boolean
        ): Int {
            if (context == null) {
                return -1;
            }
            if (context is Activity) {
                if (context.isFinishing || context.isDestroyed) {
                    return -1
                }
            }
            val controlSkuList = bean.controlSkuList;
            if (controlSkuList.isEmpty()) {
                GovToast.showToast(ResUtil.getStringRes(R.string.home_group_op_empty))
                return 0;
            }
            // Both flags are read once here and passed to startOpComm, so later link changes do
            // not change which managers get built.
            val iotConnected = Iot.isConnected()
            val blueToothOpen = checkBlueToothOpen()
            GovLog.i(TAG) {
                "showGroupOpCommLoadingDialog() switchOn = $switchOn ; iotConnected = $iotConnected ; blueToothOpen = $blueToothOpen"
            }
            // The dialog is shown before the link check; the failure branch below reuses this same
            // dialog for its message.
            val loadingDialog = LoadingDialog(context)
            loadingDialog.show(
                ResUtil.getStringRes(R.string.home_op_applay),
                true
            )
            if (!(iotConnected || blueToothOpen)) {
                loadingDialog.showFailed(
                    ResUtil.getStringRes(R.string.common_op_failed)
                )
                return 0;
            }
            val comm = GroupOpComm(switchOn, loadingDialog);
            // Can be invoked off the main thread from resultCallbackCheck or startOpComm, or on
            // the main looper through the timeout; it removes the pending timeout first so that
            // message cannot trigger another report.
            comm.resultCallback = { allSuccess, resMap ->
                GovLog.i(TAG) { "群控结果：allSuccess=$allSuccess; resMap=${resMap.toJson()}" }
                comm.handler.removeMessages(MSG_TIMEOUT)
                globalScope.launch(Dispatchers.Main) {
                    if (allSuccess) {
                        globalScope.launch(Dispatchers.Main) {
                            loadingDialog.showSuccess(
                                ResUtil.getStringRes(R.string.common_op_success)
                            )
                        }
                    } else {
                        // resMap is the live opResults map, so it is read here before release
                        // clears it at the end of this block.
                        val cmdItems = resMap.entries.map {
                            // Keys with no cached info get a bare DeviceInfo; the next filter
                            // drops any item whose device string is empty.
                            val deviceInfo = comm.deviceInfos[it.key] ?: DeviceInfo()
                            val isSuccess = STATUS_SUCCESS == it.value
                            GroupCmdItem(
                                deviceInfo,
                                if (isSuccess) GroupCmdStatus.Success else GroupCmdStatus.Fail
                            )
                        }
                        GovLog.i(TAG) { "群控结果：cmdItems=${cmdItems.size}" }
                        val supportItems = ArrayList<GroupCmdItem>()
                        cmdItems.forEach { cmd ->
                            if (cmd.deviceInfo.device.isNotEmpty())
                                supportItems.add(cmd);
                        }
                        GovLog.i(TAG) { "群控结果：supportItems=${supportItems.size}" }
                        // Example: when no manager could be built, resMap is empty, so
                        // supportItems is empty and this 'device not supported' failure is shown
                        // for 3500 ms.
                        if (supportItems.isEmpty()) {
                            loadingDialog.showFailed(
                                ResUtil.getStringRes(R.string.home_op_failed_device_not_support),
                                3500
                            )
                        } else {
                            val successList = ArrayList<GroupCmdItem>();
                            supportItems.forEach {
                                if (it.status == GroupCmdStatus.Success) {
                                    successList.add(it);
                                }
                            }
                            // Every remaining item succeeded, as when only entries lacking device
                            // info failed, so plain success is shown.
                            if (supportItems.size == successList.size) {
                                loadingDialog.showSuccess(
                                    ResUtil.getStringRes(R.string.common_op_success)
                                )
                            } else {
                                val itemList = ArrayList<GroupCmdItem>()
                                // Rebuilds the list in bean.controlSkuList order, matching on sku
                                // and device; each bean entry adds at most one item, and items for
                                // devices not in the bean are left out.
                                bean.controlSkuList.forEach { deviceInfoSimple ->
                                    for (supportItem in supportItems) {
                                        if (deviceInfoSimple.sku == supportItem.deviceInfo.sku && deviceInfoSimple.device == supportItem.deviceInfo.device) {
                                            itemList.add(supportItem);
                                            break;
                                        }
                                    }
                                }
                                // The loading dialog is hidden so the per-device result dialog
                                // takes its place.
                                loadingDialog.hide()
                                PlanCmdResultDialog(context, itemList).show()
                            }
                        }
                    }
                    // Runs after every branch. It closes the managers and clears the state, and
                    // because it nulls resultCallback, later checks cannot report again.
                    comm.release()
                }
            }
            // The timeout is armed before startOpComm, so the 60 s also covers database lookups
            // and manager creation.
            comm.startTimeOutCheck()
            comm.startOpComm(bean, iotConnected, blueToothOpen)
            return RESULT_ONE
        }
    }

    /**
     * Lazily built request settings, used only for the IoT-first send in sendComm's OP_TYPE_BOTH
     * branch.
     */
    private val mReqConfigIot10s: Lazy<ReqConfig> = lazy {
        ReqConfig(3, 18000L, 10 * 1000L, 10 * 1000L, 100)
    }

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what;
            doWhat(what)
        }
    }

    private fun doWhat(what: Int) {
        GovLog.verbose(TAG) {
            "doWhat() : what = $what"
        }
        if (what == MSG_TIMEOUT) {
            //超时判断  --->---> 超时之后  全部返回失败
            timedOut = true;
            resultCallbackCheck();
        }
    }

    fun getDialog(): LoadingDialog {
        return dialog;
    }

    /**
     * Once true, resultCallbackCheck stops starting waiting devices and reports even if some are
     * still ongoing.
     */
    private var timedOut = false;

    /**
     * switchButton Off ;switchButton On
     */
    private val switchOn = switchOn;

    /**
     * pair：from 设备信息，to client连接信息
     */
    private val mgrs = ConcurrentHashMap<String, ClientUnionMgr>();

    /**
     * 缓存设备信息
     */
    private val deviceInfos = ConcurrentHashMap<String, DeviceInfo>();

    /**
     * pair:from sku_device ,to STATUS_FAIL Or STATUS_SUCCESS （_WAITING:等待连接； _ONGOING：进行中; _FAIL;_SUCCESS）
     */
    private val opResults = ConcurrentHashMap<String, Int>();

    /**
     * 群控结果回调：allSuccess,opResults;allSuccess:true --> 表示群控全部成功
     */
    var resultCallback: ((Boolean, ConcurrentHashMap<String, Int>) -> Unit)? = null;

    private val reqConfig: ReqConfig
        get() = mReqConfigIot10s.value

    /**
     * 根据设备支持的连接方式构建相应连接实例
     *
     * @param bleConnected 蓝牙是否开启
     * @param iotConnected iot 是否已连接
     * @param info 设备信息
     */
    private fun createClientUnionMgr(
        bleConnected: Boolean,
        iotConnected: Boolean,
        info: DeviceInfo,
    ): ClientUnionMgr? {
        // The branches are checked in this order, so a device that supports both links always gets
        // the combined manager, even when IoT is disconnected and Bluetooth is off; only
        // single-link devices are filtered by the flags.
        return if (info.supportBleIot()) {     //支持ble iot   则不管传递过来的是ble还是 iot 都创建新的复合连接，到回调再换成  iot  ble
            val uuidPair = SkuConfigManager.getBleUuidPair(info.sku)
            // A missing BLE address becomes an empty string; UUID.fromString throws
            // IllegalArgumentException if the UUID strings from SkuConfigManager are malformed.
            ClientUnionFactory.buildBleIotMgr(
                info.bleAddress ?: "",
                UUID.fromString(uuidPair.first),
                UUID.fromString(uuidPair.second),
                null,
                30 * 1000L,
                false,
                false,
                bleRetryCount = 3,
                topic = info.topic,
                sku = info.sku,
                deviceId = info.device,
                bleHeartEnabled = false,
                IOTtimeout = 30 * 1000L
            )
        } else if (info.supportBleConnect()) {
            //只支持ble
            if (!bleConnected) {
                // A null return makes startOpComm skip this device, so it gets no opResults entry
                // and is absent from the final result.
                return null
            }
            val uuidPair = SkuConfigManager.getBleUuidPair(info.sku)
            ClientUnionFactory.buildBleMgr(
                info.bleAddress ?: "",
                UUID.fromString(uuidPair.first),
                UUID.fromString(uuidPair.second),
                null,
                30 * 1000L,
                isSupportMtuCmd = SkuConfigManager.isSupportMtuCmd(info.sku)
            )
        } else if (info.supportIotConnect()) {
            if (!iotConnected) {
                return null
            }
            ClientUnionFactory.buildIotMgr(
                info.topic ?: "",
                info.sku,
                info.device,
                true,
                30 * 1000L
            )
        } else {
            // Devices that support no known link type are skipped the same way.
            null
        }
    }

    /**
     * Called from the result callback, and from sendComm once the dialog is gone. resultCallback
     * is cleared first, so a timeout or a late send result arriving afterwards cannot report
     * twice. Each manager is closed before it is removed, and a StartBleScanEvent is posted at the
     * end.
     */
    fun release() {
        GovLog.i(TAG) { "release() " }
        resultCallback = null
        val iterator = mgrs.entries.iterator()
        while (iterator.hasNext()) {
            iterator.next().value.close()
            iterator.remove()
        }
        deviceInfos.clear()
        opResults.clear();
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().post(StartBleScanEvent());
    }

    /**
     * 多线程同步方法
     * -1:等待；0：进行中；1：失败；2：成功
     */
    @WorkerThread
    @Synchronized
    private fun resultCallbackCheck() {
        // An empty map means release already ran or nothing was registered, so nothing is started
        // or reported.
        if (opResults.isEmpty()) return;
        var sucNum = 0;
        var failNum = 0;
        var ingNum = 0;
        // Collects WAITING devices that still have a manager; a WAITING key with no manager counts
        // as a failure instead.
        val map4NoCreateMgr = ConcurrentHashMap<String, ClientUnionMgr>();
        opResults.forEach {
            val key = it.key;
            val success = it.value;
            when (success) {
                STATUS_WAITING -> {
                    val clientUnionMgr = mgrs[key]
                    if (clientUnionMgr != null) {
                        map4NoCreateMgr[key] = clientUnionMgr;
                    } else {
                        failNum++;
                    }
                }

                STATUS_FAIL -> {
                    failNum++;
                }

                STATUS_ONGOING -> {
                    ingNum++;
                }

                STATUS_SUCCESS -> {
                    sucNum++;
                }
            }
        }
        // Waiting devices take priority: while any remain and no timeout has happened, this call
        // only starts more connections and never reports.
        if (map4NoCreateMgr.isNotEmpty() && !timedOut) {//还需要对未发送的指令进行一次发送
            // Example: 5 devices waiting and 1 ongoing give leftCanOpNum = 2, so two are marked
            // ONGOING and connected, and three stay WAITING until a later result calls this again.
            val leftCanOpNum = MAX_OP_NUM - ingNum;
            GovLog.i(TAG) { "resultCallbackCheck() leftCanOpNum = $leftCanOpNum" }
            if (leftCanOpNum <= 0) return;
            var realOpNum = 0;
            // The return inside this inline forEach exits resultCallbackCheck itself once the
            // batch is full.
            map4NoCreateMgr.keys.forEach {
                val value = map4NoCreateMgr[it]
                if (value != null) {
                    // Marked ONGOING before connecting, so the next check counts it against
                    // MAX_OP_NUM rather than starting it again.
                    opResults[it] = STATUS_ONGOING;
                    // A manager with an IoT proxy starts its IoT link; otherwise BLE is started.
                    if (value.hasIotProxy()) {
                        value.startIotConnect();
                    } else {
                        value.startBleConnect();
                    }
                    realOpNum += 1;
                }
                if (realOpNum >= leftCanOpNum) {
                    return;
                }
            }
        } else {
            GovLog.i(TAG) {
                "resultCallbackCheck() failNum = $failNum ; sucNum = $sucNum ; ingNum = $ingNum  ;isTimeOut=$timedOut"
            }
            // Without a timeout, the final report waits until every ongoing send has finished.
            if (ingNum > 0 && !timedOut) {
                return;
            }
            GovLog.i(TAG) { "resultCallbackCheck() map4DeviceOpResults = $opResults" }
            // Example: two SUCCESS and one FAIL give failNum = 1, so allSuccess is false; after a
            // timeout, any device still ONGOING or WAITING also makes it false.
            resultCallback?.invoke(failNum == 0 && ingNum == 0 && map4NoCreateMgr.isEmpty(), opResults);
        }
    }

    /**
     * 向设备发送开关指令
     *
     * @param connectStatus 连接状态
     * @param mgr 单个连接实例
     * @param deviceInfo 当前执行的设备
     * @param sourceType 请求方式来源类型
     */
    private fun sendComm(
        connectStatus: ConnectStatus,
        mgr: ClientUnionMgr,
        deviceInfo: DeviceInfo,
        sourceType: SourceType,
    ) {
        // A dismissed loading dialog stops the whole run: release closes all managers and drops
        // the callback, so no result dialog appears.
        if (!dialog.isShowing) {
            release()
            return
        }
        globalScope.launch {
            GovLog.i(TAG) { "sendComm() connectStatus = $connectStatus" }
            // Computed from the proxies the manager has now, not from the link flags used to build
            // it.
            val supportCommOpType =
                getSupportCommOpType(mgr.hasBleProxy(), mgr.hasIotProxy());
            GovLog.i(TAG) { "sendComm() supportCommOpType = $supportCommOpType" };
            // On success the powerSwitch property is sent with data 1 for on and 0 for off.
            if (ConnectStatus.CONNECT_SUC == connectStatus) {
                val builder = CmdBuilder<Int>(
                    deviceInfo.sku,
                    deviceInfo.buildDevObj(),
                    "powerSwitch"
                )
                    .setData(if (switchOn) 1 else 0)
                val result = when (supportCommOpType) {
                    // No IoT proxy: sent through the manager with no sendType or config given.
                    OP_TYPE_NONE -> {
                        builder.setWriteEncodeBle()
                            .build()
                            .sendRequest(
                                bluetoothInterface = mgr,
                                targetType = Boolean.javaClass,
                                tag = deviceInfo.device
                            )
                    }

                    OP_TYPE_BLE -> {
                        builder.setWriteEncodeBle()
                            .build()
                            .sendRequest(
                                bluetoothInterface = mgr,
                                sendType = IReq.SendType.ONLYIOT,
                                targetType = Boolean.javaClass,
                                tag = deviceInfo.device
                            )
                    }

                    OP_TYPE_BOTH -> {
                        // Only the IOT-labelled callback (bleStatusCallback) sends here; for the
                        // BLE-labelled one this branch yields null and the send below is used
                        // instead.
                        if (sourceType == SourceType.IOT) {
                            //从iot 请求过来  先发送iot 指令
                            val iotResult = builder.setWriteEncodeBle()
                                .build()
                                .sendRequest(
                                    bluetoothInterface = mgr,
                                    config = reqConfig,
                                    sendType = IReq.SendType.ONLYIOT,
                                    targetType = Boolean.javaClass,
                                    tag = deviceInfo.device
                                )
                            if (iotResult.isFailure) {
                                //iot 发送失败  期望最终请求通过ble 请求
                                //开启ble 操作   等ble 重连成功之后会执行ble 操作
                                mgr.startBleConnect()
                            }
                            // The failed IoT result is still returned, so the device is recorded
                            // as FAIL until a later BLE send writes its own result.
                            iotResult
                        } else {
                            null
                        }
                    }

                    OP_TYPE_UNKNOWN -> null;
                    else -> null
                }
                // For a BLE-labelled callback on a dual-link manager, result above is null, and
                // this ONLYBLE send supplies the outcome instead.
                val clientUnionMgr =
                    if (supportCommOpType == OP_TYPE_BOTH && sourceType == SourceType.BLE) {
                        //  多种连接方式  并且是ble 请求进来  则发送一条 ble指令
                        builder.setWriteEncodeBle()
                            .build()
                            .sendRequest(
                                bluetoothInterface = mgr,
                                sendType = IReq.SendType.ONLYBLE,
                                targetType = Boolean.javaClass,
                                tag = deviceInfo.device
                            )
                    } else {
                        result
                    }
                 // 将每个设备上报的结果存入map
                val key = deviceInfo.key();
                // A missing result counts as a failure.
                val resultSuc = (clientUnionMgr?.isSuccess ?: false)
                GovLog.i(TAG) { "sendComm() key = $key result.isSuccess = $resultSuc" }
                if (resultSuc) {
                    opResults[key] = STATUS_SUCCESS
                } else {
                    opResults[key] = STATUS_FAIL
                }
                // Re-checking after each result lets the next waiting device start, or reports
                // once all devices are done.
                resultCallbackCheck()
            } else {
                // Any status other than CONNECT_SUC or CONNECT_FAILED is ignored.
                if (ConnectStatus.CONNECT_FAILED == connectStatus) {
                    if (sourceType == SourceType.IOT && OP_TYPE_BOTH == supportCommOpType) {
                        //iot 连接失败且支持ble --->> 开启ble 连接
                        mgr.startBleConnect();
                    } else {
                        // Counts as a finished device, which frees one of the MAX_OP_NUM slots for
                        // the next check.
                        opResults[deviceInfo.key()] = STATUS_FAIL
                        resultCallbackCheck()
                    }
                }
            }
        }
    }

    /**
     * 2：iot 与 ble 均已连接；1：仅 ble 已连接；0：其他
     */
    private fun getSupportCommOpType(hasBleProxy: Boolean, hasIotProxy: Boolean): Int {
        // Example: a BLE proxy alone gives OP_TYPE_NONE; an IoT proxy alone gives OP_TYPE_BLE.
        return if (hasBleProxy && hasIotProxy) OP_TYPE_BOTH else if (hasIotProxy) OP_TYPE_BLE else OP_TYPE_NONE
    }

    /**
     * 为每个设备创建连接实例并开始群控
     */
    private fun startOpComm(bean: GroupControlBean, iotConnected: Boolean, blueToothOpen: Boolean) {
        // Runs on the IO dispatcher because each device needs a database lookup.
        globalScope.launch(Dispatchers.IO) {
            val controlSkuList = bean.controlSkuList;
            GovLog.i(TAG) {
                "startOpComm() iotConnected = $iotConnected ; blueToothOpen = $blueToothOpen"
            }
            controlSkuList.forEach {
                val sku = it.sku;
                val device = it.device
                GovLog.i(TAG) { "startOpComm() sku = $sku ; device = $device" }
                // Devices missing from the database are only logged and get no opResults entry.
                val info = GovDatabaseManager.getDeviceInfo(sku, device)
                if (info != null) {
                    val mgr = createClientUnionMgr(blueToothOpen, iotConnected, info);
                    if (mgr != null) {
                        // The same sku_device key indexes mgrs, deviceInfos and opResults, which
                        // resultCallbackCheck and the result dialog both rely on.
                        val key = sku + "_" + device;
                        mgrs[key] = mgr;
                        deviceInfos[key] = info;
                        // Stays WAITING until resultCallbackCheck starts its connection; no
                        // connection is started inside this loop.
                        opResults[key] = STATUS_WAITING
                        // statusCallback is passed to sendComm as BLE and bleStatusCallback as
                        // IOT, and that label picks the send path for dual-link managers. Both are
                        // set before any connect is started.
                        mgr.statusCallback = { status ->
                            sendComm(status, mgr, info, SourceType.BLE)
                        }
                        mgr.bleStatusCallback = { status ->
                            sendComm(status, mgr, info, SourceType.IOT)
                        }
                    }
                } else {
                    GovLog.e(TAG) { "startOpComm() sku = $sku ; device = $device not found!!" }
                }
            }
            // Example: if every device is missing or unsupported, mgrs stays empty, so the
            // callback gets false and an empty map and shows the 'not supported' failure.
            if (mgrs.isEmpty()) {
                GovLog.e(TAG) { "startOpComm() map4OpManagers is empty!" };
                //没有创建出连接实例
                resultCallback?.invoke(false, opResults);
            } else {
                // This first check starts up to MAX_OP_NUM of the waiting devices.
                resultCallbackCheck()
            }
        }
    }

    /**
     * Posts a single MSG_TIMEOUT after TIMEOUT_MILLIS; the result callback or release removes it.
     */
    private fun startTimeOutCheck() {
        GovLog.verbose(TAG) { "启动超时检查》》》" }
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MILLIS)
    }

}
