/*
 * Coordinates sending commands to several BLE devices at once, with shared state held in this
 * singleton's concurrent maps, most of them keyed by iotRuleKey. startConnectFlow records the
 * items and their pending keys, checks that Bluetooth is on, then hands off to
 * combingNoAddress2Send. onScanEvent fills in missing addresses. startBleBusinessFlow launches
 * connect2Item for each item, either all at once or in groups gated by connectWaiter. opResult
 * reports each outcome and closes that item's client, and calls flowCallback once no keys remain
 * pending; suspendClose fails whatever is still outstanding and clears all state.
 */
package com.lanronia.ctlchannel.mutily

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import com.lanronia.ble.scan.BleScanner
import com.lanronia.ctlchannel.ClientUnionMgr
import com.lanronia.ctlchannel.ble.checkBlueToothOpen
import com.lanronia.ctlchannel.mutily.model.AssociaSendItem
import com.lanronia.ctlchannel.mutily.model.BleSendItem
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.ctlchannel.utils.globalScope
import com.lanronia.pad.base.core.logger.GovLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import org.greenrobot.eventbus.EventBus

/**
 * 蓝牙并发连接：ble连接控制器
 * steps:
 *  1，扫描设备
 *  2，连接设备并处理任务
 *  3，关闭连接：结束时关闭设备，无论成功还是失败
 * */
object BleConcurrentMgr {
    val logTag = "GOM-BLE-MutilyConnect"
    /**
     * Only read by connect2Item, which returns at once without reporting a result while this is
     * true.
     */
    internal val stopped = AtomicBoolean(false)
    /**
     * Items keyed by iotRuleKey; connect2Item removes its entry once the attempt ends.
     */
    internal val sendItemMap: ConcurrentHashMap<String, BleSendItem> = ConcurrentHashMap()
    /**
     * Byte threshold for getTimeoutMs: a 101-byte payload gets config.maxTimeout, while a 100-byte
     * one gets config.sendTimeout.
     */
    internal val largePayloadSize = 100
    /**
     * Keyed by skuKey; opResult forwards an item's result to every entry in its extraBleSendItem.
     */
    internal val associaItemMap: ConcurrentHashMap<String, AssociaSendItem> = ConcurrentHashMap()
    /**
     * Resumed with the result and then removed by opResult for the matching iotRuleKey.
     */
    internal val opContinuations = ConcurrentHashMap<String, Continuation<Boolean>>() // 操作对应的续体
    val clientUnionMgrMap = ConcurrentHashMap<String, ClientUnionMgr>()
    /**
     * BLE names still waiting for a scan match; while empty, onScanEvent ignores every scan
     * result.
     */
    internal val pendingScanNames = CopyOnWriteArrayList<String>()
    /**
     * Number of connect attempts in progress; dropping below config.retryCount releases
     * connectWaiter.
     */
    internal val connectingCount = AtomicInteger(0)
    internal var businessJob: Job? = null
    internal var scanContinuation: Continuation<Boolean>? = null // 扫描的续体
    /**
     * Holds the grouped loop in startBleBusinessFlow suspended until a connect attempt finishes.
     */
    var connectWaiter: Continuation<Boolean>? = null // 连接等待的续体
    /**
     * Invoked with true when nothing was queued or when the last pending key has been reported.
     */
    var flowCallback: ((Boolean) -> Unit)? = null
    var config = BleMutilyConfig.Builder().build()
    var allSendItems= CopyOnWriteArrayList<BleSendItem>()
    /**
     * Keys whose result has not been reported yet; opResult removes them, and emptying the list
     * ends the flow.
     */
    val pendingIotRuleKeys= CopyOnWriteArrayList<String>()

