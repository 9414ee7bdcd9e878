/*
 * Drives one manager that holds both a BLE link and an IoT link to the same sku, with one
 * peripheral and one broker device behind them. The tests check which link carries each send. BOTH
 * goes over BLE while BLE is up and over IoT once BLE has failed. ONLYIOT goes over IoT. ONLYBLE
 * is refused without reaching either link while BLE is down. The IoT link needs issued credentials
 * and a signed-in user before startConnect. tearDown signs out before disconnecting, so the later
 * lost-link report starts no reconnect.
 */
package com.lanronia.ctlchannel

import com.lanronia.pad.waitFor
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.iot.Iot
import com.lanronia.ctlchannel.message.GMessageSingle
import com.lanronia.ctlchannel.req.IReq
import com.lanronia.encryp.ble.AESUtils
import com.lanronia.encryp.ble.EncryptionManagerPool
import com.lanronia.encryption.R
import com.lanronia.pad.TestBackend
import com.lanronia.pad.common.manager.UserInfoManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stub.ble.StandInPeripheral
import stub.mqtt.StandInBroker
import stub.mqtt.StandInIotDevice

@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class BothChannelsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A new broker for each test; tearDown closes it only after the IoT link has been ended.
     */
    private val broker = StandInBroker()

    /**
     * Signs out before ending the link, as IotChannelTest does: the SDK reports even a wanted
     * disconnect as a lost link a little later, and Iot answers that with a reconnect while someone
     * is signed in, which would take the next test's link down.
     */
    @After
    fun tearDown() {
        UserInfoManager.clear()
        Iot.disconnect()
        // Keeps the looper running while the late lost-link report arrives and no one is signed
        // in.
        runFor(500)
        broker.close()
    }

    @Test
    fun bothUsesBleWhileItIsUpElseIotAndTheForcedTypesPickOne() {
        // The server hands out this broker's client certificate, key and endpoint for the IoT link
        // to use.
        TestBackend.server.iot().issue(broker.client.certificatePem, broker.client.privateKeyPem, StandInBroker.ENDPOINT)
        signIn("both@example.com")
        StandInPeripheral.setBluetoothOn(true)
        // Releases pooled encryption managers so nothing from an earlier test reaches this
        // peripheral.
        EncryptionManagerPool.releaseAll()
        val peripheral = StandInPeripheral("A4:C1:38:00:20:01", "H6008", AESUtils.parseHexStr2Byte(context.getString(R.string.app_communication)), encrypted = false)
        peripheral.advertise()
        val device = StandInIotDevice(broker, "device/H6008/20", "H6008", "20")
        // Heartbeats are off, so peripheral.received holds only the frames this test sends.
        val mgr = ClientUnionFactory.buildBleIotMgr(peripheral.address, StandInPeripheral.SERVICE, StandInPeripheral.CHARACTERISTIC,
            timeout = 3_000, bleRetryCount = 1, bleScanFirst = false, topic = device.topic, sku = device.sku, deviceId = device.device, bleHeartEnabled = false)
        val merged = CopyOnWriteArrayList<ConnectStatus>()
        // Records every merged status for the whole test; it is cancelled near the end.
        val collector = kotlinx.coroutines.GlobalScope.launch { mgr.connectStatusFlow.collect { merged += it } }
        mgr.startConnect()
        // Sending starts only once both links are up, so the first BOTH send has a real choice of
        // link.
        waitFor("both links") { mgr.isSourceConnected(SourceType.BLE) && mgr.isSourceConnected(SourceType.IOT) }

        // Sends the frame 0xAA, b1 with the given SendType off the main thread and returns the
        // reply, which carries the link that answered and its code.
        fun send(type: IReq.SendType, b1: Int) = await("reply") {
            GMessageSingle<ByteArray>(StandInPeripheral.frame(0xAA.toByte(), b1.toByte())).apply { mSendType = type }.send(mgr)
        }
        // Counts only ptReal commands, so other traffic the device receives, such as online
        // checks, is left out.
        fun iotWrites() = device.received.count { it["cmd"].asString == "ptReal" }
        // With BLE up, BOTH is answered over BLE, and IoT gets no ptReal.
        assertEquals(SourceType.BLE to 200, send(IReq.SendType.BOTH, 1).let { it.sourceType to it.code })
        assertEquals(0, iotWrites())
        assertEquals(SourceType.IOT to 200, send(IReq.SendType.ONLYIOT, 2).let { it.sourceType to it.code })
        assertEquals(1, iotWrites())

        // comeBack = false keeps the peripheral away, so BLE settles at CONNECT_FAILED.
        peripheral.drop(comeBack = false)
        waitFor("BLE down") { mgr.bleClient.getConnectStatus() == ConnectStatus.CONNECT_FAILED }
        // IoT is still up, so the merged status last reported stays CONNECT_SUC.
        assertEquals(ConnectStatus.CONNECT_SUC, merged.last())
        // Noted so the ONLYBLE send below can be shown to write nothing to the peripheral.
        val sentOverBle = peripheral.received.size
        // BOTH now falls back to IoT: the reply comes from IOT and the ptReal count rises to 2.
        assertEquals(SourceType.IOT to 200, send(IReq.SendType.BOTH, 3).let { it.sourceType to it.code })
        assertEquals(2, iotWrites())
        val forced = send(IReq.SendType.ONLYBLE, 4)
        // ONLYBLE is not rerouted: it is answered as BLE with a code other than 200.
        assertTrue(forced.sourceType == SourceType.BLE && forced.code != 200)
        // Neither the device nor the peripheral received the ONLYBLE frame.
        assertEquals(2 to sentOverBle, iotWrites() to peripheral.received.size)
        assertTrue(merged.contains(ConnectStatus.CONNECT_ING))

        // Closed off the main thread so the looper keeps delivering while the manager shuts down.
        await("close") { mgr.suspendClose() }
        collector.cancel()
        device.close()
    }

    @Test
    fun aBleOnlySendWhileBleIsOffAndIotIsUpIsAnsweredUnconnected() {
        TestBackend.server.iot().issue(broker.client.certificatePem, broker.client.privateKeyPem, StandInBroker.ENDPOINT)
        signIn("both-ble-off@example.com")
        // Bluetooth is off from the start, so BLE fails while IoT connects.
        StandInPeripheral.setBluetoothOn(false)
        val device = StandInIotDevice(broker, "device/H6008/21", "H6008", "21")
        val mgr = ClientUnionFactory.buildBleIotMgr("A4:C1:38:00:20:02", StandInPeripheral.SERVICE, StandInPeripheral.CHARACTERISTIC,
            timeout = 3_000, bleRetryCount = 1, bleScanFirst = false, topic = device.topic, sku = device.sku, deviceId = device.device, bleHeartEnabled = false)
        mgr.startConnect()
        // Waits for both outcomes so the send meets exactly this mixed state.
        waitFor("IoT up, BLE failed") { mgr.isSourceConnected(SourceType.IOT) && mgr.bleClient.getConnectStatus() == ConnectStatus.CONNECT_FAILED }

        // ONLYBLE with BLE down is answered at once, even though IoT could carry it.
        val forced = await("reply") {
            GMessageSingle<ByteArray>(StandInPeripheral.frame(0xAA.toByte(), 1)).apply { mSendType = IReq.SendType.ONLYBLE }.send(mgr)
        }
        // 106: unconnected, answered before anything is sent
        assertEquals(SourceType.BLE to 106, forced.sourceType to forced.code)
        await("close") { mgr.suspendClose() }
        device.close()
    }
}
