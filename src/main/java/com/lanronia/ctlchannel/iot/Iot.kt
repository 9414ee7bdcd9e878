package com.lanronia.ctlchannel.iot

import com.blankj.utilcode.util.NetworkUtils
import com.lanronia.ctlchannel.iot.cmd.AbsCmd
import com.lanronia.ctlchannel.iot.protype.IotMsgProType
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.iot.IotController
import com.lanronia.iot.event.EventIot
import com.lanronia.iot.event.EventIotConnect
import com.lanronia.iot.event.EventSubscribe
import com.lanronia.pad.base.core.logger.GovLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The IoT facade: one MQTT link (IotController) for the signed-in account. It connects once the
 * app has set [account], subscribes to the account topic, turns the MQTT status into
 * IotConnectEvent (type) and hands every incoming message to the handler of its proType.
 */
object Iot {
    const val TAG = "GOM-Iot"
    const val TAG_CONNECT = "GOM-Iot-Connect"
    private const val MAX_RETRY_TIMES = 3

    /** Set by the app when a user signs in; without it nothing connects. */
    @JvmField
    var account: IIotAccount? = null

    @Volatile
    var connecting = false
    var reconnectTimes = 0
    var resubscribeTimes = 0
    var type = ConnectType.disconnect
        private set

    /** The account topic is subscribed: replies of the devices can arrive. */
    private var subscribed = false

    init {
        EventBus.getDefault().takeIf { !it.isRegistered(this) }?.register(this)
    }

    fun isConnected() = type == ConnectType.connected

    fun isReady() = isConnected() && subscribed

    fun connect() {
        if (isConnected()) {
            IotConnectEvent.sendIotConnectEvent(type)
            return
        }
        doConnect()
    }

    fun reconnect() {
        connecting = false
        doConnect()
    }

    fun doConnect() {
        val acc = account
        if (acc == null || !acc.isLoggedIn) {
            GovLog.info(TAG, IotDoConnectNotLoggedInMessage)
            return
        }
        if (connecting) return
        connecting = true
        val topic = acc.accountTopic
        GovLog.info(TAG, IotDoConnectTopicMessage(topic))
        if (topic.isEmpty()) {
            globalLaunch { fetchAccountTopic() }
            return
        }
        GovLog.info(TAG, IotDoConnectingMessage)
        val runnable = IotDoConnectRunnable(acc.certificatePem, acc.privateKey, acc.endpoint, acc.accountId.toIntOrNull() ?: 0, acc.identityType)
        globalLaunch { runnable.run() }
    }

    fun toGetCertificate() {
        connecting = true
        globalLaunch { fetchIotCertificate() }
    }

    fun disconnect() {
        GovLog.info(TAG, IotDisconnectMessage)
        if (type == ConnectType.disconnect && !connecting) {
            GovLog.info(TAG, DisconnectNoopLog)
            return
        }
        IotController.getInstance.disconnect()
        connecting = false
        subscribed = false
        type = ConnectType.disconnect
        IotConnectEvent.sendIotConnectEvent(type)
    }

    /** Closes an MQTT link (or attempt) left over with no signed-in account to hold it. */
    fun mqttLeakStop() {
        if (account?.isLoggedIn != true) disconnect()
    }

    private val accountTopic get() = account?.accountTopic.orEmpty()

    /** A read without payload: the device answers with the state under [cmd]. */
    fun readCmd(topic: String, transaction: String, cmd: String, cmdVersion: Int): Boolean {
        val readMsg = Read.getReadMsg(transaction, accountTopic, cmd, cmdVersion)
        val sendReadMsg = IotController.getInstance.sendMsg(topic, readMsg)
        GovLog.debug(TAG, IotReadMessage(topic, sendReadMsg, readMsg))
        return sendReadMsg
    }