    suspend fun suspendClose(isCancel:Boolean){
        GovLog.v(logTag) { "close" }
        // Pending items are failed before the maps are cleared, because opResult still reads
        // clientUnionMgrMap and associaItemMap.
        if (pendingIotRuleKeys.isNotEmpty()){
            sendItemMap.forEach {
                if (pendingIotRuleKeys.contains(it.value.iotRuleKey)){
                    opResult(it.value,false)
                }
            }
        }
        // A suspended scan is resumed first, then items whose names never matched are failed; this
        // has to happen before sendItemMap is cleared, because failPendingItems looks items up
        // there.
        resumeScanOverTime()
        failPendingItems()
        sendItemMap.clear()
        pendingScanNames.clear()
        pendingIotRuleKeys.clear()
        associaItemMap.clear()
        clientUnionMgrMap.clear()
        allSendItems.clear()
        connectingCount.set(0)
        try {
            businessJob?.cancel()
            businessJob=null
            // Lets a grouped loop waiting in startBleBusinessFlow continue; resuming a
            // continuation twice throws, which the catch absorbs.
            connectWaiter?.resume(false)
            connectWaiter=null
        }catch (e:Exception){
            GovLog.e(logTag, { "close.error" }, e)
        }
        // Guarded so repeated closes do not unregister a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun checkIfNeedResetResource(){
        // A non-zero count is only logged here and is not reset; only the pending scan names are
        // cleared.
        if (connectingCount.get()!=0){
            GovLog.d(logTag) { "checkIfNeedResetResource|重置连接状态" }
        }
        pendingScanNames.clear()
    }


    /** 是否所有设备都查找到蓝牙地址 */
    internal fun allDevicesFound(): Boolean {
        // True when no queued item lacks an address, which includes an empty map.
        return sendItemMap.values.filter { it.bleAddress.isNullOrEmpty() }.isEmpty()
    }

    /**
     * Runs suspendClose on a global coroutine so callers need not suspend; force is passed as
     * isCancel.
     */
    fun closeAll(force:Boolean=false){
        globalLaunch {
            suspendClose(force)
        }
    }

    fun closeDevice(iotRuleKey: String){
        sendItemMap[iotRuleKey].also{
            GovLog.d(logTag) { "closeDevice|${if (it==null) "it is null" else "it.send:${it.bytes2Send.toString().uppercase().take(20)}"}|${iotRuleKey}" }
            it?.let {
                GovLog.e(logTag) { "closeDevice|${it.bleName}" }
                // Reported as a failure through opResult so callbacks and pending keys are settled
                // like any other failure.
                opResult(it,false,"Iot发送程，主动关闭蓝牙")
            }
        }
    }

    fun combingNoAddress2Send(allSendItems: List<BleSendItem>) {
        globalLaunch {
            // Queues one item per sku_device (the others' commands go with it), scans for the
            // name-only ones, then connects and sends.
            combingNoAddress2SendBody(allSendItems)
        }
    }

    /**
     * 连接并任务处理
     * */
     internal suspend fun connect2Item(item: BleSendItem) {
        if (stopped.get()) return
        GovLog.e(logTag) { "connect2Item.item:$item" }
        GovLog.w(logTag) { "step2：连接设备并任务处理" }
        try {
            // The attempt is bounded by getTimeoutMs, and expiry surfaces as
            // TimeoutCancellationException. The count is raised inside the block, so only started
            // attempts are counted.
            val connected = withTimeout(getTimeoutMs(item)) {
                GovLog.w(logTag) { "step2：连接设备" }
                connectingCount.incrementAndGet()
                connect2ItemBody(item)
            }
            GovLog.w(logTag) { "step2：连接结果:${item.iotRuleKey}, isSucc:$connected" }
            if (connected) {
                // The send result is reported through opResult.
                GovLog.w(logTag) { "step3：开始发送数据,${item.bytes2Send}" }
                // The package-qualified name resolves to the top-level function, not this object's
                // member of the same name, which would launch connect2Item again.
                com.lanronia.ctlchannel.mutily.executeOpController(item)
            } else {
                opResult(item, false)
            }
        } catch (e: TimeoutCancellationException) {
            GovLog.d(logTag) { "connect2Item设备未发现：${item.bleName}" }
            opResult(item, false)
        } catch (e: Exception) {
            GovLog.d(logTag) { "connect2Item未知异常：${e.message}" }
            opResult(item, false)
        } finally {
            clientUnionMgrMap[item.iotRuleKey]?.close()
            if (connectingCount.get() > 0) {
                connectingCount.decrementAndGet()
            }
            // The waiter is taken and cleared under the lock so only one finishing attempt resumes
            // it. With retryCount 3 and three active attempts, the first to finish drops the count
            // from 3 to 2, and because 2 < 3 it releases the next group.
            if (connectingCount.get()<config.retryCount){
                GovLog.e(logTag) { "阻塞等待连接" }
                val waiter = synchronized(this) { connectWaiter.also { connectWaiter = null } }
                waiter?.resume(true)
            }
            // Removing the entry keeps later scans from matching this name again.
            sendItemMap.remove(item.iotRuleKey)
            GovLog.v(logTag) { "连接操作结束后移除队列中" }
        }
    }

