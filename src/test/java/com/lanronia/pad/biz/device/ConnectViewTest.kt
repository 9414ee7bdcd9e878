package com.lanronia.pad.biz.device

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.lanronia.pad.biz.device.DevicePages.device
import com.lanronia.pad.idle
import com.lanronia.pad.biz.device.DevicePages.intentFor
import com.lanronia.pad.waitFor
import com.google.gson.Gson
import com.lanronia.pad.common.bean.DeviceSplice
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.manager.DeviceManager
import com.lanronia.pad.common.skubusiness.activity.BaseSkuDetailActivity
import com.lanronia.pad.nextStarted
import stub.mqtt.StandInIotDevice
import com.lanronia.pad.dialog
import com.lanronia.pad.base.ui.dialog.GovDialog
import android.bluetooth.BluetoothAdapter
import com.lanronia.pad.biz.device.ui.activity.LightDetailActivity
import com.lanronia.pad.biz.device.ui.widget.ConnectUiView
import com.lanronia.pad.common.manager.SkuConfigManager
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.ble.StandInPeripheral

/** The light page's connect area before any link: a model the server doesn't know, missing permissions, no device. */
@RunWith(RobolectricTestRunner::class)
class ConnectViewTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Prefix H62 with a fresh suffix gives a model the server has no config for unless a test puts
     * one.
     */
    private val info = DevicePages.newDevice("H62")

    @Before
    fun setUp() {
        com.lanronia.pad.signIn()
    }

    /**
     * Grants or denies all four permissions and sets Bluetooth and the GPS provider to match, so
     * every precondition the connect area lists flips together.
     */
    private fun allowed(yes: Boolean) {
        val permissions = arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (yes) shadowOf(app).grantPermissions(*permissions) else shadowOf(app).denyPermissions(*permissions)
        StandInPeripheral.setBluetoothOn(yes)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, yes)
    }

    private var controller: ActivityController<LightDetailActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        idle()
    }

    /**
     * setup() takes the page to resumed; idle() then runs the work queued on opening before the
     * page is handed back.
     */
    private fun open(): LightDetailActivity {
        controller = Robolectric.buildActivity(LightDetailActivity::class.java, intentFor(LightDetailActivity::class.java, info)).setup()
        idle()
        return controller!!.get()
    }

    /**
     * A toast's view is either a bare TextView or a layout holding toast_msg, so both are tried in
     * that order.
     */
    private fun lastToast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()
        ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.lanronia.pad.base.ui.R.id.toast_msg)?.text?.toString()

    @Test
    fun aModelWithoutConfigShowsDisconnectedAndRetryFetchesTheConfig() {
        allowed(true)
        val page = open()
        val view = page.findViewById<ConnectUiView>(R.id.spaceConnectUi).mBinding
        // Without a config the page shows disconnected with a Retry button and keeps the close
        // area hidden.
        waitFor("disconnected") { view.tvDisConnect.visibility == View.VISIBLE }
        assertEquals("Retry", view.btnReConnect.text.toString())
        assertEquals("The device is disconnected.", view.tvDisConnectDes.text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.spaceCloseUi).visibility)

        // Retry asks the server, which answers Unknown model; once a config is put, a second Retry
        // more than 500 ms later stores it.
        view.btnReConnect.performClick()
        waitFor("the server's answer") { lastToast() == "Unknown model" }
        device.putSkuConfig(info.sku, "{}", "", """[{"funcType":1,"funcCode":1}]""")
        Thread.sleep(600) // the button's double-tap guard reads the wall clock
        view.btnReConnect.performClick()
        waitFor("config kept") { SkuConfigManager.getSkuConfig(info.sku)?.configVersion == 1 }
    }

    @Test
    fun missingPermissionsAreListedWithTheSettingsButton() {
        allowed(false)
        // Bluetooth only, so both the Bluetooth and the location preconditions apply; each missing
        // one gets its own line, and the button turns to Go to Settings.
        info.supportConnectType = 2 // Bluetooth only
        val page = open()
        val view = page.findViewById<ConnectUiView>(R.id.spaceConnectUi).mBinding
        waitFor("disconnected") { view.tvDisConnect.visibility == View.VISIBLE }
        assertEquals(
            "Please check that:\n·Bluetooth permission is not granted\n·Location permission is not granted" +
                "\n·Bluetooth is turned off\n·Location services are turned off",
            view.tvDisConnectDes.text.toString()
        )
        assertEquals("Go to Settings", view.btnReConnect.text.toString())
    }

    /** The switch alone: the adapter's state change (setState) leaves later GATT links in this JVM without the Bluetooth service. */
    private fun bluetooth(on: Boolean) {
        // Sets the shadow adapter's enabled flag and broadcasts the matching state change so the
        // page's receivers see it.
        shadowOf(StandInPeripheral.adapter()).setEnabled(on)
        app.sendBroadcast(android.content.Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF))
    }

    /**
     * Waits for a GovDialog titled with the open_bluetooth string and returns its binding so the
     * test can press a button.
     */
    private fun bluetoothAsk() = com.lanronia.pad.base.res.R.string.open_bluetooth.let { title ->
        waitFor("the ask to turn Bluetooth on") { dialog<GovDialog>()?.binding?.tvTitle?.text?.toString() == app.getString(title) }
        dialog<GovDialog>()!!.binding
    }

    @Test
    fun bluetoothOffIsListedAndTheButtonAsksToTurnItOnThenTheLampLinks() {
        val lamp = DevicePages.standIn()
        DevicePages.linkReady(lamp)
        bluetooth(false)
        lamp.state[0x01] = byteArrayOf(1)
        device.putSkuConfig("L5001", "{}", null, """[{"funcType":1,"funcCode":0}]""")
        // The page is aimed at the advertising lamp, Bluetooth only, with register 0x01 on.
        info.apply { sku = "L5001"; bleAddress = lamp.address; supportConnectType = 2 }
        val page = open()
        val view = page.findViewById<ConnectUiView>(R.id.spaceConnectUi).mBinding
        bluetoothAsk().btnCancel.performClick() // asked on opening: no
        waitFor("disconnected") { view.tvDisConnect.visibility == View.VISIBLE }
        // Permissions and location are on, so Bluetooth is the only line listed.
        assertEquals("Please check that:\n·Bluetooth is turned off", view.tvDisConnectDes.text.toString())

        // Retry asks again; accepting starts the system's ACTION_REQUEST_ENABLE screen, which the
        // test answers by switching Bluetooth on.
        view.btnReConnect.performClick()
        bluetoothAsk().btnSure.performClick()
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app).nextStartedActivity.action)
        bluetooth(true)
        Thread.sleep(600) // doConnect's double-tap guard (wall clock, 500 ms) drops a connect too soon after the one on opening
        controller!!.pause().resume() // back from the system's screen: the permission chain goes on and connects
        // Linked: the content shows and the connect area is gone.
        waitFor("the lamp's content") { page.findViewById<View>(R.id.includeContent).visibility == View.VISIBLE }
        assertEquals(View.GONE, page.findViewById<View>(R.id.spaceConnectUi).visibility)
    }

    @Test
    fun aDeviceThatNeverAnswersOverIotIsShownDisconnectedAfterTheStatusWait() {
        DevicePages.withBroker {
            device.putSkuConfig("L5001", "{}", null, """[{"funcType":1,"funcCode":0}]""")
            info.apply { sku = "L5001"; topic = "device/L5001/absent"; supportConnectType = 1 } // IoT only, nothing on that topic
            val view = open().findViewById<ConnectUiView>(R.id.spaceConnectUi).mBinding
            // The area shows connecting first, then disconnected once the status wait runs out,
            // with the same texts as an unknown model.
            waitFor("connecting") { view.tvConnecting.visibility == View.VISIBLE }
            waitFor("disconnected", ms = 40_000) { view.tvDisConnect.visibility == View.VISIBLE } // the IoT wait runs on real time (20 s)
            assertEquals("The device is disconnected.", view.tvDisConnectDes.text.toString())
            assertEquals("Retry", view.btnReConnect.text.toString())
        }
    }

    @Test
    fun aJoinedSubLightReachedOnlyOverIotNamesItsMainDeviceAndOpensIt() {
        DevicePages.withBroker { broker ->
            StandInIotDevice(broker, "device/L5001/sub-1", "L5001", "sub-1").use {
                val lamp = DevicePages.standIn()
                // The lamp is linked and then dropped for good, so only the IoT device answering
                // on sub-1's topic can reach the page.
                DevicePages.linkReady(lamp)
                lamp.drop(comeBack = false) // out of Bluetooth reach
                device.putSkuConfig("L5001", "{}", null, """[{"funcType":1,"funcCode":0}]""")
                val main = DevicePages.newDevice("L").apply { sku = "L5001"; device = "main-1"; deviceName = "Main lamp" }
                // The main device joins the current device list, and the sub-light's record names
                // it with joinState 1 while its own joinState is 2.
                DeviceManager.getCurrentDeviceInfo().add(main)
                info.apply {
                    sku = "L5001"; device = "sub-1"; bleAddress = lamp.address; topic = "device/L5001/sub-1"; supportConnectType = 3; joinState = 2
                    curtainLightDeviceDTOList = listOf(Gson().fromJson("""{"sku":"L5001","device":"main-1","deviceName":"Main lamp","joinState":1}""", DeviceSplice::class.java))
                }
                open()
                // Up to 60 s for the IoT status to arrive and the join dialog to name Main lamp.
                waitFor("the dialog", ms = 60_000) { dialog<GovDialog>()?.binding?.tvMessage?.text?.toString() == "This light is joined to Main lamp. Control it from Main lamp." }
                dialog<GovDialog>()!!.binding.btnSure.performClick()
                idle() // (the page then closes, 10 ms on: without the opened page on top a later status's dialog would find no activity)
                // Confirming opens the detail page for main-1, carried in the device info extra.
                val opened = nextStarted()
                assertEquals("main-1", (opened?.getSerializableExtra(BaseSkuDetailActivity.EXTRA_DEVICE_INFO_KEY) as DeviceInfo?)?.device)
            }
        }
    }
}
