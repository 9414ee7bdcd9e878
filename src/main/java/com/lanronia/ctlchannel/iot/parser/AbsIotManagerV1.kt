/*
 * Tracks one device over a shared IoT channel, using event-bus subscribers for connection changes
 * and incoming messages, and sends read and write commands on the device topic, fetching that
 * topic over HTTP when it is missing. A single main-looper handler runs three kinds of timeout
 * (online check, read, write), and their expiry is reported to the IWifi callback. Writes sent
 * with retry are kept in pendingCmds and retryCounts, keyed by command name, until a matching
 * reply or the final timeout removes them. Handler callbacks and both subscribers run on the main
 * thread, and after destroy the timeout handlers and message subscriber return early.
 */
package com.lanronia.ctlchannel.iot.parser

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.ctlchannel.iot.ConnectType
import com.lanronia.ctlchannel.iot.Iot
import com.lanronia.ctlchannel.iot.IotConnectEvent
import com.lanronia.ctlchannel.iot.cmd.AbsCmd
import com.lanronia.ctlchannel.iot.cmd.IotTransactions
import com.lanronia.ctlchannel.iot.cmd.Result
import com.lanronia.ctlchannel.iot.http.DeviceTopicRequest
import com.lanronia.ctlchannel.iot.http.DeviceTopicResponse
import com.lanronia.ctlchannel.iot.http.iotServer
import com.lanronia.ctlchannel.iot.protype.v1.IotMsgEventV1
import com.lanronia.ctlchannel.iot.protype.v1.IotMsgV1
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.Transactions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import kotlin.ranges.coerceAtLeast

/**
 * Topic may be null or empty at construction, in which case init starts loadTopic; writeCmd,
 * readCmd, sendCmdWithRetry and resendCmd assert a non-null topic, so they must wait until it is
 * set.
 */
