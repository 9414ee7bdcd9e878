/*
 * Covers a manager with only a BLE link. It checks connecting with a session key, failing when
 * Bluetooth is off or the peripheral never appears, and the codes replies come back with. It also
 * checks how TimeoutHandler hands a reply back to its sender, and checks the heartbeat. device()
 * makes an advertising peripheral and records whether it encrypts. mgr() builds a manager, queues
 * it for closing in tearDown, routes its statuses into one list and starts connecting. Status
 * waits poll bleClient while the main looper runs, and sends go through await so replies can
 * arrive meanwhile.
 */
package com.lanronia.ctlchannel.ble

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lanronia.ctlchannel.ClientUnionFactory
import com.lanronia.ctlchannel.ClientUnionMgr
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.core.looper.TimeoutHandler
import com.lanronia.ctlchannel.heart.HeartGMessage
import com.lanronia.ctlchannel.message.GMessageMulti
import com.lanronia.ctlchannel.message.GMessageSingle
import com.lanronia.ctlchannel.await
import com.lanronia.ctlchannel.send
import com.lanronia.pad.waitFor
import com.lanronia.encryp.ble.AESUtils
import com.lanronia.encryp.ble.EncryptionManagerPool
import com.lanronia.encryption.R
import com.lanronia.pad.common.utils.EncryptSupportMgr
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.ble.StandInPeripheral
import stub.ble.StandInPeripheral.Companion.frame

