/*
 * Wraps a VirtualBleClient behind IClientProxy, running connection attempts under a shared timeout
 * budget and a retry limit, publishing each ConnectStatus to a StateFlow and to one listener on
 * the main thread, and reacting to the phone's Bluetooth switch. connectDev launches connect on
 * the proxy's own scope. connect checks the adapter, resolves the device and runs ConnectRoutine
 * under withTimeout. On an ordinary exception connect calls reconnect, which disconnects, waits
 * and calls connect again, so the two recurse until retryCount or the budget runs out. The atomic
 * flags, reconnectCount and elapsedTimeout are shared by all these paths, and Bluetooth on/off
 * handling is serialized by stateMutex.
 */
package com.lanronia.ctlchannel.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import com.lanronia.ble.scan.isBluetoothEnabledFlow
import com.lanronia.ctlchannel.core.BleProxy
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.core.IClientProxy
import com.lanronia.ctlchannel.core.StatusChange
import com.lanronia.ctlchannel.heart.HeartGMessage
import com.lanronia.ctlchannel.heart.HeartHandler
import com.lanronia.ctlchannel.heart.IHeart
import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.logger.GovLog
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.greenrobot.eventbus.EventBus

/**
 * BLE 客户端封装类
 */
open class BleClientProxy(builder: Builder) : IClientProxy<BleProxy>, IHeart {

    /**
     * 日志标签
     */
    val logTag = "GOM-BLE-Proxy"
    /**
     * Supplies timeoutMillis, retryCount and scanFirst to the connect and reconnect paths;
     * updateConnSettings replaces it here and in virtualClient together.
     */
    var connSettings = builder.connSettings

    /**
     * 心跳消息
     */
    var heartMessage = builder.heartMessage
    var heartEnabled = builder.heartEnabled

    /**
     * 虚拟的GATT客户端。
     */
    var virtualClient: VirtualBleClient = VirtualBleClient(connSettings).also { initListener(it) }

    //断开连接后是否自动重连
    private var canReconnect = AtomicBoolean(true)

    /**
     * 已连接的蓝牙设备
     */
    var bluetoothDevice: BluetoothDevice? = builder.bluetoothDevice

    /**
     * 连接状态
     */
    internal val mutableStatus = MutableStateFlow(ConnectStatus.CONNECT_INIT)
    /**
     * Read-only view handed to callers; writes go through mutableStatus, mostly via
     * onStatusChange.
     */
    private val connectStatusFlow = mutableStatus.asStateFlow()

    /**
     * Holds one listener only; addStatusListener replaces any earlier one.
     */
    private var statusChange: StatusChange? = null

    //是否正在连接
    internal var isConnecting: AtomicBoolean = AtomicBoolean(false)

    //是否正在重连
    internal var isReconnecting = AtomicBoolean(false)

    //GATT就绪
    internal var isReady = AtomicBoolean(false)

    //重连次数
    internal var reconnectCount = AtomicInteger(0)

    /**
     * 已消耗的连接时间，从总超时中扣除
     */
    internal var elapsedTimeout = 0L

    //心跳间隔
    var heartInterval = builder.heartInterval

    /**
     * Used only when bluetoothDevice is null; a null or empty address means no device is found and
     * the connect fails.
     */
    var deviceAddress = builder.deviceAddress

    /**
     * Default target for writes, overridden per message by its custom UUIDs or per call in
     * sendBytes.
     */
    var serviceUuid: UUID = builder.serviceUuid
    var characteristicUuid: UUID = builder.characteristicUuid

    /**
     * 缓存的MTU结果，没有就再去申请
     */
    internal var cachedMtu: Int? = null

    /**
     * Passed to HeartHandler when it is created; setRealTimeSkipHeart updates both this field and
     * the handler.
     */
    private var realTimeSkipHeart: (() -> Boolean)? = builder.realTimeSkipHeart

    /**
     * A failing child does not cancel its siblings; close cancels this job, after which
     * scope.launch starts nothing.
     */
    private val supervisorJob = SupervisorJob()
    internal val scope = CoroutineScope(Dispatchers.Default + supervisorJob)

