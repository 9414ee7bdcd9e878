/*
 * Tests the account-wide IoT link in Iot and per-device IoT managers against a broker and the
 * devices on it. setUp makes the broker, has the server issue its credentials and registers Events
 * on the EventBus. tearDown signs out before disconnecting, closes the broker, waits and then
 * unregisters. linked() connects a device manager around a block and closes both afterwards. The
 * cases cover certificate and topic fetching, the reconnect limit, signed-out and expired
 * sessions, ptReal replies and silences, online and work state from replies, and script requests
 * sent over IoT.
 */
package com.lanronia.ctlchannel.iot

import com.lanronia.ctlchannel.ClientUnionFactory
import com.lanronia.ctlchannel.ClientUnionMgr
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.message.GMessageSingle
import com.lanronia.ctlchannel.await
import com.lanronia.ctlchannel.send
import com.lanronia.ctlchannel.signIn
import com.lanronia.pad.waitFor
import com.lanronia.ctlchannel.runFor
import com.lanronia.pad.TestBackend
import com.lanronia.pad.base.core.http.bean.HttpEvent
import com.lanronia.pad.common.manager.UserInfoManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import com.lanronia.ctlchannel.req.IReq
import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.bean.DeviceObj
import com.lanronia.script.bean.LightScenes
import com.lanronia.script.constant.JsPkgPriority
import com.lanronia.script.sendRequest
import com.lanronia.ctlchannel.core.SourceType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stub.mqtt.StandInBroker
import stub.mqtt.StandInIotDevice

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class IotChannelTest {
    private lateinit var broker: StandInBroker
    private val events = Events()

    /**
     * Records connect types and HTTP codes in arrival order, in lists that take adds from any
     * thread.
     */
    class Events {
        val connects = CopyOnWriteArrayList<ConnectType>()
        val http = CopyOnWriteArrayList<Int>()
        @Subscribe fun on(e: IotConnectEvent) { connects += e.connectType }
        @Subscribe fun on(e: HttpEvent) { http += e.code }
    }

    @Before
    fun setUp() {
        broker = StandInBroker()
        TestBackend.server.iot().issue(broker.client.certificatePem, broker.client.privateKeyPem, StandInBroker.ENDPOINT)
        EventBus.getDefault().register(events)
    }

    @After
    fun tearDown() {
        signOutAndDisconnect()
        broker.close()
        // Lets late events land before the subscriber is unregistered.
        runFor(300)
        EventBus.getDefault().unregister(events)
    }

    /**
     * Ends the link as the app does at sign-out: the session goes first. The SDK reports even a
     * wanted disconnect as ConnectionLost, a little later, and Iot answers a lost link with a
     * reconnect while someone is signed in; so the test waits for that report here.
     */
    private fun signOutAndDisconnect() {
        UserInfoManager.clear()
        Iot.disconnect()
        runFor(500)
    }

    /** A stand-in device of [sku] on the broker ([before] sets its state) and the app's IoT link to it, connected, then closed. */
    private fun <T> linked(sku: String, id: String, before: (StandInIotDevice) -> Unit = {}, block: (StandInIotDevice, ClientUnionMgr) -> T): T =
        StandInIotDevice(broker, "device/$sku/$id", sku, id).use { device ->
            before(device)
            val mgr = ClientUnionFactory.buildIotMgr("device/$sku/$id", sku, id)
            mgr.startIotConnect()
            // block runs only once the IoT source is connected.
            waitFor("CONNECT_SUC") { mgr.isSourceConnected(SourceType.IOT) }
            block(device, mgr).also { await("close") { mgr.suspendClose() } }
        }

    private fun connectAndAwaitReady() {
        Iot.connect()
        waitFor("IoT ready") { Iot.isReady() }
        // A connected event must have been posted by the time the link is ready.
        assertTrue(events.connects.contains(ConnectType.connected))
    }

    @Test
    fun theLinkFetchesTheCertificateOrTheTopicFirstAndSubscribesTheAccountTopic() {
        val user = signIn("iot-link@example.com")
        connectAndAwaitReady()
        // After connecting, UserInfoManager holds the certificate and endpoint issued in setUp.
        assertEquals(broker.client.certificatePem, UserInfoManager.getCertificatePem())
        assertEquals(StandInBroker.ENDPOINT, UserInfoManager.getEndpoint())

        signOutAndDisconnect()
        signIn("iot-link@example.com")
        // With the topic blanked, the next connect must fetch it again and arrive at the one from
        // sign-in.
        UserInfoManager.setTopic("")
        connectAndAwaitReady()
        assertEquals(user.topic, UserInfoManager.getAccountTopic())
    }

    @Test
    fun aLostBrokerIsTriedThreeTimesMore() {
        signIn("iot-lost@example.com")
        connectAndAwaitReady()
        broker.close()
        // Waits for the third reconnect and a final disconnect event.
        waitFor("three reconnects") { Iot.reconnectTimes == 3 && events.connects.last() == ConnectType.disconnect }
        runFor(1000)
        // After another second there is still no fourth attempt.
        assertEquals(3, Iot.reconnectTimes)
        assertTrue(!Iot.isReady())
    }

    @Test
    fun signedOutNothingConnectsAndAnExpiredSessionIsReportedAs202() {
        Iot.connect()
        runFor(500)
        // With no one signed in, connect posts no events and the link never becomes ready.
        assertTrue(events.connects.isEmpty() && !Iot.isReady())

        signIn("iot-expired@example.com")
        // The server expires the session, so the link's request is reported as HttpEvent 202 and
        // the link never becomes ready.
        TestBackend.server.accounts().expireSessions("iot-expired@example.com")
        Iot.connect()
        waitFor("HttpEvent 202") { events.http.contains(202) }
        assertTrue(!Iot.isReady())
    }

    @Test
    fun aDeviceConnectsByAStatusReadAndAnswersPtRealCommands() {
        signIn("iot-device@example.com")
        // The device starts at brightness 40, and the first state read reports it.
        linked("H6008", "11:22", { it.brightness = 40 }) { device, mgr ->
            val state = await("state") { mgr.iotClient.stateInfoFlow.first() }
            assertEquals(40, state.brightness)

            // Frame 0x33, 0x04, 77 sets the device's brightness to 77 and is answered with 200.
            val reply = await("reply") { GMessageSingle<ByteArray>(frame(0x33, 0x04, 77)).send(mgr) }
            assertEquals(200, reply.code)
            assertEquals(77, device.brightness)

            device.silent = true
            // A silent device gives 102, then the manager sends an online check and ends
            // CONNECT_FAILED.
            val silent = await("reply") { GMessageSingle<ByteArray>(frame(0x33, 0x01, 1)).send(mgr) }
            assertEquals(102, silent.code)
            waitFor("CONNECT_FAILED after the online check") { mgr.iotClient.getConnectStatus() == ConnectStatus.CONNECT_FAILED }
            assertTrue(device.received.any { it["cmd"].asString == "online" })
        }
    }

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    @Test
    fun aStatusReplyGivesTheOnlineStateAndOnlyAnH717DOrH7172OpReplyItsWorkMode() {
        signIn("iot-state@example.com")
        val online = CopyOnWriteArrayList<IotGlobalFlowMgr.SkuOnlineState>()
        // Collected from before the first command so every online state reported is kept.
        val collector = kotlinx.coroutines.GlobalScope.launch { IotGlobalFlowMgr.sharedOnlineStateFlow.collect { online += it } }
        // Links a device of sku with the given mode, sends a frame starting with head, expects 200
        // and waits 300 ms for the flows to update.
        fun command(sku: String, mode: Int, vararg head: Int) = linked(sku, "d-$sku", { it.mode = mode }) { _, mgr ->
            assertEquals(200, await("reply") { GMessageSingle<ByteArray>(frame(*head)).send(mgr) }.code)
            runFor(300)
        }
        command("H717D", 1, 0x33, 0x05, 3)
        // The work mode becomes 3, the value in the frame, not the device's own mode of 1.
        waitFor("the work state") { IotGlobalFlowMgr.workStateLiveData.value?.mode == 3 }
        online.first { it.device == "d-H717D" }.let { assertTrue(!it.isOn); assertEquals(100, it.brightness) }
        command("H7172", -1, 0x33, 0x01, 1)
        command("H6008", 1, 0x33, 0x05, 7)
        // Neither later command replaces the work state, which stays on H717D, though H6008 still
        // shows in the online states.
        assertEquals("H717D", IotGlobalFlowMgr.workStateLiveData.value?.code)
        assertTrue(online.any { it.device == "d-H6008" })
        collector.cancel()
    }

    @Test
    fun aScriptRequestGoesOverIotAsItsIotCommandOrAsPtReal() {
        com.lanronia.script.freshPackages()
        signIn("iot-script@example.com")
        linked("L5001", "dev-9") { device, mgr ->
            fun write(instance: String, value: Int) = await(instance) {
                CmdBuilder<Int>("L5001", DeviceObj("L5001", "dev-9"), instance).setData(value).setWriteEncodeBle().build()
                    .sendRequest(mgr, sendType = IReq.SendType.ONLYIOT, targetType = Boolean.Companion::class.java, tag = "dev-9")
            }
            assertEquals(true, write("brightness", 40).getOrNull())
            assertEquals(40, device.brightness)
            // The IoT command carries the account topic of the signed-in user.
            assertEquals(UserInfoManager.getAccountTopic(), device.received.last { it["cmd"].asString == "brightness" }["accountTopic"].asString)
            assertEquals(true, write("temCalibration", 0x0102).getOrNull())
            val command = device.received.last()["data"].asJsonObject["command"].asJsonArray[0].asString
            // temCalibration goes as ptReal: the base64 command starts 0x33, 0x07, then 0x0102 as
            // the bytes 1, 2.
            assertEquals(listOf(0x33, 0x07, 1, 2), java.util.Base64.getDecoder().decode(command).take(4).map { it.toInt() })
        }
    }

    @Test
    fun aDecimalInAScriptsIotCommandReachesTheDeviceUnchanged() {
        com.lanronia.script.freshPackages()
        signIn("iot-decimal@example.com")
        linked("L5001", "dev-7") { device, mgr ->
            val sent = await("brightness") {
                CmdBuilder<Double>("L5001", DeviceObj("L5001", "dev-7"), "brightness").setData(10.05).setWriteEncodeBle().build()
                    .sendRequest(mgr, sendType = IReq.SendType.ONLYIOT, targetType = Boolean.Companion::class.java, tag = "dev-7")
            }
            // The val field holds the string 10.05, exactly the decimal given.
            assertEquals("10.05", device.received.last { it["cmd"].asString == "brightness" }["data"].asJsonObject["val"].asString)
            assertEquals(true, sent.getOrNull())
        }
    }

    @Test
    fun aLargeEffectWithoutBleGoesAsALinkOverIotAndFailsWhenTheLinkCannotBeHad() {
        com.lanronia.script.freshPackages()
        signIn("iot-url@example.com")
        linked("L5001", "dev-8") { device, mgr ->
            val base64 = java.util.Base64.getEncoder()
            // as SendScenesAction sends a scene
            fun scene() = await("lightScene") {
                // No sendType is given, so the request uses the default.
                CmdBuilder<LightScenes>("L5001", DeviceObj("L5001", "dev-8"), "lightScene").setJsPkgPriority(JsPkgPriority.COMMON)
                    .setData(LightScenes(1, 0x0203, base64.encodeToString(byteArrayOf(1, 0x10, 0x20, 0x30)), 0, false, "L5001", 20))
                    .setWriteEncodeBle().build().sendRequest(mgr, targetType = Boolean::class.java, tag = "dev-8")
            }
            assertEquals(true, scene().getOrNull())
            // The device's effect is 0x58, 0 followed by the scene's bytes after the first, and
            // its mode becomes 4.
            assertEquals(base64.encodeToString(byteArrayOf(0x58, 0, 0x10, 0x20, 0x30)), device.effect)
            assertEquals(4, device.mode)
            // a link of another type goes in the FF form, whose length is the link's
            TestBackend.server.iot().setLinkType(2)
            device.effect = null
            val other = scene()
            TestBackend.server.iot().setLinkType(1)
            assertEquals(true, other.getOrNull())
            // Under link type 2 the device still ends with the same effect bytes.
            assertEquals(base64.encodeToString(byteArrayOf(0x58, 0, 0x10, 0x20, 0x30)), device.effect)
            TestBackend.server.iot().setChannelsDown(true)
            // With the channels down no link can be had, so the request fails.
            assertTrue(scene().isFailure)
        }
    }

    /**
     * Twenty bytes with head written from index 0; for example frame(0x33, 0x04, 77) is 0x33,
     * 0x04, 77 and then 17 zeros.
     */
    private fun frame(vararg head: Int) = ByteArray(20).also { f -> head.forEachIndexed { i, b -> f[i] = b.toByte() } }
}
