/*
 * Coordinates a BLE and/or an IoT client proxy behind one send and receive interface. init stores
 * the proxies and creates one SendChannel and one TimeoutHandler, which both receive loopers
 * share. It also registers status listeners, then either connects or only starts the loops. A
 * message given to send goes to DelayedSend, and the send loop collects messages from sendChannel.
 * excuBusinessSend routes each one through selectSendChannel, writes it under a mutex with retries
 * bounded by withTimeout, and then waits for a reply or reports through the message callback. The
 * started and closing flags gate loop startup and whether collected messages are processed.
 */
package com.lanronia.ctlchannel

import android.bluetooth.BluetoothDevice
import com.lanronia.ble.scan.BleScanner
import com.lanronia.ctlchannel.behavior.IManualOp
import com.lanronia.ctlchannel.ble.BgcMsg
import com.lanronia.ctlchannel.ble.BleClientProxy
import com.lanronia.ctlchannel.ble.OperationInitiationFailedException
import com.lanronia.ctlchannel.config.ReqConfig
import com.lanronia.ctlchannel.core.BleProxy
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.core.IClientProxy
import com.lanronia.ctlchannel.core.IFilter
import com.lanronia.ctlchannel.core.IotProxy
import com.lanronia.ctlchannel.core.NoFilterBleReportHandler
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.core.looper.BleReceiveLooper
import com.lanronia.ctlchannel.core.looper.IotReceiveLooper
import com.lanronia.ctlchannel.core.looper.SendChannel
import com.lanronia.ctlchannel.core.looper.TimeoutHandler
import com.lanronia.ctlchannel.iot.CommIotParserCallback
import com.lanronia.ctlchannel.iot.IotClientProxy
import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.message.selectSendChannel
import com.lanronia.ctlchannel.req.IReq
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.ctlchannel.utils.isTrue
import com.lanronia.pad.base.core.logger.GovLog
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

class ClientUnionMgr : IManualOp {
    var bleProxy: IClientProxy<BleProxy>? = null  //ble设备
    var iotProxy: IClientProxy<IotProxy>? = null  //iot设备
    /**
     * Cached after the first successful negotiation in requestMtu, so later calls reuse it instead
     * of negotiating again.
     */
    private var mtu: Int? = null //蓝牙设备最大发送字节
    private var sendJob: Job? = null
    private var receiveJob: Job? = null
    internal var sendChannel: SendChannel? = null
    private var timeoutHandler: TimeoutHandler? = null
    private var bleReceiveLooper: BleReceiveLooper? = null
    private var iotReceiveLooper: IotReceiveLooper? = null
    internal var mConnectStatusFlow: MutableSharedFlow<ConnectStatus>? = null
    private var connectStatusSharedFlow: SharedFlow<ConnectStatus>? = null
    var statusCallback: ((ConnectStatus) -> Unit)? = null
    var bleStatusCallback: ((ConnectStatus) -> Unit)? = null
    var iotStatusCallback: ((ConnectStatus) -> Unit)? = null

    val TAG = "GOM-Sender"
    private var reqConfig: ReqConfig = ReqConfig.getDefault()

    //保证同一时间只有一条消息写入
    private val sendMutex: Mutex = Mutex()
    /**
     * Set by startLoops and cleared only by clearChannel, so the loops start once until the
     * channel is cleared.
     */
    private val started = AtomicBoolean(false)
    /**
     * While true, the send collector skips every message it receives. suspendClose sets it, and
     * the connect methods clear it.
     */
    internal val closing = AtomicBoolean(false)

    /**
     * Lazy, so the callback object is only built when a BLE proxy is passed to init and registers
     * it.
     */
    internal val bleConnectStatus: BleConnectStatusCallback by lazy {
        BleConnectStatusCallback(this)
    }

    internal val iotConnectStatus: IotConnectStatusCallback by lazy {
        IotConnectStatusCallback(this)
    }

