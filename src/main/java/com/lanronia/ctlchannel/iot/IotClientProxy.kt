/*
 * Manages a command channel to one IoT device, identified by sku, deviceId and topic: it sends
 * read and write commands through Iot, keeps the connection state in a StateFlow and sends device
 * messages arriving on EventBus to a parser callback. connectDev starts a job that either reads
 * device info when Iot is ready or waits for the link in tryConnectIot. Each wait runs under a
 * timeout and falls back to CONNECT_FAILED. The event handlers end the waits by resuming
 * connectContinuation, readInfoContinuation and replyContinuation. A reply matching autoStatusCmd
 * while connectPending is set marks CONNECT_SUC, and every status change passes through
 * notifyConnectStatus on the main dispatcher.
 */
package com.lanronia.ctlchannel.iot

import android.annotation.SuppressLint
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.core.IClientProxy
import com.lanronia.ctlchannel.core.IotProxy
import com.lanronia.ctlchannel.core.StatusChange
import com.lanronia.ctlchannel.iot.cmd.AbsCmd
import com.lanronia.ctlchannel.iot.cmd.Cmd
import com.lanronia.ctlchannel.iot.cmd.IotTransactions
import com.lanronia.ctlchannel.iot.cmd.Result
import com.lanronia.ctlchannel.iot.parser.StateInfo
import com.lanronia.ctlchannel.iot.protype.v0.IotMsgEvent
import com.lanronia.ctlchannel.iot.protype.v1.CmdStatusV1
import com.lanronia.ctlchannel.iot.protype.v1.IotMsgEventV1
import com.lanronia.ctlchannel.iot.protype.v2.IotMsgEventV2
import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.ctlchannel.utils.isTrue
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.json.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Open, so a subclass can override disConnect and the two open EventBus handlers. Every instance
 * registers itself with EventBus in init and receives device events until close unregisters it.
 */