abstract class AbsIotManagerV1(
    val sku: String,
    val device: String,
    var topic: String?,
    private val wifi: IWifi?
) {

    companion object {
        /**
         * Returns the "cmd" field, or an empty string when the text is not JSON or the field is
         * absent.
         */
        fun parseCmd(jsonStr: String): String? {
            return try {
                JSONObject(jsonStr).getString("cmd")
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Same as parseCmd for any key: an empty string on unparsable input or a missing key.
         */
        fun parseString(jsonStr: String, key: String): String? {
            return try {
                JSONObject(jsonStr).getString(key)
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Re-serialises the nested object under key; an empty string if it is absent or not an
         * object.
         */
        fun parseJsonObject(jsonStr: String, key: String): String {
            return try {
                JSONObject(jsonStr).getJSONObject(key).toString()
            } catch (e: Exception) {
                ""
            }
        }
    }

    private val logTag: String = "IotV1"

    /**
     * Last type seen in an IotConnectEvent; null until the first event, so isConnected is false
     * until then.
     */
    private var connectType: ConnectType? = null
    /**
     * Set only by destroy; timeout handlers and onIotMsgEventV1 check it so late callbacks do
     * nothing.
     */
    private var destroyed: Boolean = false

    // 最大重试次数
    private val maxRetries = 1

    // 在线检测超时时间（毫秒）
    private val checkOnlineDelay = 10 * 1000L

    // 读取设备信息超时时间（毫秒）
    private val readTimeout = 10 * 1000L

    // 写入设备信息超时时间（毫秒）
    private val writeTimeout = 10 * 1000L

    /**
     * Message codes for the one handler; each schedule call removes its code first, so at most one
     * message per code is queued and a newer timeout replaces an older one.
     */
    private val checkOnlineWhat = 100
    private val readTimeoutWhat = 101
    private val writeTimeoutWhat = 102
    private val iotTransactions = IotTransactions()
    private val transactions = Transactions()

    // IOT 写入命令超时管理
    private val pendingCmds = HashMap<String, AbsCmd>()
    /**
     * Resends already made per command; sendCmdWithRetry starts it at 0, and onWriteTimeout acts
     * only when an entry exists.
     */
    private val retryCounts = HashMap<String, Int>()

    /**
     * Bound to the main looper; for read and write timeouts msg.obj holds the command name.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                checkOnlineWhat -> {
                    onOnlineCheckTimeout()
                }

                readTimeoutWhat -> {
                    val cmd = msg.obj as String
                    onReadTimeout(cmd)
                }

                writeTimeoutWhat -> {
                    val msgId = msg.obj as String
                    onWriteTimeout(msgId)
                }
            }
        }
    }

    /**
     * Registers once; when topic is missing, loadTopic fetches it and runs checkOnline2 if the
     * channel is already connected.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (TextUtils.isEmpty(topic)) {
            loadTopic()
        }
    }

    abstract fun onReadMessage(iotMsg: IotMsgV1?, jsonStr: String?)

    /**
     * Drops the pending write for cmd and the shared read timer before passing the reply to wifi.
     */
    fun handleWriteCmd(cmd: String, jsonStr: String?) {
        clearCmdWrite(cmd)
        handler.removeMessages(readTimeoutWhat)
        wifi!!.onDeviceBound(cmd, jsonStr)
    }


    /**
     * Runs when checkOnlineDelay (10 s) passes after checkOnline2 and nothing removed the message.
     */
    fun onOnlineCheckTimeout() {
        if (destroyed) return
        wifi!!.onReset()
    }

    fun onReadTimeout(cmd: String?) {
        if (destroyed) return
        wifi!!.sendMsg(cmd)
    }

    /**
     * Without a retryCounts entry, for example after clearPending, the timeout is ignored.
     */
    fun onWriteTimeout(msgId: String) {
        if (destroyed) return
        // 检查是否超过最大重试次数
        val retryCount = retryCounts[msgId]
        if (retryCount != null) {
            // Example: sendCmdWithRetry sets 0; the first timeout sees 0 < 1, stores 1 and resends
            // with a fresh timer; the second sees 1 >= 1, removes the command and reports it
            // through sendCmdTo, so exactly one resend.
            if (retryCount >= maxRetries) {
                // 重试次数用完，移除命令并回调
                val cmd = pendingCmds.remove(msgId)
                retryCounts.remove(msgId)
                wifi!!.sendCmdTo(msgId, cmd)
            } else {
                // 增加重试计数
                val newCount = 0.coerceAtLeast(retryCount + 1)
                retryCounts[msgId] = newCount
                val cmd = pendingCmds[msgId]
                if (cmd != null) {
                    resendCmd(cmd)
                }
            }
        }
    }


    /**
     * Cancels the online and write timers and forgets every tracked write; the read timer is left
     * running.
     */
    fun clearPending() {
        handler.removeMessages(checkOnlineWhat)
        handler.removeMessages(writeTimeoutWhat)
        pendingCmds.clear()
        retryCounts.clear()
    }

    /**
     * Reads "status" with a status-kind transaction, then restarts the 10 s online check.
     */
    fun checkOnline2() {
        GovLog.info(logTag) { "checkOnline() topic = $topic" }
        if (TextUtils.isEmpty(topic)) {
            // topic 加载完成后会再次检测在线
            loadTopic()
            return
        }
        val topicTo = topic!!
        val transaction = createTransaction("status")
        Iot.readCmd(topicTo, transaction, "status", 0)


        handler.removeMessages(checkOnlineWhat)
        handler.sendEmptyMessageDelayed(checkOnlineWhat, checkOnlineDelay)


    }

    /**
     * The write timer is shared, so clearing any tracked command cancels the timeout for every
     * other pending write too; nothing is cancelled when cmd was not pending.
     */
    fun clearCmdWrite(cmd: String) {
        val result = pendingCmds.remove(cmd)
        if (result == null) {
            return
        }
        GovLog.info(logTag) { "clearCmdWrite.overtime cmd = ${cmd}" }
        handler.removeMessages(writeTimeoutWhat)
    }

    /**
     * Clears all queued timeouts from before the reconnect before telling wifi and re-checking
     * online.
     */
    fun onConnected() {
        handler.removeCallbacksAndMessages(null)
        wifi!!.onConnected()
        checkOnline2()
    }

    /**
     * Only the "status" command gets a status-kind transaction.
     */
    fun createTransaction(cmd: String): String {
        val isStatus = "status" == cmd
        return iotTransactions.createTransaction(isStatus)
    }

    val isConnected: Boolean
        get() = ConnectType.connected == connectType

    /**
     * False when the JSON does not parse to a Result as well as when isSuc is false.
     */
    fun isResultSuccess(jsonStr: String): Boolean {
        val result = JsonUtils.parse(jsonStr, Result::class.java)
        return result?.isSuc ?: false
    }

    fun isMyTransaction(transaction: String?): Boolean {
        return iotTransactions.isMyTransaction(transaction)
    }

    /**
     * Connected reconnects the online check, disconnect stops every timer, and any other type asks
     * wifi to retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIotConnectEvent(event: IotConnectEvent) {
        connectType = event.connectType
        GovLog.info(logTag) { "onIotConnectEvent() connectType = $connectType" }
        if (ConnectType.connected == connectType) {
            onConnected()
        } else if (ConnectType.disconnect == connectType) {
            handler.removeCallbacksAndMessages(null)
            wifi!!.onDisconnected()
        } else {
            wifi!!.onRetry()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIotMsgEventV1(event: IotMsgEventV1) {
        if (destroyed) return
        val iotMsgV1 = event.iotMsg
        if (!iotMsgV1.isSameDevice(sku, device)) return
        val jsonStr = event.jsonStr
        val state = parseJsonObject(jsonStr, "state")
        val cmd = iotMsgV1.cmd
        if (iotMsgV1.isRead) {
            onReadMessage(iotMsgV1, event.jsonStr)
            return
        }

        val cmdObj = pendingCmds.remove(cmd) ?: return

        handler.removeMessages(writeTimeoutWhat)

        val writeSuc = parseWriteResult(state)
        GovLog.info(logTag) { "writeSuc = $writeSuc" }
        wifi!!.sendCmd(writeSuc, cmdObj)

    }

    fun parseWriteResult(state: String): Boolean {
        return isResultSuccess(state)
    }

    /**
     * Unregisters first so no further events arrive, then drops timers and transaction records;
     * pendingCmds keeps its entries.
     */
    fun destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        handler.removeCallbacksAndMessages(null)
        destroyed = true
        iotTransactions.clear()
        transactions.clear()
    }

    /**
     * Not tracked in pendingCmds, so it gets the read timeout and, on expiry, onReadTimeout rather
     * than a retry.
     */
    fun writeCmd(absCmd: AbsCmd) {
        Iot.writeCmd(topic!!, createTransaction(absCmd.cmd), absCmd)
        scheduleReadTimeout(absCmd.cmd)
    }

    fun readCmd(cmd: String) {
        Iot.readCmd(topic!!, createTransaction(cmd), cmd, 0)
        scheduleReadTimeout(cmd)
    }

    /**
     * One read timer is shared by all commands; scheduling replaces any earlier one.
     */
    fun scheduleReadTimeout(cmd: String?) {
        handler.removeMessages(readTimeoutWhat)
        val msg = handler.obtainMessage(readTimeoutWhat)
        msg.obj = cmd
        handler.sendMessageDelayed(msg, readTimeout)
    }

    /**
     * Like the read timer, a single write timer covers all tracked writes.
     */
    fun scheduleWriteTimeout(cmd: String?) {
        handler.removeMessages(writeTimeoutWhat)
        val msg = handler.obtainMessage(writeTimeoutWhat)
        msg.obj = cmd
        handler.sendMessageDelayed(msg, writeTimeout)
    }


    /**
     * When connected but the topic is still empty, nothing happens here.
     */
    fun refreshConnection() {
        if (Iot.isConnected()) {
            // 已连接且已有 topic，重新检测在线
            if (!TextUtils.isEmpty(topic)) {
                onConnected()
            }
        } else {
            // 未连接，尝试重新连接
            Iot.reconnect()
        }
    }

    /**
     * Works on IO; with no network it returns a network-error response, and exceptions are
     * converted to an error response.
     */
    fun loadTopic() {
        globalLaunch(Dispatchers.IO) {
            val res: BaseResponse<DeviceTopicResponse> = withContext(Dispatchers.IO) {
                val response = try {
                    if (!NetworkUtils.isConnected()) {
                        GovLog.debug("HttpLog") {
                            StringUtils.getString(R.string.net_error_retry)
                        }
                        return@withContext BaseResponse.networkError()
                    }

                    val req = DeviceTopicRequest(sku, device)
                    iotServer.postDeviceTopic(req)
                } catch (e: Throwable) {
                    GovLog.debug("HttpLog") { "http request error:" + e.message }
                    return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
                }
                // cancel() ends this coroutine after the session handler runs, so the main-thread
                // step below does not run.
                if (response.isTokenExpired) {
                    handlerTokenExpired()
                    cancel()
                }

                if (response.isPasswordChange) {
                    handlerPasswordChange()
                    cancel()
                }
                return@withContext response
            }
            // The topic is assigned on the main thread; if the channel is not yet connected,
            // onConnected later runs checkOnline2 with it.
            launch(Dispatchers.Main) {
                val deviceTopicResponse = res.data
                if (res.isSuccess && null != deviceTopicResponse) {
                    topic = deviceTopicResponse.topic
                    GovLog.info(logTag) { "toReadTopic topic = $topic" }
                    if (Iot.isConnected()) {
                        checkOnline2()
                    }
                } else {
                    GovLog.debug(logTag) { "获取topic 信息失败" }
                }
            }
        }
    }


    /**
     * Keyed by command name, so sending the same cmd again replaces the earlier entry and resets
     * its count to 0.
     */
    fun sendCmdWithRetry(absCmd: AbsCmd) {
        val msgId = absCmd.cmd
        pendingCmds[msgId] = absCmd
        retryCounts[absCmd.cmd] = 0

        Iot.writeCmdWithRetry(topic!!, createTransaction(absCmd.cmd), absCmd)
        scheduleWriteTimeout(absCmd.cmd)
    }

    /**
     * Leaves retryCounts as it is; onWriteTimeout has already raised it before calling here.
     */
    fun resendCmd(cmd: AbsCmd) {
        Iot.writeCmdWithRetry(topic!!, createTransaction(cmd.cmd), cmd)
        scheduleWriteTimeout(cmd.cmd)
    }


}
