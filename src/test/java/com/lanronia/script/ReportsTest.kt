/*
 * Checks the read side of the script layer for sku L5001. One test builds and decodes the
 * heartbeat through BleReadCmdGenerator. The other feeds scan results into ScanRecordParseUtils
 * and reads the updated rows back from DeviceManager. setUp fetches fresh script packages before
 * each test, and tearDown clears DeviceManager, whose list row() fills. Script and database calls
 * run through offMain, so they block off the main looper while the test keeps idling it.
 */
package com.lanronia.script

import com.lanronia.pad.waitFor
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.pad.common.db.GovDatabaseManager
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.manager.DeviceManager
import com.lanronia.pad.common.utils.ScanRecordParseUtils
import com.lanronia.script.bean.DeviceObj
import com.lanronia.script.bean.HeartInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.ble.StandInPeripheral

@RunWith(RobolectricTestRunner::class)
class ReportsTest {
    private val obj = DeviceObj("L5001", "dev-5001")

    @Before
    fun setUp() = freshPackages()

    @After
    fun tearDown() = DeviceManager.clear()

    @Test
    fun theModelsBleReadGivesTheHeartbeatAndItsScriptDecodesReports() {
        val generator = BleReadCmdGenerator("L5001", obj)
        val heartbeat = offMain { generator.buildBytes4Instance("heartBeat", "L5001") }
        // Only the first two bytes of the built heartbeat are compared.
        assertArrayEquals(byteArrayOf(0xAA.toByte(), 0x01), heartbeat!!.copyOf(2))

        var posted: HeartInfo? = null
        // The parser is chosen by the two header bytes and the instance name. Its callback
        // receives the decoded value later, hence the wait below.
        val adapter = offMain { generator.loadReadParser<HeartInfo>(listOf(0xAA.toByte(), 0x01), "heartBeat") { posted = it } }
        // A payload of one byte 1 followed by 16 zero bytes must decode to a HeartInfo with
        // switchState 1.
        val value = offMain { adapter.transObj4Ble(byteArrayOf(1) + ByteArray(16), 0xAA.toByte(), 0x01, SourceType.BLE) }
        assertEquals(1, (value as HeartInfo).switchState)
        waitFor("the posted value") { posted != null }
        assertEquals(1, posted!!.switchState)

        // The COMMON package builds no heartbeat read, so the same call returns null.
        val noBleRead = BleReadCmdGenerator("COMMON", obj)
        assertNull(offMain { noBleRead.buildBytes4Instance("heartBeat", "COMMON") })
    }

    private fun row(address: String, name: String, groupOrder: Int = 0) = DeviceInfo().apply {
        sku = "L5001"; device = "dev-$name"; bleAddress = address; bleName = name; this.groupOrder = groupOrder
    }.also { offMain { GovDatabaseManager.saveDeviceInfo(it) }; DeviceManager.deviceInfoList.add(it) }

    /** The scan result of a device that advertises its name and manufacturer data [payload]. */
    private fun scan(address: String, name: String, vararg payload: Int): ScanResult {
        val device = StandInPeripheral.adapter().getRemoteDevice(address).also { shadowOf(it).setName(name) }
        // Each length byte counts the bytes after it. For the name "L5001_6001" (10 characters) it
        // is 11. For a four-value payload it is 7: the type byte, the two fixed bytes and the
        // payload.
        val record = byteArrayOf(2, 1, 6, (name.length + 1).toByte(), 9) + name.toByteArray() +
            byteArrayOf((payload.size + 3).toByte(), 0xFF.toByte(), 0x01, 0x02) + payload.map { it.toByte() }
        // The scan is given an RSSI of -50 and the current time as its timestamp.
        return ScanResult(device, ScanRecord.parseFromBytes(record), -50, System.nanoTime())
    }

    @Test
    fun broadcastsOfKnownDevicesAreDecodedIntoTheirRows() {
        val lamp = row("A4:C1:38:00:60:01", "L5001_6001")
        // The script must decode payload 1, 2, 0, 1 for this known address, marking the lamp's row
        // online and switched on.
        offMain { ScanRecordParseUtils.parseGeneralBroadcastByJs(scan(lamp.bleAddress!!, lamp.bleName!!, 1, 2, 0, 1)) }
        assertEquals(1, DeviceManager.getDeviceInfo("L5001", lamp.device)!!.bleOnline)
        assertEquals(1, DeviceManager.getDeviceInfo("L5001", lamp.device)!!.switchState)

        val thermometer = row("A4:C1:38:00:60:02", "L5001_6002", groupOrder = 1)
        // The thermometer path is given its row directly, unlike the general broadcast path.
        offMain { ScanRecordParseUtils.dealThermometerBroadcast(scan(thermometer.bleAddress!!, thermometer.bleName!!, 0x09, 0x29, 0x11, 0x5C, 80, 1), thermometer) }
        // Bytes 0x09 and 0x29 are read high byte first into temperature 0x0929 (2345); the value
        // 80 lands in battery.
        assertEquals(0x0929, DeviceManager.getDeviceInfo("L5001", thermometer.device)!!.temperature)
        assertEquals(80, DeviceManager.getDeviceInfo("L5001", thermometer.device)!!.battery)
    }
}