    /**
     * Keeps at most one heartbeat send running, since each tick cancels the previous one.
     */
    private var realTimeLoopJob: Job? = null

    /**
     * The current connect, reconnect or Bluetooth-handling job; connectDev and onBTStatusEvent
     * cancel it before starting another.
     */
    internal var connectJob: Job? = null

    /**
     * Cancelled and cleared by releaseConnectJob on every disconnect and on close.
     */
    internal var connectScope: CoroutineScope? = null

    /**
     * Heartbeat tick run by HeartHandler: it does nothing without a heartMessage or while the
     * virtual link is down.
     */
    private val funcRealTimeLoop: () -> Unit = realambda@{
        val message = heartMessage ?: return@realambda
        if (!virtualClient.connected.get()) return@realambda
        //取消任务
        realTimeLoopJob?.apply {
            if (isActive) cancel()
        }
        // Launched with globalLaunch rather than scope, so cancelling supervisorJob does not stop
        // it; only the explicit cancel in cancelJobs does.
        realTimeLoopJob = globalLaunch {
            sendMessage(message)
        }
    }

    /**
     * Lazy, so heartInterval is read once on first use by start, stop or disConnect; changing
     * heartInterval later does not reach the handler.
     */
    private val heartHandler by lazy {
        HeartHandler(
            heartInterval, realTimeSkipHeart, funcRealTimeLoop
        )
    }

    /**
     * 监听手机蓝牙开关状态
     */
    private var bluetoothStatusJob: Job? = globalLaunch(Dispatchers.IO) {
        var isFirst = true
        // Collects for the proxy's lifetime until close cancels bluetoothStatusJob.
        isBluetoothEnabledFlow().collect { isOpen ->
            // 首次发射的是当前状态，不做处理
            if (isFirst) {
                isFirst = false
                return@collect
            }
            onBTStatusEvent(isOpen)
        }
    }

    /**
     * 蓝牙状态处理的锁
     */
    private val stateMutex = Mutex()

    override fun getConnectStatusFlow(): StateFlow<ConnectStatus> = connectStatusFlow

    override fun getConnectStatus() = connectStatusFlow.value

    /**
     * 是否为连接成功状态
     */
    override fun isConnected(): Boolean = mutableStatus.value === ConnectStatus.CONNECT_SUC

    /**
     * 是否能自动连接，当重连环境满足时为true
     */
    fun canAutoReconnect() = connSettings.scanFirst && canReconnect.get() && !isReconnecting.get()