    /**
     * Needs at least one proxy, otherwise it throws IllegalStateException. Both loopers get the
     * same TimeoutHandler, so a reply from either source is checked against one current message.
     */
    fun init(
        bleProxy: IClientProxy<BleProxy>? = null,
        iotProxy: IClientProxy<IotProxy>? = null,
        autoConnect: Boolean = true
    ): ClientUnionMgr {
        if (bleProxy == null && iotProxy == null) {
            throw IllegalStateException("You need to build at least one command terminal！！")
        }
        this.bleProxy = bleProxy
        this.iotProxy = iotProxy
        sendChannel = SendChannel()
        timeoutHandler = TimeoutHandler()
        if (bleProxy != null) {
            bleReceiveLooper = BleReceiveLooper(timeoutHandler!!)
            this.bleProxy?.addStatusListener(bleConnectStatus)
        }
        if (iotProxy != null) {
            iotReceiveLooper = IotReceiveLooper(timeoutHandler!!)
            this.iotProxy?.addStatusListener(iotConnectStatus)
        }

        // With autoConnect false, the loops run but no proxy is asked to connect. startConnect or
        // startBleConnect must be called later.
        if (autoConnect) startConnect() else startLoops()
        return this
    }

    /**
     * Any type other than IOT releases the BLE client. bleClient and iotClient throw
     * IllegalStateException when the matching proxy is missing or of another class.
     */
    suspend fun flushProxy(type: SourceType) {
        if (type == SourceType.IOT) iotClient.release()
        else bleClient.release()
    }

    /**
     * Negotiates only while BLE is connected and no size is cached. The result is capped at 500
     * and falls back to 20: a negotiated 512 gives 500, and never negotiated gives 20.
     */
    @Throws(OperationInitiationFailedException::class)
    suspend fun requestMtu(size: Int = 512): Int {
        if (mtu == null && isSourceConnected(SourceType.BLE)) {
            mtu = bleClient.requestMtu(size)
        }
        return 500.coerceAtMost(mtu ?: 20)
    }

    /**
     * Single-byte messages go out in one sendMessage call, and a missing proxy counts as failure.
     */
    suspend fun sendBleMsg(message: GMessage<*>): Boolean {
        if (message.isSingleBytes) {
            return bleProxy?.sendMessage(message) ?: false
        } else {
            val bytes = message.mutiSendBytes
            // Sending resumes from mMutiSendSucIndex, so a retry through sendRetry continues at
            // the packet that failed instead of resending earlier ones.
            var index = message.mMutiSendSucIndex
            GovLog.error(TAG) { "sendBleMsg packets = ${bytes.size}, start index = $index" }
            //分包逐个发送，失败即中止
            while (index < bytes.size) {
                val byte = bytes[index]
                // The index is recorded before each write so a failure leaves it pointing at the
                // packet to resend.
                message.mMutiSendSucIndex = index
                val isSucceed = bleProxy?.sendBytes(byte, message.customServiceUuid, message.customCharacteristicUuid) ?: false
                GovLog.verbose(TAG) { "sendBleMsg index = $index, isSucceed = $isSucceed, bytes = ${byte.contentToString()}" }
                if (isSucceed) {
                    index++
                    delay(50)
                } else {
                    GovLog.debug(TAG) { "sendBleMsg failed at index = $index" }
                    return false
                }
            }
            // The message counts as complete when the last recorded index is the final packet.
            // With 3 packets, indexes 0, 1 and 2 are sent, the index ends at 2 == 3 - 1, and the
            // method returns true.
            val result = if (message.mMutiSendSucIndex == bytes.size - 1) {
                GovLog.warn(TAG) { "sendBleMsg all packets sent" }
                true
            } else {
                GovLog.debug(TAG) { "sendBleMsg incomplete, index = $index" }
                false
            }
            return result
        }
    }