    /**
     * 触发任务操作
     * */
    internal fun executeOpController(item: BleSendItem) {
        globalLaunch {
            connect2Item(item)
        }
    }

    /**
     * 通过设备名字获取设备
     * */
    internal fun findItemByBleName(scanResult: String?): BleSendItem? {
        if (scanResult.isNullOrEmpty()) return null
        // Exact name match; if several items share a name, only the first found is returned.
        return sendItemMap.values.firstOrNull { it.bleName == scanResult }
    }

    /** 根据负载大小获取超时时间 */
    internal fun getTimeoutMs(item: BleSendItem): Long {
        return if (item.bytes2Send.size > largePayloadSize) {
            config.maxTimeout
        } else {
            config.sendTimeout
        }
    }

    /** 当前队列全部标记失败 */
    internal fun failItems(items: List<BleSendItem>) {
        for (item in items) {
            opResult(item, false)
        }
    }

    /**
     * 监听扫描数据
     * */
    @SuppressLint("MissingPermission")
    fun onScanEvent(result: ScanResult) {
        GovLog.e(logTag) { "GOT：onScanEvent,$result" }
        if (sendItemMap.isEmpty())return
        if (pendingScanNames.isEmpty())return
        val bluetoothDevice = result.device
        val address = bluetoothDevice.address
        val deviceName = bluetoothDevice.name
        val item = findItemByBleName(deviceName)
        if (item==null){
            GovLog.e(logTag) { "receive ble:$deviceName,no need." }
            return
        }
        GovLog.v(logTag) { "receive ble:$deviceName,mach item:$item" }
        // The address is written on the shared item and the entry is put back under its own key.
        item.bleAddress=address
        sendItemMap[item.iotRuleKey]=item
        pendingScanNames.remove(deviceName)
        val isScanFullAddress = allDevicesFound()
        GovLog.v(logTag) { "receive ble:$deviceName,isScanFullAddress:$isScanFullAddress" }
        // Once every item has an address, scanning stops and a waiting scan continuation is
        // resumed, the same way as on timeout.
        if (isScanFullAddress){
            BleScanner.stopAll()
            resumeScanOverTime()
        }
    }

    /**
     * 操作结果回调：连接成功、发送成功、超时、异常
     * 1,回调真实的发送结果。
     * 2,释放连接。
     * */
    internal fun opResult(item: BleSendItem, opSucc: Boolean,msg:String="") {
        try {
            // The main item is reported before its associated extras, and each report removes that
            // key from the pending list.
            item.callSendResult(opSucc)
            pendingIotRuleKeys.remove(item.iotRuleKey)
            val extraBleSendItem = associaItemMap[item.skuKey]?.extraBleSendItem
            extraBleSendItem?.let {
                for (t in it) {
                    t.value.callSendResult(opSucc)
                    pendingIotRuleKeys.remove(t.value.iotRuleKey)
                }
            }
            GovLog.v(logTag) { "opResult：$msg|item:$item,opSucc:$opSucc" }
            opContinuations[item.iotRuleKey]?.let { cont ->
                try {
                    // A continuation that was already resumed throws; that case is swallowed so
                    // cleanup below still runs.
                    cont.resume(opSucc)
                }catch (e:Exception){}
                GovLog.d(logTag) { "opResult：whole success，解锁 key: ${item.iotRuleKey}" }
            }
            clientUnionMgrMap[item.iotRuleKey]?.let {
                it.close()
                GovLog.d(logTag) { "opResult：关闭Client: ${item.iotRuleKey}" }
            }
            clientUnionMgrMap.remove(item.iotRuleKey)
            opContinuations.remove(item.iotRuleKey)
            // This triggers on the last outstanding report whether it succeeded or failed.
            if (pendingIotRuleKeys.isEmpty()) {
                GovLog.v(logTag) { "opResult：任务结束" }
                flowCallback?.invoke(true)
            }
        }catch (e:Exception){
            GovLog.e(logTag, { "opResult.onError" }, e)
        }
    }

    internal fun resumeScanOverTime() {
        try {
            scanContinuation?.resume(false)
            scanContinuation=null
        }catch (e:Exception){
            GovLog.d(logTag) { "resumeScanOverTime.on error:${e.message}" }
        }
    }