open class IotClientProxy constructor(builder: Builder) : IClientProxy<IotProxy>,
    IIotCommonState {
    val tag = "GOM-IOT"
    /**
     * Read on every incoming message to pick a branch, so replacing it changes which commands
     * count as status, pact or multi-sync replies.
     */
    var iotSettings = builder.settings
    /**
     * Kept private but handed to Builder's copy constructor, so proxies built from this one share
     * its flows and response channel.
     */
    private var callback = builder.callback
    var deviceId = builder.deviceId
    var sku = builder.sku
    var topic = builder.topic
    /**
     * Produces the transaction ids attached to every outgoing command (see createTransactionFor).
     */
    private val transactions = IotTransactions()

    /**
     * 连接类型
     */
    internal var connectType = ConnectType.connected

    /**
     * 连接状态
     */
    private val connectStatus = MutableStateFlow<ConnectStatus>(ConnectStatus.CONNECT_INIT)
    /**
     * Stays null until a pactCmd or accepted status reply arrives, and is cleared again on each
     * CONNECT_FAILED.
     */
    private val pactStatus = MutableStateFlow<Pair<Int, Int>?>(null)

    /**
     * 对外暴露的连接状态，其他需要获取连接状态的地方应直接调用该flow
     */
    private val statusFlow: StateFlow<ConnectStatus> = connectStatus.asStateFlow()
    override fun getConnectStatusFlow() = statusFlow

    /**
     * 设备的 pactType 与 pactCode
     */
    val pactStatusFlow: StateFlow<Pair<Int, Int>?> = pactStatus.asStateFlow()
    /**
     * Each read wraps the callback's flow in a new read-only view, so the values always come from
     * the callback object.
     */
    override val stateInfoFlow get() = callback.stateInfoFlow.asSharedFlow()
    override val primaryTextFlow get() = callback.primaryTextFlow.asStateFlow()
    override val onOffFlow get() = callback.onOffFlow.asSharedFlow()

    /**
     * 当前的连接任务记录器
     */
    private var connectJob: Job? = null

    /**
     * 在receiver释放时为true
     */
    private var closed = false

    /**
     * 当前等待设备回复的协程
     */
    internal var replyContinuation: Continuation<Boolean>? = null

    override val responseChannel: Channel<CommIotParserCallback.IotResponse>
        get() = callback.responseChannel

    override val connectStateFlow get() = callback.secondaryTextFlow.asStateFlow()

    private var statusListener: StatusChange? = null
    /**
     * Only one listener is kept, so a second call replaces the first one.
     */
    override fun addStatusListener(statusChange: StatusChange) {
        this.statusListener = statusChange
    }

    override fun getConnectStatus(): ConnectStatus {
        return connectStatus.value
    }

    override fun isConnected(): Boolean {
        return connectStatus.value == ConnectStatus.CONNECT_SUC
    }

    class Builder(var topic: String, var deviceId: String, var sku: String) {
        var settings: IotSettings = IotSettings.Builder().build()
        var callback: CommIotParserCallback = CommIotParserCallback()
            private set

        /**
         * Copies the settings and callback of an existing proxy, so the new proxy emits on the
         * same flows, for example when the same callback is reused for a different topic or
         * device.
         */
        constructor(topic: String, deviceId: String, sku: String, iotClientProxy: IotClientProxy) : this(
            topic,
            deviceId,
            sku
        ) {
            this.settings = iotClientProxy.iotSettings
            this.callback = iotClientProxy.callback
        }

        fun withSettings(iotSettings: IotSettings): Builder {
            settings = iotSettings
            return this
        }

        fun withCallback(callback: CommIotParserCallback): Builder {
            this.callback = callback
            return this
        }

        fun build(): IotClientProxy {
            return IotClientProxy(this)
        }
    }

    init {
        setEventBusRegistered(true)
    }

    /**
     * Gates whether a status reply counts as a connect success. It starts as
     * iotSettings.statusEnabled, is reset to that value on every CONNECT_FAILED, and connectDev
     * forces it to true.
     */
    internal var connectPending = AtomicBoolean(iotSettings.statusEnabled)

    /**
     * This class only logs here; the method is empty of work unless a subclass overrides it.
     */
    override suspend fun disConnect(
        keepTransactions: Boolean,
        keepSettings: Boolean,
        keepCallback: Boolean
    ) {
        GovLog.d(tag) { "未实现所有，需要重写 disConnect（）方法" }
    }

    internal var readInfoContinuation: Continuation<Boolean>? = null
    /**
     * EventBus is unregistered first so no further message can resume a waiter. The failure
     * notification then resets connectPending and pactStatus, and both pending waits are resumed
     * with false before the job is cancelled.
     */
    override suspend fun close() {
        closed = true
        setEventBusRegistered(false)
        notifyConnectStatus(ConnectStatus.CONNECT_FAILED)
        closeConnectIotCoroutine()
        closeReadInfoCoroutine()
        try {
            connectJob?.cancel()
            connectJob = null
        } catch (e: Exception) {
        }
    }

    /**
     * The reset runs on the caller's thread before the switch to Main. The status and listener
     * update run on Main, and a repeated status is skipped. For example, CONNECT_FAILED sent twice
     * by tryConnectIot reaches the listener once.
     */
    internal suspend fun notifyConnectStatus(status: ConnectStatus) {
        if (status == ConnectStatus.CONNECT_FAILED) {
            connectPending.set(iotSettings.statusEnabled)
            pactStatus.value = null
        }
        withContext(Dispatchers.Main) {
            if (getConnectStatus() == status) return@withContext
            this@IotClientProxy.connectStatus.value = status
            statusListener?.onStatusChanged(status)
            if (status == ConnectStatus.CONNECT_SUC) {
                GovLog.v(tag) { "Ready:${this@IotClientProxy}" }
            }
        }
    }

    /**
     * Passes true only when cmd equals autoStatusCmd, so the transaction is flagged only for the
     * status command.
     */
    internal fun createTransactionFor(cmd: String): String {
        return transactions.createTransaction(iotSettings.autoStatusCmd == cmd)
    }

    /**
     * mIotRead chooses the path, and both paths convert the message with trans2Iot first.
     */
    override suspend fun sendMessage(message: GMessage<*>): Boolean {
        return if (message.mIotRead) readCmd(message.trans2Iot()) else writeCmd(message.trans2Iot())
    }

    /**
     * 不支持对topic等发送的消息
     */
    override suspend fun sendBytes(
        bytes: ByteArray,
        type: UUID?,
        sub: UUID?
    ): Boolean {
        return false
    }

    /**
     * A command carrying data goes out whole through sendCmd. Otherwise only its name and version
     * are sent as a read. A command whose getCmd() returns null throws at the !! here.
     */
    fun readCmd(cmd: AbsCmd?): Boolean {
        if (cmd == null) {
            return false
        }
        val hasData = cmd.isHadData
        val cmdValue = cmd.getCmd()
        GovLog.v(tag) { "准备发送：cmd = " + cmdValue + " hasData:" + hasData }
        val result = when {
            hasData -> Iot.sendCmd(
                topic,
                createTransactionFor(cmdValue!!),
                cmd
            )
            else -> Iot.readCmd(
                topic,
                createTransactionFor(cmdValue!!),
                cmdValue,
                cmd.getCmdVersion()
            )
        }
        GovLog.d(tag) { "发送结果: result = $result" }
        return result
    }

    /**
     * Every write goes through sendWrite with a fresh transaction id; the result only reports
     * whether the send call succeeded.
     */
    fun writeCmd(cmd: AbsCmd?): Boolean {
        if (cmd == null) {
            return false
        }
        val cmdValue = cmd.getCmd()
        val result =
            Iot.sendWrite(
                topic,
                createTransactionFor(cmdValue!!),
                cmd
            )
        GovLog.d(tag) { "发送结果: $cmd , result = $result" }
        return result
    }

    /**
     * 检查设备是否在线，并等待设备的回复
     */
    override suspend fun release() {
        GovLog.e(tag) { "checkConnect：检查设备连接状态" }
        var checkSuccess = true
        try {
            withTimeout(10 * 1000L) {
                suspendCancellableCoroutine<Boolean> { continuation ->
                    // 发送在线查询后等待任意一条设备消息
                    replyContinuation = continuation
                    checkSuccess = isOnline
                    // A failed send resumes at once with false instead of waiting out the 10 s.
                    if (!checkSuccess) {
                        replyContinuation = null
                        continuation.resume(false)
                    }
                }
            }
        } catch (e: Exception) {
            GovLog.error(tag, { "检查设备是否在线但抛异常" }, e)
            checkSuccess = false
        } finally {
            if (!checkSuccess) {
                notifyConnectStatus(ConnectStatus.CONNECT_FAILED)
            }
        }
    }

    /**
     * 连接iot协程的对象
     */
    internal var connectContinuation: Continuation<Boolean>? = null
    /**
     * Not a cached flag: every read sends a new "online" read command with version 0 and returns
     * whether the send succeeded.
     */
    val isOnline: Boolean
        get() = Iot.readCmd(topic, createTransactionFor("online"), "online", 0)

    /**
     * An active job is left alone unless the state is CONNECT_FAILED, in which case it is
     * cancelled and replaced. Setting connectPending to true makes the next autoStatusCmd reply
     * count as a connect success, whatever statusEnabled says.
     */
    override fun connectDev() {
        if (connectJob?.isActive.isTrue() && getConnectStatus() != ConnectStatus.CONNECT_FAILED) {
            GovLog.e(tag) { "连接Iot Job正在执行" }
            return
        }
        if (connectStatus.value == ConnectStatus.CONNECT_SUC) {
            GovLog.e(tag) { "连接Iot已经连接成功，无需再重新连接" }
            return
        }
        if (connectJob?.isActive.isTrue()) {
            connectJob?.cancel()
            connectJob = null
        }
        connectPending.set(true)
        connectJob = globalLaunch {
            val iotReady = Iot.isReady()
            val readying = readInfoContinuation != null
            GovLog.v(tag) { "Iot连接结果： iot:$iotReady readInfo:${readying} ->${statusFlow.value}" }
            when {
                iotReady && !readying -> {
                    tryReadDeviceInfo()
                }
                getConnectStatus() == ConnectStatus.CONNECT_INIT -> {
                    tryConnectIot()
                }
                getConnectStatus() == ConnectStatus.CONNECT_FAILED -> {
                    tryConnectIot()
                }
                else -> {

                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    suspend fun tryConnectIot() {
        var isSuccess = false
        try {
            notifyConnectStatus(ConnectStatus.CONNECT_ING)
            isSuccess = withTimeout(iotSettings.ptTimeout) { awaitIotConnect() }
        } catch (e: TimeoutCancellationException) {
            GovLog.d(tag) { "Iot连接：缓存中的连接协程超时：${this} 结果false" }
            notifyConnectStatus(ConnectStatus.CONNECT_FAILED)
        } catch (e: Exception) {
            GovLog.d(tag) { "Iot连接：缓存中的连接协程抛异常：${e} 结果false" }
            notifyConnectStatus(ConnectStatus.CONNECT_FAILED)
        } finally {
            if (!isSuccess) {
                GovLog.d(tag) { "Iot连接：结果false" }
                notifyConnectStatus(ConnectStatus.CONNECT_FAILED)
            }
        }
    }

    /**
     * 读取设备状态信息，超时或异常时视为连接失败
     */
    suspend fun tryReadDeviceInfo() {
        try {
            notifyConnectStatus(ConnectStatus.CONNECT_ING)
            withTimeout(iotSettings.statusTimeout) { tryReadDeviceInfoAwait() }
        } catch (e: TimeoutCancellationException) {
            GovLog.d(tag) { "IOT读取配置：读取缓存中的配置协程超时：${this} 结果false" }
            readInfoContinuation = null
            notifyConnectStatus(ConnectStatus.CONNECT_FAILED)
        } catch (e: Exception) {
            GovLog.d(tag) { "IOT读取配置：读取缓存中的配置协程抛异常：${e} 结果false" }
            readInfoContinuation = null
            notifyConnectStatus(ConnectStatus.CONNECT_FAILED)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    open fun onIotConnectEvent(event: IotConnectEvent) {
        // Runs in a coroutine, so waking the waiter and handling the event do not block the
        // EventBus background thread.
        globalLaunch {
            GovLog.v(tag) { "Iot连接事件：${event.toJson()}" }
            // Connected before the account topic is subscribed is not ready yet: the wait goes on
            // until the subscription's event, or ends false when the link is down.
            val ready = Iot.isReady()
            // The connect waiter resumes with the ready flag: true once Iot is ready, false when
            // the event is a disconnect.
            if (ready || event.connectType == ConnectType.disconnect) closeConnectIotCoroutine(ready)
            // A connected event that arrives before Iot is ready is neither handled nor used to
            // resume the waiter.
            if (ready || event.connectType != ConnectType.connected) handleIotConnectEvent(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onIotMsgEventV2(event: IotMsgEventV2) {
        val msg = event.msgV2
        if (!msg.isSameDevice(sku, deviceId)) return
        val cmd = msg.cmd
        val read = msg.isRead
        GovLog.i(tag) { "Iot消息到达 pactCmd = ${iotSettings.pactCmd} msgV2 = ${event.jsonStr}  iotSettings:${iotSettings.describe()}" }
        resumeReplyWaiter()
        when {
            // This branch is checked first, so a command that equals both pactCmd and
            // autoStatusCmd never takes the status branch.
            iotSettings.pactCmd == cmd -> {
                pactStatus.value = Pair(first = msg.pactType, second = msg.pactCode)
            }
            // The read-info waiter resumes with false and the connect waiter with true.
            // connectPending is not cleared here, so later status replies take this branch again
            // until a CONNECT_FAILED resets the flag.
            iotSettings.autoStatusCmd == cmd && connectPending.get() -> {
                closeReadInfoCoroutine()
                closeConnectIotCoroutine(true)
                // The handler is not suspending, so the status change is launched and may land
                // after the dispatch below.
                globalLaunch {
                    notifyConnectStatus(ConnectStatus.CONNECT_SUC)
                }
                pactStatus.value = Pair(first = msg.pactType, second = msg.pactCode)
                callback.dispatchStatus(
                    iotSettings.ptEnabled,
                    msg.softVersion,
                    msg.wifiSoftVersion,
                    cmd!!,
                    event.jsonStr
                )
                callback.sendWriteResult(true, "turn")
            }
            iotSettings.multiSync == cmd -> callback.parseWrite(cmd!!, event.jsonStr)
            iotSettings.cmd4Pt == cmd -> callback.parseWrite(cmd!!, event.jsonStr)
            read -> {
                callback.parseState(cmd!!, event.jsonStr)
                // After the full state is parsed, the field named by the read parse key is taken
                // out of the JSON and also passed to parseWrite.
                val responseCmd = Cmd.getCmdReadParseKey(cmd)
                val responseData = Iot.getJsonValue(event.jsonStr, responseCmd)
                callback.parseWrite(cmd, responseData)
            }
            else -> {
                // Treated as a write acknowledgement: a missing or unparsable "state" field counts
                // as failure.
                val result = Iot.getJsonValue(event.jsonStr, "state")
                val success = isSuccessResult(result)
                callback.sendWriteResult(success, cmd!!)
            }
        }
    }

    /**
     * A null or unparsable result gives false.
     */
    private fun isSuccessResult(result: String?): Boolean {
        val stateResult = JsonUtils.parse(result, Result::class.java)
        return stateResult?.isSuc() ?: false
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onIotMsgV0Event(event: IotMsgEvent) {
        val msg = event.msg
        if (!msg.isSameDevice(sku, deviceId)) return
        val cmd = msg.cmd
        val read = msg.isRead
        GovLog.i(tag) { "Iot消息到达V0 pactCmd = ${iotSettings.pactCmd}  event:${event.toJson()}" }
        resumeReplyWaiter()
        when {
            iotSettings.autoStatusCmd == cmd && connectPending.get() -> {
                closeReadInfoCoroutine()
                closeConnectIotCoroutine(true)
                globalLaunch {
                    notifyConnectStatus(ConnectStatus.CONNECT_SUC)
                }
                callback.parseStatusV0(iotSettings.ptEnabled, msg.cmd, msg.data)
                callback.sendWriteResult(true, "turn")
            }
            else -> callback.parseWriteV0(cmd!!, msg.data, read)
        }
    }

    /**
     * A second resume of the same continuation throws, and the exception is swallowed. The field
     * is cleared either way so each wait is woken at most once.
     */
    fun resumeReplyWaiter() {
        try {
            replyContinuation?.resume(true)
        } catch (e: Exception) {
        }
        replyContinuation = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onIotMsgV1Event(event: IotMsgEventV1) {
        val msg = event.iotMsg
        if (!msg.isSameDevice(sku, deviceId)) return
        val cmd = msg.cmd
        val read = msg.isRead
        resumeReplyWaiter()
        val result = Iot.getJsonValue(event.jsonStr, "state")
        GovLog.v(tag){"V1的消息："+result}
        when {
            iotSettings.autoStatusCmd == cmd && connectPending.get() -> {
                closeReadInfoCoroutine()
                closeConnectIotCoroutine(true)
                globalLaunch {
                    notifyConnectStatus(ConnectStatus.CONNECT_SUC)
                }
                val state = JsonUtils.parse(result, CmdStatusV1.State::class.java)
                // If the state does not parse, no flow is updated and only the "turn" write result
                // is sent.
                state?.let {
                    callback.secondaryTextFlow.value = it.wifiSoftVersion
                    callback.onOffFlow.tryEmit(it.onOff == 1)
                    callback.stateInfoFlow.tryEmit(StateInfo(it.onOff, it.brightness, it.mode))
                }
                callback.sendWriteResult(true, "turn")
            }
            iotSettings.cmd4Pt == cmd -> callback.parseWrite(cmd!!, event.jsonStr)
            read -> {
                callback.parseStateV1(cmd!!, event.jsonStr!!)
                val responseCmd = Cmd.getCmdReadParseKey(cmd)
                val responseData = Iot.getJsonValue(event.jsonStr, responseCmd)
                callback.parseWrite(cmd, responseData)
            }
            else -> {
                val success = isSuccessResult(Iot.getJsonValue(event.jsonStr, "state"))
                callback.sendWriteResult(success, cmd!!)
            }
        }
    }

    /**
     * The isRegistered checks make repeated calls with the same value do nothing.
     */
    fun setEventBusRegistered(registered: Boolean) {
        if (registered) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }

    /**
     * 关闭的是连接认证的对象；
     */
    fun closeConnectIotCoroutine(cancel: Boolean = false) {
        try {
            connectContinuation?.resume(cancel)
            connectContinuation = null
        } catch (e: Exception) {

        }
    }

    /**
     * The link went down or is connecting again: an in-flight device-info read is dropped, so the
     * next connected event starts a new one.
     */
    internal fun resetConnectState() {
        // The pending read is resumed with false.
        closeReadInfoCoroutine()
    }

    /**
     * 终止连接设备属性的协程
     */
    fun closeReadInfoCoroutine(cancel: Boolean = false) {
        try {
            readInfoContinuation?.resume(cancel)
            readInfoContinuation = null
        } catch (e: Exception) {

        }
    }

}