    /**
     * 建立连接
     */
    private suspend fun connect() {
        // Reported before any check, so callers see CONNECT_ING even when the adapter is off or no
        // device is found.
        onStatusChange(ConnectStatus.CONNECT_ING)

        //检查蓝牙开关状态
        val isOpen = checkBlueToothOpen()
        if (!isOpen) {
            GovLog.debug(logTag) { "-----蓝牙未开启，取消连接---------" }
            onStatusChange(ConnectStatus.CONNECT_FAILED)
            return
        }

        //寻找传入的蓝牙设备对象，或者是通过mac地址找到的蓝牙对象
        val device = findBluetoothDevice() ?: run {
            // With neither a device nor a usable address, failure is reported and the block yields
            // null so the outer elvis returns.
            onStatusChange(ConnectStatus.CONNECT_FAILED)
            GovLog.debug(logTag) { "-----没有找到device ---------" }
            null
        } ?: return
        GovLog.info(logTag) { "------\n deviceName: ${device.name} address: ${device.address}\n---------" }

        // canReconnect is false after disConnectNoRetry or setCanReconnect(false); resetState sets
        // it back to true at the start of connectDev.
        val canReConnect = canReconnect.get()
        if (canReConnect) {
            // Needs both the link and the ready flag; a link that is up but not ready goes on to a
            // fresh routine.
            if (virtualClient.connected.get() && isReady.get()) {
                GovLog.verbose(logTag) { "-----已连接，无需重连---------" }
                onStatusChange(ConnectStatus.CONNECT_SUC)
            } else {
                val startMs = System.currentTimeMillis()
                // Remaining budget: with timeoutMillis 10000 and elapsedTimeout 7000 the routine
                // gets 3000 ms; at elapsed 10000 the remainder is 0 and the connection is dropped
                // without retry.
                val diffMs = connSettings.timeoutMillis - elapsedTimeout
                if (diffMs <= 0) {
                    GovLog.error(logTag) { "-----已经超时，无法连接---------" }
                    disConnectNoRetry()
                } else {
                    try {
                        GovLog.info(logTag) { "------重新设置连接超时时间:${diffMs}-----" }
                        // A timeout throws TimeoutCancellationException, which is a
                        // CancellationException, so it lands in the first catch and charges the
                        // time without retrying.
                        withTimeout(diffMs) {
                            ConnectRoutine(this@BleClientProxy, device).invoke(this)
                        }
                    } catch (e: CancellationException) {
                        GovLog.debug(logTag) { "------重连主动cancel-->> ${e.message}---------" }
                        // Its result is ignored: cancellation never leads to reconnect, it only
                        // charges the time and may end the connection.
                        checkTimeout(startMs)
                    } catch (e: Exception) {
                        GovLog.debug(logTag) { "------重连异常-->> ${e.message}---------" }
                        //未超时，继续重连
                        if (!checkTimeout(startMs)) {
                            reconnect(e.message ?: "Exception异常重连")
                        }
                    }
                }
            }
        } else {
            GovLog.error(logTag) { "-----没有开启自动重连---------" }
            disConnectNoRetry()
        }
    }

    /**
     * Turns off reconnection, passes false to the virtual client and zeroes the retry count before
     * reporting failure.
     */
    private suspend fun disConnectNoRetry() {
        GovLog.error(logTag) { "-----不需要重复，断开不需要重复连接---------" }
        disConnect(false, false, true)
        onStatusChange(ConnectStatus.CONNECT_FAILED)
    }

    /**
     * An explicitly given device wins over the address.
     */
    @SuppressLint("MissingPermission")
    private fun findBluetoothDevice(): BluetoothDevice? =
        bluetoothDevice ?: deviceAddress.takeIf { it?.isNotEmpty() == true }?.let { getBluetoothDeviceByAddress(it) }

    //检查是否超时
    private suspend fun checkTimeout(startTime: Long): Boolean {
        var message: String
        // Costs add up across attempts and are cleared only by resetState and
        // handleBluetoothOpened. Example: with timeoutMillis 10000, attempts costing 4000 and then
        // 6000 give 10000, so the remainder is 0, the connection is dropped and true is returned.
        val cost = System.currentTimeMillis() - startTime
        elapsedTimeout += cost

        GovLog.info(logTag) { "-----本次消耗时间:${cost} 持久:${elapsedTimeout}-----" }

        //连接耗时达到设置的超时时间
        return if (connSettings.timeoutMillis - elapsedTimeout <= 0) {
            message = "-----重连的时间超过了设置的最大时间-----"
            GovLog.error(logTag) { message }
            disConnectNoRetry()
            true
        } else false
    }

    /**
     * 重连
     */
    internal suspend fun reconnect(reason: String) {
        // Held true for the whole call so canAutoReconnect reports false meanwhile; every exit
        // path clears it.
        isReconnecting.set(true)

        val remainTime = connSettings.timeoutMillis - elapsedTimeout
        if (remainTime <= 0) {
            GovLog.error(logTag) { "-------蓝牙重连失败，超时退出----------" }
            onStatusChange(ConnectStatus.CONNECT_FAILED)
            isReconnecting.set(false)
            return
        }

        //不可重连、重连次数到达最大值或蓝牙未打开
        if (!canReconnect.get() || reconnectCount.get() >= connSettings.retryCount || !checkBlueToothOpen()) {
            GovLog.debug(logTag) { "------------未打开重连开关(reconnectCnt: $reconnectCount)---------" }
            onStatusChange(ConnectStatus.CONNECT_FAILED)
            isReconnecting.set(false)
            return
        }

        // Incremented before the attempt and not reset here, which bounds the connect-to-reconnect
        // recursion depth.
        val count = reconnectCount.incrementAndGet()
        // Keeps the current reconnect permission and the count; this also clears isConnecting.
        disConnect(canReconnect.get(), false, false)

        delay(500)

        GovLog.verbose(logTag) { "-----当前${reason}重连次数-->>$count---------" }
        //防重复连接
        if (isConnecting.get()) {
            GovLog.info(logTag) { "-----连接繁忙：走broadcast或重连唤醒retry----" }
            isReconnecting.set(false)
            return
        }

        try {
            isConnecting.set(true)
            connect()
        } finally {
            isConnecting.set(false)
        }

        isReconnecting.set(false)
    }