    /** A read that carries the command itself as data. */
    fun sendCmd(topic: String, transaction: String, cmd: AbsCmd): Boolean {
        val readMsg = Read.getReadMsg(transaction, accountTopic, cmd)
        val sendReadMsg = IotController.getInstance.sendMsg(topic, readMsg)
        GovLog.debug(TAG, IotReadWithDataMessage(topic, sendReadMsg, readMsg))
        return sendReadMsg
    }

    fun sendWrite(topic: String, transaction: String, cmd: AbsCmd): Boolean {
        val writeMsg = Write.getWriteMsg(transaction, accountTopic, cmd)
        val sendWriteMsg = IotController.getInstance.sendMsg(topic, writeMsg)
        GovLog.debug(TAG, IotWriteMessage(topic, sendWriteMsg, writeMsg))
        return sendWriteMsg
    }

    fun writeCmd(topic: String, transaction: String, absCmd: AbsCmd): Boolean {
        val cmdStr = Write.getWriteMsg(transaction, accountTopic, absCmd)
        val success = IotController.getInstance.sendMsg(topic, cmdStr)
        GovLog.debug(TAG, IotWriteCmdMessage(topic, success, cmdStr))
        GovLog.debug(TAG, IotWriteCmdResultLog(success, absCmd))
        return success
    }

    /** The caller (AbsIotManagerV1) resends on its write timeout; a send while down reconnects. */
    fun writeCmdWithRetry(topic: String, transaction: String, absCmd: AbsCmd): Boolean {
        if (type == ConnectType.disconnect) doConnect()
        return writeCmd(topic, transaction, absCmd)
    }

    /** The value under [key] as text (an object as its JSON), null when absent or unparsable. */
    fun getJsonValue(json: String?, key: String?): String? = try {
        JSONObject(json ?: "").opt(key ?: "")?.toString()
    } catch (e: Exception) {
        null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventIotConnect(event: EventIotConnect) {
        val networkAvailable = NetworkUtils.isConnected()
        GovLog.info(TAG, IotOnEventIotConnectStateMessage(networkAvailable, account?.isLoggedIn == true))
        type = when (event.status) {
            EventIotConnect.Status.Connected -> ConnectType.connected
            EventIotConnect.Status.Connecting, EventIotConnect.Status.Reconnecting -> ConnectType.connecting
            else -> ConnectType.disconnect
        }
        GovLog.info(TAG, IotConnectTypeMessage)
        if (type != ConnectType.connected) subscribed = false
        when (type) {
            ConnectType.connected -> {
                connecting = false
                reconnectTimes = 0
                resubscribeTimes = 0
                GovLog.info(TAG, IotToSubscribeAccountTopicMessage(accountTopic))
                IotController.getInstance.subscribe(accountTopic)
            }
            ConnectType.disconnect -> {
                connecting = false
                // The MQTT client does not reconnect by itself (auto-reconnect is off).
                if (networkAvailable && reconnectTimes < MAX_RETRY_TIMES) {
                    reconnectTimes++
                    GovLog.info(TAG, IotReconnectTimesMessage)
                    IotController.getInstance.disconnect()
                    reconnect()
                }
            }
            else -> {}
        }
        IotConnectEvent.sendIotConnectEvent(type)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSubscribe(event: EventSubscribe) {
        GovLog.info(TAG, IotOnEventSubscribeResultMessage(event.enabled, event.topic))
        if (event.topic != accountTopic) return
        if (event.enabled) {
            subscribed = true
            // Ready now: whoever waits on the connect event re-reads isReady().
            IotConnectEvent.sendIotConnectEvent(type)
        } else if (resubscribeTimes < MAX_RETRY_TIMES) {
            resubscribeTimes++
            GovLog.info(TAG, IotResubscribeTimesMessage)
            IotController.getInstance.subscribe(event.topic)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEventIot(event: EventIot) {
        val proType = IotMsgProType.getAll().getOrNull(event.proType)
        if (proType == null) {
            GovLog.info(TAG, IotOnEventIotUnsupportedMessage(event))
            return
        }
        proType.eventHandler.handleEvent(event.json)
    }
}