    /**
     * Recurses with times + 1 after retryDelay until a write succeeds or retryCount is exceeded.
     * With retryCount 2, attempts run at times 0, 1 and 2, and the third failure gives num 3 > 2,
     * which throws.
     */
    suspend fun sendRetry(message: GMessage<*>, times: Int = 0): Boolean {
        val result = writeBytes2Client(message)
        val num = times + 1
        val canRetry = getReqConfig(message).retryCount >= num
        val noNeedResend = result || !canRetry
        if (noNeedResend) {
            if (result) {
                if (message.needIgnorePackResult.not())
                    GovLog.verbose(TAG) { "sendRetry succeed, times = $times, send by ${message.mCurSendType}" }
                return result
            }
            // The AssertionError is what excuBusinessSend turns into a request-timeout response.
            throw AssertionError("发送操作失败，超过重试次数，send by ${message.mCurSendType}")
        } else {
            GovLog.verbose(TAG) { "sendRetry failed, times = $times, retryCount = ${getReqConfig(message).retryCount}" }
            delay(getReqConfig(message).retryDelay)
            return sendRetry(message, num)
        }
    }

    /**
     * Pauses the send channel and drops the message the timeout handler is tracking, without
     * cancelling any loop.
     */
    override suspend fun clearMessageQueues() {
        sendChannel?.setPaused(true)
        timeoutHandler?.clearCurrentMsg()
    }

    /**
     * Sets closing first so the send collector stops processing. It drops the channel with
     * clearChannel(false) and then closes and forgets each proxy.
     */
    suspend fun suspendClose() {
        closing.set(true)
        clearChannel(false)
        if (bleProxy != null) {
            bleProxy?.close()
            bleProxy = null
        }
        if (iotProxy != null) {
            iotProxy?.close()
            iotProxy = null
        }
        GovLog.error(TAG) { "suspendClose finished" }
    }

    /**
     * Keeps the send channel paused and the loops restarted through clearChannel(true), then
     * disconnects and drops both proxies.
     */
    suspend fun suspendDisConnect() {
        GovLog.error(TAG) { "suspendDisConnect" }
        clearChannel(true)
        bleProxy?.disConnect(false, false, true)
        bleProxy = null
        iotProxy?.disConnect(false, false, true)
        iotProxy = null
    }

    /**
     * Stops all BLE scans before connecting. A given device replaces the proxy's target, which
     * assumes bleProxy is a BleClientProxy or null.
     */
    fun startBleConnect(bleDevice: BluetoothDevice? = null) {
        BleScanner.stopAll()
        GovLog.warn(TAG) { "startBleConnect bleDevice = $bleDevice" }
        closing.set(false)
        if (bleDevice != null) (bleProxy as BleClientProxy?)?.bluetoothDevice = bleDevice
        bleProxy?.connectDev()
        startLoops()
    }

    /**
     * Reads notifications from the proxy's virtual client and hands the looper the proxy's heart
     * message as well.
     */
    fun startBleReceiveLoop() {
        receiveJob = globalLaunch {
            GovLog.warn(TAG) { "startBleReceiveLoop" }
            val client = bleProxy as BleClientProxy
            val receiveChannel = client.virtualClient.notifications
            bleReceiveLooper?.startReceiveLoop(
                receiveChannel,
                client.heartMessage
            )
        }
    }

    fun startLoops() {
        //防重进来
        if (started.get()) return
        // clearChannel resets this flag, which lets a later call start the send and receive loops
        // again.
        started.set(true)
        startSendChannel()
        if (bleProxy != null) startBleReceiveLoop()
        if (iotProxy != null) startIotReceiveLoop()
    }

    fun startIotConnect() {
        GovLog.warn(TAG) { "startIotConnect" }
        closing.set(false)
        iotProxy?.connectDev()
        startLoops()
    }

    /**
     * Stores its job in receiveJob, the same field the BLE receive loop uses.
     */
    fun startIotReceiveLoop() {
        receiveJob = globalLaunch {
            GovLog.warn(TAG) { "startIotReceiveLoop" }
            val receiveChannel: Channel<CommIotParserCallback.IotResponse> = (iotProxy as IotClientProxy).responseChannel
            iotReceiveLooper?.startReceiveLoop(receiveChannel)
        }
    }

    fun startSendChannel() {
        sendJob = globalLaunch {
            // The collector stays running while closing is set but skips each message, so those
            // messages are not sent.
            sendChannel?.collect { message ->
                if (closing.get()) return@collect
                startSendChannelMessage(message)
            }
        }
    }

