/*
 * Robolectric tests of BleIotOpCommDialog switching a device on, either through the StandInBroker
 * over MQTT or over BLE to StandInPeripheral, and of the ways it fails. row() stores a DeviceInfo
 * both in the database and in DeviceManager.deviceInfoList. The dialog is then opened with
 * show(true, row), and each test waits on its tip text. setUp resets packages, turns Bluetooth on,
 * starts advertising and signs in. tearDown clears the user, disconnects Iot, runs 500 ms and
 * closes any broker still open.
 */
package com.lanronia.pad.common.comm

import android.app.Activity
import android.widget.TextView
import com.lanronia.ctlchannel.iot.Iot
import com.lanronia.ctlchannel.signIn
import com.lanronia.pad.waitFor
import com.lanronia.ctlchannel.runFor
import com.lanronia.pad.common.manager.UserInfoManager
import com.lanronia.pad.base.ui.R
import com.lanronia.pad.TestBackend
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.common.db.GovDatabaseManager
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.manager.DeviceManager
import com.lanronia.script.freshPackages
import com.lanronia.script.offMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stub.ble.StandInPeripheral
import stub.mqtt.StandInBroker
import stub.mqtt.StandInIotDevice

/** The On/Off dialog of a device card, against the stand-in server, broker, IoT device and peripheral. */
@RunWith(RobolectricTestRunner::class)
class BleIotOpCommDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val peripheral = StandInPeripheral("A4:C1:38:00:60:01", "L5001", ByteArray(16), encrypted = false)
    /**
     * Set by startBroker and closed in tearDown. It stays null when a test closes its broker
     * itself.
     */
    private var broker: StandInBroker? = null

    @Before
    fun setUp() {
        freshPackages()
        StandInPeripheral.setBluetoothOn(true)
        peripheral.advertise()
        signIn("dialog@example.com")
    }

    @After
    fun tearDown() {
        UserInfoManager.clear()
        Iot.disconnect()
        runFor(500)
        broker?.close()
    }

    private fun startBroker() = StandInBroker().also { b ->
        broker = b
        // Hands the broker's client certificate, private key and endpoint to the server's IoT
        // service.
        TestBackend.server.iot().issue(b.client.certificatePem, b.client.privateKeyPem, StandInBroker.ENDPOINT)
    }

    private fun row(connectType: Int) = DeviceInfo().apply {
        // The address and topic match the peripheral and the StandInIotDevice, so either link can
        // reach this row.
        sku = "L5001"; device = "dev-5001"; bleAddress = peripheral.address; topic = "device/L5001/1"
        supportConnectType = connectType
    }.also { offMain { GovDatabaseManager.saveDeviceInfo(it) }; DeviceManager.deviceInfoList.add(it) }

    private fun switchOn(row: DeviceInfo) = BleIotOpCommDialog(activity).apply { show(true, row) }

    private fun BleIotOpCommDialog.tip() = findViewById<TextView>(R.id.tv_tip).text.toString()

    private fun text(id: Int) = ResUtil.getStringRes(id)

    @Test
    fun theSwitchGoesOverIotAndTheRowIsMarkedOnline() {
        StandInIotDevice(startBroker(), "device/L5001/1", "L5001", "dev-5001").use { iotDevice ->
            val row = row(DeviceInfo.support_iot_ble_connect)
            val dialog = switchOn(row)
            waitFor("the result", ms = 30_000) { dialog.tip() == text(com.lanronia.pad.base.res.R.string.common_device_had_open) }
            assertTrue(iotDevice.on)
            // Only the IoT path may have been used: the device saw a turn command and the
            // peripheral received nothing.
            assertTrue(iotDevice.received.any { it["cmd"].asString == "turn" })
            assertTrue(peripheral.received.isEmpty())
            assertEquals(1, row.iotOnline)
        }
    }

    @Test
    fun whenIotCannotConnectTheSwitchGoesOverBle() {
        // The broker is registered and then closed at once, so the IoT connection cannot succeed
        // and the switch must go over BLE.
        startBroker().close()
        broker = null
        val row = row(DeviceInfo.support_iot_ble_connect)
        val dialog = switchOn(row)
        waitFor("the result", ms = 30_000) { dialog.tip() == text(com.lanronia.pad.base.res.R.string.common_device_had_open) }
        // The peripheral's state entry for 0x01 must read 1, and the row must be marked online
        // over BLE.
        assertEquals(1, peripheral.state[0x01]?.get(0)?.toInt())
        assertEquals(1, row.bleOnline)
    }

    @Test
    fun noUsableLinkFailsAtOnceAndNoResultInAMinuteFails() {
        val failed = text(com.lanronia.pad.base.res.R.string.common_op_failed)
        // With Bluetooth off and a BLE-only row there is no usable link, so the failure text must
        // appear without any timeout.
        StandInPeripheral.setBluetoothOn(false)
        val refused = switchOn(row(DeviceInfo.support_only_ble_connect))
        waitFor("the result") { refused.tip() == failed }

        StandInPeripheral.setBluetoothOn(true)
        // The peripheral goes away and does not return, so half a second later the dialog is still
        // showing the applying text.
        peripheral.drop(comeBack = false)
        val dialog = switchOn(row(DeviceInfo.support_only_ble_connect))
        runFor(500)
        assertEquals(text(com.lanronia.pad.base.res.R.string.home_op_applay), dialog.tip())
        // Moving the main looper a full minute ahead lets the dialog's timeout fire, which shows
        // the same failure text.
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(failed, dialog.tip())
    }
}