    /** 触发结束后把未匹配到地址的也判为失败 */
    internal suspend fun failPendingItems() {
        // Every name still unmatched is failed, and its item is dropped from the queue.
        for (name in pendingScanNames) {
            val item = findItemByBleName(name)
            item?.let {
                opResult(it, false)
                sendItemMap.remove(it.iotRuleKey)
            }
        }
        pendingScanNames.clear()
    }

    internal suspend fun startBleBusinessFlow(){
        // With nothing queued, the flow completes at once.
        if (sendItemMap.isEmpty()){
            flowCallback?.invoke(true)
            return
        }
        GovLog.d(logTag) { "startBleFlow" }
        businessJob=globalLaunch {
            // A single item never needs grouping.
            val allInOnce = config.isAllInOnce || sendItemMap.size == 1
            GovLog.d(logTag) { "startBleFlow:allInOnce:${allInOnce}" }
            if (allInOnce) {
                for (entry in sendItemMap) {
                    GovLog.e(logTag) { "startBleFlow.scan:key:${entry.key},value:${entry.value}" }
                    executeOpController(entry.value)
                }
                pendingScanNames.clear()
            } else {
                // A snapshot, so entries removed by connect2Item during the loop do not disturb
                // grouping.
                val sendList = sendItemMap.values.toCollection(CopyOnWriteArrayList())
                var fail = false
                // Groups of config.retryCount items, where any group containing an address-less
                // item is skipped whole. With retryCount 2 and five items, the groups are 2, 2 and
                // 1; if the third item has no address, the second group is skipped.
                sendList.chunked(config.retryCount).filter { chunked->
                    chunked.all { it.bleAddress.isNullOrEmpty().not() }
                }.forEachIndexed {index,list->
                    if (fail) return@forEachIndexed
                    GovLog.d(logTag) { "startBleFlow.Group:${index}：${list}" }
                    connectWaiter=null
                    // Launches the group, then suspends until a finishing connect2Item resumes
                    // connectWaiter.
                    list.forEach { item ->
                        GovLog.d(logTag) { "startBleFlow.Group:${index}：Item->${item}" }
                        executeOpController(item)
                    }
                    val result = suspendCoroutine<Boolean> { continuation ->
                        connectWaiter = continuation
                    }
                }
            }
        }
    }

    /**
     * Scans for one second per queued item, up to four seconds, then waits 500 ms after stopping.
     * For example, 2 items scan for 2000 ms and 7 items for 4000 ms.
     */
    @SuppressLint("MissingPermission")
    internal suspend fun startBleScan() {
        // Names left from an earlier scan are failed first, then a fresh scan starts on a new
        // coroutine and this call returns at once.
        if (pendingScanNames.isNotEmpty()) {
            resumeScanOverTime()
            failPendingItems()
            GovLog.e(logTag) { "startBleScan：清理上次扫描的状态后重新扫描" }
            globalLaunch { startBleScan() }
            return
        }
        GovLog.e(logTag) { "startBleScan：开始扫描" }
        val totalDelayScan = minOf(sendItemMap.size, 4) * 1000L
        if (sendItemMap.size > 0) {
            BleScanner.startScanForever(globalScope)
            delay(totalDelayScan)
            BleScanner.stopAll()
            delay(500)
        }
    }

    /**
     * Entry point: resets per-flow state, marks every key pending, and starts the send pipeline.
     */
    suspend fun startConnectFlow(
        allSendItems: List<BleSendItem>,
        mutilyConfig: BleMutilyConfig?=null,
    ) {
        associaItemMap.clear()
        this.allSendItems.clear()
        pendingIotRuleKeys.clear()
        this.allSendItems.addAll(allSendItems)
        // Every key is marked pending before any result can arrive, so flowCallback waits for all
        // of them.
        pendingIotRuleKeys.addAll(allSendItems.map { it.iotRuleKey })
        if (allSendItems.isEmpty()){
            flowCallback?.invoke(true)
            return
        }
        if (!checkBlueToothOpen()) {
            GovLog.e(logTag) { "no Bluetooth open,stop connect task." }
            // Each failure goes through opResult, so the last one still fires flowCallback(true).
            failItems(allSendItems)
            return
        }
        // Without a new config, the previous one stays in effect for this flow.
        mutilyConfig?.let { config = it }
        GovLog.w(logTag) { "setIsOpen.$" }
        GovLog.w(logTag) { "setSendList：`${allSendItems.size}`:$allSendItems" }
        GovLog.w(logTag) { "setConfig：${config}" }
        BleScanner.stopAll()
        // 有地址无需扫描
        combingNoAddress2Send(allSendItems)
    }

}
