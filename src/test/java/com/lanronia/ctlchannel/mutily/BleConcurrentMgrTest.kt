/*
 * Drives BleConcurrentMgr.startConnectFlow against StandInPeripheral devices under Robolectric,
 * then checks each BleSendItem's result, the single end reported through flowCallback and the
 * state the commands left on each peripheral. setUp switches Bluetooth on and points flowCallback
 * at ends. run starts the flow and then polls until ends gets an entry, so every assertion reads
 * results only after the flow has reported its end.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.await
import com.lanronia.ctlchannel.mutily.model.BleSendItem
import com.lanronia.pad.waitFor
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.ble.StandInPeripheral
import stub.ble.StandInPeripheral.Companion.frame

/** Many devices at once (BleConcurrentMgr.startConnectFlow, as OneClickSendMgr runs a one-click rule's BLE part). */
@RunWith(RobolectricTestRunner::class)
class BleConcurrentMgrTest {
    /**
     * A thread-safe list, so the callback can append from whichever thread reports the end while
     * waitFor reads it. Both tests expect exactly one entry.
     */
    private val ends = CopyOnWriteArrayList<Boolean>()

    @Before
    fun setUp() {
        StandInPeripheral.setBluetoothOn(true)
        // Rebound in every setUp so that this test's ends list, not an earlier test's, receives
        // the flow's end.
        BleConcurrentMgr.flowCallback = { ends += it }
    }

    /** A rule's BLE item as OneClickSendMgr builds it. */
    private fun item(key: String, device: String, address: String?, name: String?, command: ByteArray) = BleSendItem(
        address, name, "L5001", device, StandInPeripheral.SERVICE, StandInPeripheral.CHARACTERISTIC, key, 0, key, listOf(command), false
    )

    private fun run(items: List<BleSendItem>) {
        // The 3000 ms scan timeout keeps the device search short. waitFor then allows up to 60 s
        // of wall time for the whole flow to report its end.
        await("the flow's start") { BleConcurrentMgr.startConnectFlow(items, BleMutilyConfig.Builder().withScanTimeout(3_000).build()) }
        waitFor("the flow's end", ms = 60_000) { ends.isNotEmpty() }
    }

    @Test
    fun oneLinkPerDeviceCarriesAllItsCommandsNameOnlyDevicesAreScannedForAndItemsWithNeitherFail() {
        val known = StandInPeripheral("A4:C1:38:00:70:01", "L5001_7001", ByteArray(16), encrypted = false).apply { advertise() }
        val named = StandInPeripheral("A4:C1:38:00:70:02", "L5001_7002", ByteArray(16), encrypted = false).apply { advertise() }
        val items = listOf(
            item("r1", "d1", known.address, null, frame(0x33, 0x01, byteArrayOf(1))),
            item("r2", "d1", known.address, null, frame(0x33, 0x04, byteArrayOf(50))),
            item("r3", "d2", null, named.name, frame(0x33, 0x01, byteArrayOf(1))),
            item("r4", "d3", null, null, frame(0x33, 0x01, byteArrayOf(1))),
        )
        // d1 has two items on one known address, d2 is found by name alone, and d3 has neither an
        // address nor a name.
        run(items)
        // Results come back in item order: r1 to r3 succeed, and r4 fails because it has no
        // address or name to reach.
        assertEquals(listOf(true, true, true, false), items.map { it.finallyResult })
        assertEquals(listOf(true), ends)
        // Both of d1's commands reached the same peripheral: register 0x01 holds 1 and register
        // 0x04 holds 50, the payload bytes of r1 and r2.
        assertEquals(listOf(1, 50), listOf(known.state[0x01]!![0].toInt(), known.state[0x04]!![0].toInt()))
        assertEquals(1, named.state[0x01]!![0].toInt())
    }

    @Test
    fun withBluetoothOffEveryItemFails() {
        // With the adapter off, neither the address item nor the name item can connect.
        StandInPeripheral.setBluetoothOn(false)
        val items = listOf(item("r1", "d1", "A4:C1:38:00:70:03", null, frame(0x33, 0x01, byteArrayOf(1))), item("r2", "d2", null, "L5001_7004", frame(0x33, 0x01)))
        run(items)
        // Each item still gets a result, and that result is false. The flow also still reports
        // exactly one end, which is true.
        assertEquals(listOf(true, true), items.map { it.hasResult && !it.finallyResult })
        assertEquals(listOf(true), ends)
    }
}