    /**
     * Registers the filter with the BLE looper before returning its shared flow. The result is
     * null when no BLE proxy was given to init.
     */
    fun takeBleReportFlow(reportFilterHandler: IFilter = NoFilterBleReportHandler()): Flow<BgcMsg>? {
        bleReceiveLooper?.registerClientReport(reportFilterHandler)
        return bleReceiveLooper?.sharedReceiveFlow
    }

    fun takeIotReportFlow(): SharedFlow<ByteArray>? = iotReceiveLooper?.receiveFlow

    /**
     * The mutex keeps the packets of one multi-packet BLE message from interleaving with another
     * write. mCurSendType, set through selectSendChannel in excuBusinessSend, picks BLE or IoT.
     */
    suspend fun writeBytes2Client(message: GMessage<*>): Boolean = sendMutex.withLock {
        if (message.mCurSendType == SourceType.BLE) sendBleMsg(message) else iotProxy?.sendMessage(message) ?: false
    }

    override val connectStatusFlow: SharedFlow<ConnectStatus>
    /**
     * Created lazily under the object lock with replay 1 and seeded with CONNECT_INIT, so a new
     * collector immediately gets the latest status.
     */
    @Synchronized get() {
        if (mConnectStatusFlow == null || connectStatusSharedFlow == null) {
            mConnectStatusFlow = MutableSharedFlow<ConnectStatus>(replay = 1).apply {
                tryEmit(ConnectStatus.CONNECT_INIT)
            }
            connectStatusSharedFlow = mConnectStatusFlow?.asSharedFlow()
        }
        return connectStatusSharedFlow!!
    }

    override val bleClient: BleClientProxy get() {
        if (bleProxy !is BleClientProxy) {
            throw IllegalStateException("requireBleProxy failed, bleProxy = $bleProxy ")
        }
        return bleProxy as BleClientProxy
    }

    override val iotClient: IotClientProxy get() {
        if (iotProxy !is IotClientProxy) {
            throw IllegalStateException("requireIotProxy failed, iotProxy = $iotProxy ")
        }
        return iotProxy as IotClientProxy
    }

    override fun disConnect() {
        globalLaunch {
            suspendDisConnect()
        }
    }

    override fun close() {
        globalLaunch {
            suspendClose()
        }
    }

    /**
     * A timeout of 0 is passed to DelayedSend.
     */
    override fun sendNow(sendData: GMessage<*>) {
        send(sendData, 0)
    }

    /**
     * Replaces the BLE target only when bleProxy is a BleClientProxy or null, then connects both
     * sources.
     */
    override fun connectBleDevice(bleDevice: BluetoothDevice) {
        (bleProxy as BleClientProxy?)?.bluetoothDevice = bleDevice
        startConnect()
    }

    override fun startConnect() {
        BleScanner.stopAll()
        closing.set(false)
        bleProxy?.connectDev()
        iotProxy?.connectDev()
        startLoops()
    }

    /**
     * Runs in a new coroutine. If sendChannel is null, as after suspendClose, the message is
     * logged and dropped with no callback.
     */
    override fun send(sendData: GMessage<*>, timeout: Long) {
        globalLaunch {
            val channel = sendChannel
            if (channel == null) {
                GovLog.error(TAG) { "send failed, sendChannel is null" }
                return@globalLaunch
            }
            DelayedSend(timeout, this@ClientUnionMgr, sendData).run()
        }
    }

    override fun hasIotProxy(): Boolean {
        return iotProxy != null
    }

    override fun hasBleProxy(): Boolean {
        return bleProxy != null
    }

    override fun isSourceConnected(type: SourceType): Boolean {
        return if (type == SourceType.BLE) bleProxy?.isConnected().isTrue() else iotProxy?.isConnected().isTrue()
    }

    override fun isChannelReady(): Boolean {
        return bleProxy?.isConnected() == true || iotProxy?.isConnected() == true
    }