    //开启类似定时器的周期功能，可用于发心跳
    override fun start() {
        // start and stop drive only the heartbeat handler, not the connection.
        heartHandler.start()
    }

    //关闭心跳功能
    override fun stop() {
        heartHandler.stop()
    }

    override suspend fun release() {
    }

    override fun addStatusListener(statusChange: StatusChange) {
        this.statusChange = statusChange
    }

    //连接
    override fun connectDev() {
        // Refuses a second manual connect while any connect is running.
        if (isConnecting.get()) {
            GovLog.error(logTag) { "-----正在连接中：走常规唤醒retry----" }
            return
        }
        connectJob?.apply { if (isActive) cancel() }

        connectJob = scope.launch {
            // Restores the budget, count and reconnect permission so a manual connect starts
            // fresh, even after disConnectNoRetry.
            resetState()
            try {
                isConnecting.set(true)
                connect()
                GovLog.info(logTag) { "------GOM-BLE:--connectDev--连接流程结束-------------" }
            } finally {
                isConnecting.set(false)
            }
        }
    }

    /**
     * 断开连接
     */
    override suspend fun disConnect(disConnNeedReConnect: Boolean, disconnect: Boolean, reset: Boolean) {
        // disConnNeedReConnect becomes canReconnect, disconnect is passed on to the virtual
        // client, and reset zeroes the retry count.
        cachedMtu = null
        heartHandler.stop()
        canReconnect.set(disConnNeedReConnect)
        isReady.set(false)
        releaseConnectJob()
        virtualClient.onConnectionStateChanged(disconnect, ConnectionClosedException())
        isConnecting.set(false)
        if (reset) {
            reconnectCount.set(0)
        }
    }

    /**
     * 关闭|释放|复位
     */
    override suspend fun close() {
        // After close the supervisor job is cancelled, so later connectDev or onBTStatusEvent
        // calls launch nothing.
        cachedMtu = null
        val message = "-------销毁资源-------------"
        GovLog.error(logTag) { message }
        canReconnect.set(false)
        isReady.set(false)
        //取消所有任务
        cancelJobs()
        bluetoothStatusJob?.cancel()
        bluetoothStatusJob = null
        virtualClient.close()
        heartHandler.stop()
        // 解除连接锁
        isConnecting.set(false)
        isReconnecting.set(false)
        //注销资源
        val eventbus = EventBus.getDefault()
        if (eventbus.isRegistered(this)) eventbus.unregister(this)

        //重连重置
        reconnectCount.set(0)
        // Reported before connectedAction is cleared; resetState re-registers it on the next
        // connectDev.
        onStatusChange(ConnectStatus.CONNECT_FAILED)
        virtualClient.connectedAction = null
    }

    fun updateConnSettings(connectionSettings: BleConnSettings) {
        connSettings = connectionSettings
        virtualClient.settings = connectionSettings
    }

    fun setCanReconnect(canReconnect: Boolean) {
        this.canReconnect.set(canReconnect)
    }

    fun setRealTimeSkipHeart(funcRealTimeSkipHeart: () -> Boolean) {
        this.realTimeSkipHeart = funcRealTimeSkipHeart
        heartHandler.skipCondition = funcRealTimeSkipHeart
    }