@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class BleChannelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Read from the app's resources and shared by every peripheral here.
     */
    private val key = AESUtils.parseHexStr2Byte(context.getString(R.string.app_communication))
    /**
     * Every manager built here, including the idle one, is closed in tearDown.
     */
    private val mgrs = mutableListOf<ClientUnionMgr>()
    /**
     * Statuses from all managers, in order of arrival.
     */
    private val statuses = CopyOnWriteArrayList<ConnectStatus>()

    @Before
    fun setUp() {
        StandInPeripheral.setBluetoothOn(true)
        // Releases pooled encryption managers so no state from an earlier test carries over.
        EncryptionManagerPool.releaseAll()
    }

    @After
    fun tearDown() = mgrs.forEach { m -> await("close") { m.suspendClose() } }

    /**
     * Address and name both come from n; for example n = 4 gives A4:C1:38:00:10:04 and H6004.
     * Whether the device encrypts is recorded for its address before it advertises.
     */
    private fun device(n: Int, encrypted: Boolean = true) =
        StandInPeripheral("A4:C1:38:00:10:%02X".format(n), "H60%02d".format(n), key, encrypted).also {
            EncryptSupportMgr.putBleBroadVersion(it.address, encrypted)
            it.advertise()
        }

    /**
     * scanFirst defaults to false, so the manager connects straight to the address.
     */
    private fun mgr(device: StandInPeripheral, heart: HeartGMessage? = null, timeout: Long = 8_000, retry: Int = 1, scanFirst: Boolean = false) =
        ClientUnionFactory.buildBleMgr(device.address, StandInPeripheral.SERVICE, StandInPeripheral.CHARACTERISTIC, heart, timeout,
            bleRetryCount = retry, bleScanFirst = scanFirst, isSupportMtuCmd = false).also { m ->
            mgrs += m
            m.statusCallback = { statuses += it }
            m.startBleConnect()
        }

    private fun ClientUnionMgr.awaitStatus(status: ConnectStatus) = waitFor("$status") { bleClient.getConnectStatus() == status }

    @Test
    fun connectsWithServicesNotificationsAndASessionKeyOrFails() {
        val device = device(1)
        val mgr = mgr(device)
        mgr.awaitStatus(ConnectStatus.CONNECT_SUC)
        // distinct() drops repeated statuses, so only the order CONNECT_ING then CONNECT_SUC is
        // checked.
        assertEquals(listOf(ConnectStatus.CONNECT_ING, ConnectStatus.CONNECT_SUC), statuses.distinct())
        // A session key on the peripheral shows the key exchange finished.
        assertNotNull(device.sessionKey)

        StandInPeripheral.setBluetoothOn(false)
        // With Bluetooth off, device 2 fails; Bluetooth is back on before the next case.
        mgr(device(2)).awaitStatus(ConnectStatus.CONNECT_FAILED)
        StandInPeripheral.setBluetoothOn(true)

        // This peripheral never advertises, so its connect can only end by the timeout.
        val unanswered = StandInPeripheral("A4:C1:38:00:10:03", "H6003", key)
        val start = System.currentTimeMillis()
        mgr(unanswered, timeout = 1_500).awaitStatus(ConnectStatus.CONNECT_FAILED)
        // Failure comes no earlier than the full 1.5 s timeout.
        assertTrue(System.currentTimeMillis() - start >= 1_500)
    }

    @Test
    fun commandsGetTheirRepliesRefusalsTimeoutsAndReports() {
        val device = device(4)
        val mgr = mgr(device)
        mgr.awaitStatus(ConnectStatus.CONNECT_SUC)
        // A read of 0xAA 0x05 with payload 1 is answered with the plain 0xAA 0x05 frame.
        val read = await("read") { GMessageSingle<ByteArray>(frame(0xAA.toByte(), 0x05, byteArrayOf(1))).send(mgr) }
        assertEquals(200, read.code)
        assertArrayEquals(frame(0xAA.toByte(), 0x05), read.data)

        val packets = (1..3).map { frame(0xA1.toByte(), it.toByte()) }
        // The multi send writes its packets in order, so they are the peripheral's last three
        // writes.
        assertEquals(200, await("multi") { GMessageMulti<ByteArray>(packets).send(mgr) }.code)
        assertEquals(packets.map { it.toList() }, device.received.takeLast(3).map { it.toList() })

        device.refuseWrites = true
        // A refused write comes back as 404.
        assertEquals(404, await("refused") { GMessageSingle<ByteArray>(frame(0x33, 0x01, byteArrayOf(1))).send(mgr) }.code)
        device.refuseWrites = false
        device.silent = true
        // A device that stays silent gives 102.
        assertEquals(102, await("silent") { GMessageSingle<ByteArray>(frame(0xAA.toByte(), 0x06)).send(mgr) }.code)
        device.silent = false

        assertEquals(500, await("mtu") { mgr.requestMtu() })
        val reports = mgr.takeBleReportFlow()!!
        // Collection starts before the push, and the 100 ms sleep gives first() time to subscribe.
        val report = kotlinx.coroutines.GlobalScope.async { withTimeout(5_000) { reports.first() } }
        Thread.sleep(100)
        device.push(frame(0xAA.toByte(), 0x55))
        assertArrayEquals(frame(0xAA.toByte(), 0x55), await("report") { report.await() }.value)

        // Only the loops run and no connect is started, so a send on this manager gets 106.
        val idle = ClientUnionFactory.buildBleMgr("A4:C1:38:00:10:05", StandInPeripheral.SERVICE, StandInPeripheral.CHARACTERISTIC, isSupportMtuCmd = false)
        mgrs += idle
        idle.startLoops()
        assertEquals(106, await("no link") { GMessageSingle<ByteArray>(frame(0xAA.toByte(), 0x05)).send(idle) }.code)
    }

    @Test
    fun aSenderWokenByAReplyThatAtOnceWaitsOnItsNextMessageIsWokenByThatReplyToo() {
        val handler = TimeoutHandler()
        val (first, second) = listOf(0x04, 0x01).map { GMessageSingle<ByteArray>(frame(0xAA.toByte(), it.toByte())) }
        // as the send loop can be: resumed on the reply's thread, it sends the next message and waits before the wake-up returns
        val sender = kotlinx.coroutines.GlobalScope.launch(Dispatchers.Unconfined) {
            for (message in listOf(first, second)) {
                handler.updateCurrentMsg(message)
                handler.wait4ReceiveCallback(message, System.currentTimeMillis(), 5_000) {}
            }
        }
        // Wakes the sender for the first message; before this call returns, the sender is already
        // waiting on the second.
        handler.deliveryMsgResult(frame(0xAA.toByte(), 0x04), SourceType.BLE)
        // Must still wake the sender; if it does not, join fails at its 1 s limit.
        handler.deliveryMsgResult(frame(0xAA.toByte(), 0x01), SourceType.BLE)
        await("the second reply's wake-up", ms = 1_000) { sender.join() }
    }

    @Test
    fun theHeartbeatGoesEveryIntervalUnlessSkipped() {
        val device = device(6)
        val beats = CopyOnWriteArrayList<Int>()
        // Records the code of each answered heartbeat.
        val heart = HeartGMessage(StandInPeripheral.SERVICE, StandInPeripheral.CHARACTERISTIC).apply { callback = { beats += it.code } }
        val mgr = mgr(device, heart)
        mgr.awaitStatus(ConnectStatus.CONNECT_SUC)
        val interval = mgr.bleClient.heartInterval
        // Moves the main looper clock on by one heartbeat interval so a beat falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(interval))
        waitFor("a heartbeat answered") { beats.isNotEmpty() }
        // The heartbeat frame starts with 0xAA, 0x01.
        assertEquals(listOf(0xAA.toByte(), 0x01.toByte()), device.received.last().take(2))
        assertEquals(200, beats.first())

        // Once the skip check returns true, beats are skipped.
        mgr.bleClient.setRealTimeSkipHeart { true }
        val sent = device.received.size
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(interval)) }
        Thread.sleep(200)
        // Three intervals and a 200 ms sleep add no writes.
        assertEquals(sent, device.received.size)
    }
}