    /**
     * The return false calls exit the whole method, because run is inline. ONLYBLE with a
     * disconnected BLE proxy gives false, and so does ONLYIOT with a disconnected IoT proxy.
     * Otherwise the result is true if either source is connected.
     */
    fun isSendTypeAvailable(type: IReq.SendType): Boolean {
        val bleConnected = bleProxy?.run {
            val connected = isConnected()
            if (!connected && type != IReq.SendType.BOTH) {
                if (type == IReq.SendType.ONLYBLE) return false
            }
            connected
        } ?: false
        val iotConnected = iotProxy?.run {
            val connected = isConnected()
            if (!connected && type != IReq.SendType.BOTH) {
                if (type == IReq.SendType.ONLYIOT) return false
            }
            connected
        } ?: false
        return bleConnected || iotConnected
    }

    /**
     * This method never changes the closing field. True pauses the channel, keeps it and restarts
     * the loops. False drops the channel and handler, so later send calls are logged and discarded.
     */
    suspend fun clearChannel(restartLoops: Boolean = false) {
        try {
            sendChannel?.setPaused(restartLoops)
            timeoutHandler?.release()
            sendJob?.cancel()
            // Resetting started is what lets startLoops run again in the finally block.
            started.set(false)
        } catch (e: Exception) {
            GovLog.debug(TAG) { "clearChannel error: ${e.message}" }
        } finally {
            // The finally block runs even if pausing or releasing throws, so the channel is always
            // either dropped or restarted.
            if (!restartLoops) {
                sendChannel = null
                timeoutHandler = null
                sendJob = null
            } else {
                GovLog.error(TAG) { "clearChannel restart loops" }
                startLoops()
            }
        }
    }

    /**
     * selectSendChannel picks the source and returns the timeout that bounds the whole retry
     * sequence, including retry delays.
     */
    suspend fun excuBusinessSend(message: GMessage<*>) {
        val packResultTimeout = message.selectSendChannel(bleProxy, iotProxy, getReqConfig(message))

        try {
            val startTime = System.currentTimeMillis()
            var result = false
            if (!message.needIgnorePackResult) {
                // When the pack result matters, the handler gets the message before it is written.
                timeoutHandler?.updateCurrentMsg(message)
            }
            withTimeout(packResultTimeout) {
                result = sendRetry(message)
            }

            if (!message.needIgnorePackResult) {
                // Waits for the reply using the send start time and the same timeout, and passes a
                // flush of the chosen source for the handler to call.
                timeoutHandler?.wait4ReceiveCallback(
                        message,
                        startTime, packResultTimeout
                ) {
                    flushProxy(message.mCurSendType)
                }
            } else {
                GovLog.warn(
                        TAG
                ) { "excuBusinessSend ignore pack result, result = $result" }
                // For messages whose pack result is ignored, the write outcome alone is reported
                // to the handler.
                timeoutHandler?.onSendResult(message, result)
            }
        } catch (e: TimeoutCancellationException) {
            GovLog.debug(
                    TAG
            ) { "excuBusinessSend timeout ${packResultTimeout}ms, send by ${message.mCurSendType}" }
            flushProxy(message.mCurSendType)
            message.callback?.invoke(ApiResponse.resp4SendTimeOut(message.mCurSendType))
        } catch (e: AssertionError) {
            GovLog.debug(
                    TAG
            ) { "excuBusinessSend failed: ${e.message}, send by ${message.mCurSendType}" }
            flushProxy(message.mCurSendType)
            message.callback?.invoke(ApiResponse.resp4ReqTimeOut(message.mCurSendType))
        } catch (e: CancellationException) {
            GovLog.debug(
                    TAG
            ) { "excuBusinessSend cancelled: ${e.message}, send by ${message.mCurSendType}" }
            message.callback?.invoke(ApiResponse.resp4SendTimeOut(message.mCurSendType))
        } catch (e: Exception) {
            GovLog.debug(
                    TAG
            ) { "excuBusinessSend error: ${e.message}, send by ${message.mCurSendType}" }
            message.callback?.invoke(ApiResponse.resp4SendTimeOut(message.mCurSendType))
        }
    }

    /**
     * A message's own config overrides the manager's default, which comes from
     * ReqConfig.getDefault().
     */
    fun getReqConfig(message: GMessage<*>? = null): ReqConfig {
        return message?.mCustomReqConfig ?: reqConfig
    }
}