    /**
     * Message-level UUIDs override the defaults; the result is whatever the virtual client's write
     * returns.
     */
    override suspend fun sendMessage(msg: GMessage<*>): Boolean {
        val client = virtualClient
        val serviceUUID = msg.customServiceUuid ?: serviceUuid
        val characterUUID = msg.customCharacteristicUuid ?: characteristicUuid
        return client.writeCharacteristicByUuid(serviceUUID, characterUUID, msg.sendBytes)
    }

    /**
     * 申请MTU
     * @param mtu Int
     */
    @Throws(OperationInitiationFailedException::class)
    suspend fun requestMtu(mtu: Int): Int? {
        // A cached value skips the request; disconnect, close, resetState and Bluetooth-off all
        // clear it so a new link asks again.
        cachedMtu?.let { return it }
        return virtualClient.requestMtu(mtu)
    }

    override suspend fun sendBytes(bytes: ByteArray, serviceUuid: UUID?, characterUuid: UUID?): Boolean {
        val uuid = serviceUuid ?: this.serviceUuid
        val cUuid = characterUuid ?: this.characteristicUuid
        return virtualClient.writeCharacteristicByUuid(uuid, cUuid, bytes)
    }

    /**
     * 重置连接状态并重新注册监听
     */
    private fun resetState() {
        cachedMtu = null
        reconnectCount.set(0)
        canReconnect.set(true)
        isReconnecting.set(false)
        elapsedTimeout = 0L

        // Re-registers the callback that close nulls, so reconnecting after close has a listener
        // again.
        initListener(virtualClient)
    }

    private fun initListener(client: VirtualBleClient) {
        // Every state change of the link: success only once ready (ConnectRoutine sets it after
        // the services), a drop reconnects.
        client.connectedAction = { checkConnectionState(client) }
    }

    /**
     * 蓝牙开关状态变化：在锁内先结束旧的连接任务，再处理打开或关闭
     */
    fun onBTStatusEvent(isBtOpen: Boolean) {
        // Runs off the collector coroutine; the mutex makes rapid on/off events run one at a time.
        scope.launch {
            stateMutex.withLock {
                runCatching {
                    // Waits for the old job's finally blocks before handling the new state;
                    // runCatching discards any error from that wait.
                    connectJob?.cancelAndJoin()
                }

                if (!isBtOpen) {
                    handleBluetoothClosed()
                } else {
                    handleBluetoothOpened()
                }
            }
        }
    }

    /**
     * 状态通知下游
     * @param status ConnectionStatus
     */
    internal suspend fun onStatusChange(status: ConnectStatus) {
        GovLog.info(logTag) { "-----通知结果----${status.name}---------" }
        mutableStatus.value = status
        withContext(Dispatchers.Main) {
            statusChange?.onStatusChanged(status)
        }
    }

    /**
     * 取消所有任务
     */
    private fun cancelJobs() {
        cachedMtu = null
        if (supervisorJob.isActive) {
            supervisorJob.cancel()
        }

        connectJob?.apply { if (isActive) cancel() }
        connectJob = null

        realTimeLoopJob?.apply { if (isActive) cancel() }
        realTimeLoopJob = null

        releaseConnectJob()
    }

    private fun releaseConnectJob() {
        try {
            connectScope?.cancel()
            connectScope = null
        } catch (e: Exception) {
            GovLog.debug(logTag) { "-----释放连接上下文异常----${e.message}----" }
        }
    }

    private suspend fun handleBluetoothClosed() {
        cachedMtu = null
        // Emits directly without calling the listener; only the branch without auto-reconnect
        // notifies the listener below.
        mutableStatus.emit(ConnectStatus.CONNECT_FAILED)
        connectJob = scope.launch {
            val cause = ConnectionClosedException()
            GovLog.error(logTag) { "当手机蓝牙断开时" }

            // 非自动重连状态下：同步状态并回调连接失败
            if (!connSettings.scanFirst || !canReconnect.get()) {
                virtualClient.onConnectionStateChanged(false, cause)
                onStatusChange(ConnectStatus.CONNECT_FAILED)
                return@launch
            }

            // 自动重连状态下
            virtualClient.onConnectionStateChanged(true, cause)
            // Clears the busy flag so the reconnect triggered when Bluetooth comes back is not
            // stopped by the isConnecting guard.
            isConnecting.set(false)
        }
    }

