/*
 * Sends one batch of device commands over three channels at the same time: direct Bluetooth
 * through BleConcurrentMgr, IoT messages whose replies arrive as EventBus events, and scene-feast
 * requests. sendIotRules stores the caller's callback, registers for events and launches
 * startSendCmd, which under a mutex sorts the rules with combingData and then starts the Bluetooth
 * flow, sendIot and sendFeast. Each rule stays in skuRuleMap under ruleKey until a channel
 * confirms it, and pendingStages names the channels still running. notifyFlavorFinish ends a round
 * once either of these is empty, at most once per round, and releaseAll then clears state and
 * unregisters from EventBus.
 */
package com.lanronia.pad.biz.home.control

import android.text.TextUtils
import com.lanronia.ctlchannel.ble.checkBlueToothOpen
import com.lanronia.ctlchannel.iot.protype.v0.IotMsgEvent
import com.lanronia.ctlchannel.iot.protype.v1.IotMsgEventV1
import com.lanronia.ctlchannel.iot.protype.v2.IotMsgEventV2
import com.lanronia.ctlchannel.mutily.BleConcurrentMgr
import com.lanronia.ctlchannel.mutily.model.BleSendItem
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.home.api.IHomeApi
import com.lanronia.pad.biz.home.bean.ScenesFeastControlRequest
import com.lanronia.pad.biz.home.bean.SkuExecRule
import com.lanronia.pad.common.manager.SkuConfigManager
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object OneClickSendMgr {
    /**
     * Holds the callback passed to sendIotRules and is replaced on every call.
     */
    internal var unFinishCallback: ((List<Pair<Boolean, SkuExecRule>>, Int) -> Unit)? = null
    /**
     * Reset to false by sendIotRules; notifyFlavorFinish flips it with compareAndSet, so a round
     * is released only once even when several channels finish.
     */
    private var flavorFinished = AtomicBoolean(false)

    /**
     * Set by closeAll and cleared by sendIotRules; while true, releaseAll does not launch
     * releaseAllStep.
     */
    private var released = false
    /**
     * Computed by combingData: it stays true only if no rule is a feast rule or supports IoT, and
     * only then does Bluetooth being off stop the round.
     */
    private var bleOnly = false
    internal var checkJob: Job? = null
    private var sendRulesJob: Job? = null
    private var sendIotJob: Job? = null
    private var sendFeastJob: Job? = null
    /**
     * Resumed with true once the last IoT reply arrives, or with false by releaseJob; it is nulled
     * after each resume because a Continuation may be resumed only once.
     */
    internal var iotResultCont: Continuation<Boolean>? = null
    internal var feastResultCont: Continuation<Boolean>? = null
    internal var skuRuleMap = ConcurrentHashMap<String, SkuExecRule>() //保存需要发送的指令
    /**
     * Keyed by "sku_device", so one IoT reply settles every rule that targets the same device.
     */
    internal var iotRuleMap = ConcurrentHashMap<String, MutableList<SkuExecRule>>()//保存需要通过iot控制的指令
    /**
     * Keyed by feastId, so a later rule with the same feastId replaces an earlier one.
     */
    internal var feastRuleMap = ConcurrentHashMap<Int, SkuExecRule>()//保存需要通过场景聚拢控制的指令信息
    internal var ruleList: MutableList<SkuExecRule> = mutableListOf()//保存所有指令
    internal var pendingStages: MutableList<String> = mutableListOf()//流程是否完毕的标志
    /**
     * Serializes startSendCmd so two rounds never rebuild the shared collections at the same time.
     */
    private val sendMutex = Mutex() // 并发控制锁
    private var bleSendItems = CopyOnWriteArrayList<BleSendItem>()
    internal var startTime = 0L
    private const val logTag = "GOM-BLE-MutilyConnect"
    internal var sendFinished = false
    private val serviceUuid: UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910")
    private val characteristicUuid: UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11")

    /**
     * Manual stop: released is set first, so the releaseAll call only clears state and does not
     * launch releaseAllStep; releaseJob then cancels the jobs and resumes any waiting continuation
     * with false, and any exception is logged, not thrown.
     */
    fun closeAll(removeSkuList: Int = 4) {
        try {
            GovLog.i(logTag) { "-------------主动关闭" }
            released = true
            releaseAll(reason = removeSkuList)
            ruleList.clear()
            skuRuleMap.clear()
            BleConcurrentMgr.closeAll()
            releaseJob()
        } catch (e: Exception) {
            GovLog.w(logTag, { "closeAll 失败" }, e)
        }
    }

    /** 检测iot发送结果 */
    private fun check4IotSendResult(
        opResult: Boolean,
        list: List<SkuExecRule>,
        key: String
    ) {
        if (list.isNotEmpty()) {
            GovLog.d(logTag) { "检测iot发送结果处理, opResult: $opResult  name:${list[0].skuName}" }
        }
        // The key is removed before the emptiness check so that the last reply leaves the map
        // empty.
        iotRuleMap.remove(key)
        // Only a successful reply removes its rules from skuRuleMap; failed rules stay there until
        // the round is released.
        if (opResult) {
            list.forEach {
                skuRuleMap.remove(ruleKey(it))
            }
        }
        // Example: with devices A and B pending, A's reply leaves B in the map and nothing more
        // happens; B's reply empties it, so the IoT wait resumes and the IOT stage is dropped.
        if (iotRuleMap.isEmpty()) {
            GovLog.d(logTag) { "--------------IOT发送结束, 直接结果获取完毕, mSendCmdMap:${skuRuleMap.size}" }
            iotResultCont?.resume(true)
            iotResultCont = null
            pendingStages.remove("IOT")
            printIotFailed()
            notifyFlavorFinish()
        }
        // Rules already delivered over IoT have their Bluetooth connections closed, using the same
        // ruleKey that combingData stores as iotRuleKey.
        if (opResult) list.forEach { BleConcurrentMgr.closeDevice(ruleKey(it)) }
    }

    /** 数据的整理 */
    private fun combingData(list: List<SkuExecRule>) {
        BleConcurrentMgr.checkIfNeedResetResource()
        skuRuleMap.clear()
        iotRuleMap.clear()
        ruleList.clear()
        ruleList.addAll(list)
        bleOnly = true //默认全蓝牙,有一条iot控制就不能是蓝牙直控了
        pendingStages.clear()
        bleSendItems.clear()
        // All three stages start as pending even if a channel has no rules; sendIot and sendFeast
        // drop their own empty stage, and bleConnectFinish drops BLE.
        pendingStages.addAll(listOf("IOT", "BLE", "FEAST"))
        GovLog.d(logTag) { "combingData rule, ${list.count()}" }
        list.forEach { data ->
            val key = ruleKey(data)
            skuRuleMap[key] = data
            // 聚拢灯
            if (data.isScenesFeast()) {
                GovLog.d(logTag) { "combingData scene-feast rule,skuName:${data.skuName}, sku:${data.sku}, device:${data.device}, subCommand:" }
                bleOnly = false
                feastRuleMap[data.feastId] = data
                return@forEach
            }
            // ble 直连
            if (data.supportBle()) {
                val deviceInfo = data.deviceInfo
                val commands = data.bleCommands
                val address = deviceInfo?.bleAddress
                val sku = data.sku
                val device = data.device
                val feastId = data.feastId
                val deviceName = deviceInfo?.deviceName ?: ""
                val isMtuCmd = SkuConfigManager.isSupportMtuCmd(deviceInfo?.sku ?: "")
                val bleSendItem = BleSendItem(
                    bleAddress = address,
                    bleName = deviceInfo?.bleName,
                    sku = sku,
                    device = device,
                    serviceUuid = serviceUuid,
                    characteristicUuid = characteristicUuid,
                    iotRuleKey = key,
                    feastId = feastId,
                    itemName = deviceName,
                    bytes2Send = commands,
                    needReqSize = isMtuCmd,
                )
                bleSendItems.add(bleSendItem)
            }
            // iot
            if (data.supportIot()) {
                bleOnly = false
                // A plain device rule replaces any list already under its key, while sub-device or
                // feast rules append; two sub-devices of sku S, device D therefore share one "S_D"
                // list of two rules.
                if (data.subDevice.isNullOrEmpty() && data.feastId == 0) {
                    iotRuleMap[data.sku + "_" + data.device] = mutableListOf(data)
                } else {
                    val iotKey = data.sku + "_" + data.device
                    val iotRules = iotRuleMap[iotKey]
                    iotRules?.add(data) ?: iotRuleMap.put(iotKey, mutableListOf(data))
                    GovLog.d(logTag) { "combingData iot rule,skuName:${data.skuName}, sku:${data.sku}, device:${data.device}, subDevice:${data.subDevice}, feastId:${data.feastId}, total_count:【${iotRules?.count()}】" }
                }
            }
        }
    }

    fun sendFeast() {
        if (feastRuleMap.isEmpty()) {
            pendingStages.remove("FEAST")
            GovLog.e(logTag) { "sendFeast-feastRules isEmpty" }
            notifyFlavorFinish()
            return
        }
        GovLog.e(logTag) { "sendFeast----" }
        sendFeastJob = globalLaunch {
            sendFeastBody()
        }
    }

    /**
     * Null parts print as "null": sku "H1", device "d", subDevice null, feastId 0, skuName "Lamp"
     * gives "H1-d-null-0-Lamp".
     */
    fun ruleKey(rule: SkuExecRule) = "${rule.sku}-${rule.device}-${rule.subDevice}-${rule.feastId}-${rule.skuName}"

    private fun sendIot() {
        if (iotRuleMap.isEmpty()) {
            pendingStages.remove("IOT")
            GovLog.e(logTag) { "sendIot-iotRules isEmpty" }
            notifyFlavorFinish()
            return
        }
        val list = arrayListOf<SkuExecRule>()
        // The per-device lists are flattened into one list for a single timed send.
        iotRuleMap.values.forEach {
            list.addAll(it)
        }
        GovLog.e(logTag) { "sendIot---=$list" }
        sendIotJob = globalLaunch(Dispatchers.IO) {
            sendIotWithTimeout(list)
        }
    }

    /**
     * 组装数据并并发处理
     */
    fun sendIotRules(sendCmdList: List<SkuExecRule>, unFinishCallback: (List<Pair<Boolean, SkuExecRule>>, Int) -> Unit) {
        // Per-round state is reset and EventBus is registered before the send coroutine starts.
        startTime = System.currentTimeMillis()
        flavorFinished.set(false)
        released = false
        this.unFinishCallback = unFinishCallback
        registerIoTMsg()
        sendFinished = false
        BleConcurrentMgr.flowCallback = SendIotRulesCallback
        sendRulesJob = globalLaunch {
            startSendCmd(sendCmdList)
        }
    }

    /**
     * 通知Scene-Feast发送结果
     */
    suspend fun sendSceneFeast(request: ScenesFeastControlRequest, function: (BaseResponse<Any>, Int) -> Unit) {
        // Returns without waiting; the response goes to function with the request's feastId.
        globalLaunch(Dispatchers.IO) {
            sendSceneFeastCallback(request, function)
        }
    }

    // ======================== 业务方法 ======================== //

    private fun registerIoTMsg() {
        // The check avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * 蓝牙连接完毕
     */
    private fun bleConnectFinish(msg: String) {
        // A message containing "无可用连接" means no Bluetooth connection was made; clearing skuRuleMap
        // then lets notifyFlavorFinish end the round. Success also needs pendingStages to be
        // non-empty, meaning the round has not been released yet.
        val isSuccess = !msg.contains("无可用连接") && pendingStages.isNotEmpty()
        val endTime = System.currentTimeMillis()
        GovLog.i(logTag) { "蓝牙连接结束,是否是真实发现?$isSuccess,连接信息:${msg},耗时:${endTime - startTime}" }
        if (isSuccess) {
            pendingStages.remove("BLE")
        } else if (msg.contains("无可用连接")) {
            skuRuleMap.clear()
        }
        notifyFlavorFinish()
    }

    /**
     * Called whenever a channel ends; the round finishes once every stage is done or no
     * unconfirmed rule is left.
     */
    internal fun notifyFlavorFinish() {
        if (pendingStages.isEmpty() || skuRuleMap.isEmpty()) {
            if (flavorFinished.compareAndSet(false, true)) {
                releaseAll(!released)
                GovLog.e(logTag) { "*************************** notifyFlavorFinished" }
                BleConcurrentMgr.closeAll()
            }
        }
    }

    internal fun printFeastFailed() {
        val endTime = System.currentTimeMillis()
        GovLog.d("GOM-BLE-TestOneclickTime") { "feast 发送总耗时:${endTime - startTime}" }
    }

    /**
     * Logs the time elapsed since startTime.
     */
    internal fun printIotFailed() {
        val endTime = System.currentTimeMillis()
        GovLog.d("GOM-BLE-TestOneclickTime") { "iot结果处理完毕 总耗时:${endTime - startTime}" }
    }

    /**
     * Empties the channel collections but not skuRuleMap; reason is 1 from startSendCmd, 4 by
     * default from closeAll, and 2 otherwise.
     */
    private fun releaseAll(doRelease: Boolean = true, reason: Int = 2) {
        iotRuleMap.clear()
        bleSendItems.clear()
        feastRuleMap.clear()
        pendingStages.clear()
        if (doRelease && !released) {
            globalLaunch(Dispatchers.IO) {
                // 把未完成的指令回调给调用方: each rule with its result, or step 3 when none is left
                releaseAllStep(reason)
            }
        }
        // Unregisters on every release, so IoT events are ignored until the next sendIotRules.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    internal fun releaseJob() {
        try {
            checkJob?.cancel()
            checkJob = null
            sendRulesJob?.cancel()
            sendRulesJob = null
            sendIotJob?.cancel()
            sendIotJob = null
            sendFeastJob?.cancel()
            sendFeastJob = null
            // Resuming with false lets a coroutine suspended on these results continue instead of
            // waiting forever.
            feastResultCont?.resume(false)
            feastResultCont = null
            iotResultCont?.resume(false)
            iotResultCont = null
        } catch (e: Exception) {
            GovLog.w(logTag, { "releaseJob 失败" }, e)
        }
    }

    // ======================== 事件监听处理 ======================== //

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onIotMsgV0Event(event: IotMsgEvent) {
        // 没有待处理的流程时跳出
        if (pendingStages.isEmpty()) return
        val msg = event.msg
        val iotKey = msg.sku + "_" + msg.device
        // A reply for a key that is not pending, such as a repeat for a device already settled, is
        // ignored.
        val list = iotRuleMap[iotKey] ?: return
        // A reply counts as success only when its cmd is non-empty.
        val opResult = !TextUtils.isEmpty(msg.cmd)
        check4IotSendResult(opResult, list, iotKey)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onIotMsgV1Event(event: IotMsgEventV1) {
        // 没有待处理的流程时跳出
        if (pendingStages.isEmpty()) return
        val msg = event.iotMsg
        val iotKey = msg.sku + "_" + msg.device
        // Same handling as the V0 event, for the V1 message format.
        val list = iotRuleMap[iotKey] ?: return
        val opResult = !TextUtils.isEmpty(msg.cmd)
        check4IotSendResult(opResult, list, iotKey)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onIotMsgV2Event(event: IotMsgEventV2) {
        // 没有待处理的流程时跳出
        if (pendingStages.isEmpty()) return
        val msg = event.msgV2
        val iotKey = msg.sku + "_" + msg.device
        // Same handling as the V0 event, for the V2 message format.
        val list = iotRuleMap[iotKey] ?: return
        val opResult = !TextUtils.isEmpty(msg.cmd)
        check4IotSendResult(opResult, list, iotKey)
    }

    // ======================== 协程并行发送处理 ======================== //

    private val homeServer: IHomeApi by lazy(HomeApiProvider)
    internal fun getHomeApi() = homeServer

    /**
     * 开始发送指令
     */
    suspend fun startSendCmd(list: List<SkuExecRule>) {
        sendMutex.withLock {
            combingData(list)
            // With Bluetooth as the only channel and Bluetooth off, nothing is sent: a toast is
            // shown on the main thread and the round is released with reason 1.
            if (bleOnly && !checkBlueToothOpen()) {
                withContext(Dispatchers.Main) {
                    // 仅蓝牙控制且蓝牙未开启
                    showBleOpenToast()
                }
                releaseAll(true, 1)
            } else {
                withContext(Dispatchers.Main) {
                    GovLog.e(logTag) { "本次需要发送的有 : $pendingStages" }
                }
                // The Bluetooth flow starts first, then IoT and feast; each channel that has no
                // work removes its own stage.
                BleConcurrentMgr.startConnectFlow(bleSendItems)
                sendIot()
                sendFeast()
            }
        }
    }
}