    private suspend fun handleBluetoothOpened() {
        // A connect already in progress or succeeded is left alone.
        if (mutableStatus.value in listOf(ConnectStatus.CONNECT_ING, ConnectStatus.CONNECT_SUC)) {
            GovLog.error(logTag) { "-onBTStatusEvent:connectStatusFlow:${mutableStatus.value.name}---------" }
        } else if (canAutoReconnect()) {
            // Starts a fresh budget and retry count for the reconnection after Bluetooth comes
            // back.
            connectJob = scope.launch {
                isReconnecting.set(true)
                try {
                    reconnectCount.set(0)
                    elapsedTimeout = 0L
                    reconnect("蓝牙断开后重连")
                } finally {
                    isReconnecting.set(false)
                }
            }
        } else {
            GovLog.verbose(logTag) {
                "蓝牙打开，自动连接未开启 reConnByBtStatusEnable=${connSettings.scanFirst}--canReconnect=${canReconnect.get()}"
            }
        }
    }

    /**
     * Needs the two UUIDs plus an address or a device; the proxy constructor reads each field
     * once, so later builder changes do not affect a built proxy.
     */
    class Builder {
        //服务id
        val serviceUuid: UUID
        var characteristicUuid: UUID

        //设备地址
        val deviceAddress: String?
        var bluetoothDevice: BluetoothDevice? = null

        //心跳
        var heartEnabled: Boolean = false
        var heartMessage: HeartGMessage? = null
        var heartInterval: Long = 2000

        var connSettings: BleConnSettings = BleConnSettings.Builder().build()

        var realTimeSkipHeart: (() -> Boolean)? = null

        constructor(serviceUuid: UUID, characteristicUuid: UUID, address: String?) {
            this.serviceUuid = serviceUuid
            this.characteristicUuid = characteristicUuid
            deviceAddress = address
        }

        /**
         * The address is taken from the device, so both lookup paths stay consistent.
         */
        constructor(serviceUuid: UUID, characteristicUuid: UUID, bluetoothDevice: BluetoothDevice) : this(
            serviceUuid, characteristicUuid, bluetoothDevice.address
        ) {
            this.bluetoothDevice = bluetoothDevice
        }

        /**
         * Copies configuration only; runtime state such as flags, counters and cached MTU starts
         * fresh in the new proxy.
         */
        constructor(bleClient: BleClientProxy) : this(
            bleClient.serviceUuid, bleClient.characteristicUuid, bleClient.deviceAddress
        ) {
            heartEnabled = bleClient.heartEnabled
            connSettings = bleClient.connSettings

            heartMessage = bleClient.heartMessage
            heartInterval = bleClient.heartInterval

            realTimeSkipHeart = bleClient.realTimeSkipHeart
            bluetoothDevice = bleClient.bluetoothDevice
        }

        fun withConnSettings(bleConnSettings: BleConnSettings): Builder {
            this.connSettings = bleConnSettings
            return this
        }

        fun withBluetoothDevice(bluetoothDevice: BluetoothDevice): Builder {
            this.bluetoothDevice = bluetoothDevice
            return this
        }

        fun withRealTimeSkipHeart(funcRealTimeSkipHeart: () -> Boolean): Builder {
            realTimeSkipHeart = funcRealTimeSkipHeart
            return this
        }

        fun withHeartMessage(heartMessage: HeartGMessage?): Builder {
            this.heartMessage = heartMessage
            return this
        }

        fun withHeartEnabled(heartEnabled: Boolean): Builder {
            this.heartEnabled = heartEnabled
            return this
        }

        fun withHeartInterval(heartInterval: Long): Builder {
            this.heartInterval = heartInterval
            return this
        }

        fun build(): BleClientProxy = BleClientProxy(this)
    }
}
