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

/** The light page's connect area before any link: a model the server doesn't know, missing permissions. */
@RunWith(RobolectricTestRunner::class)
class ConnectViewTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val info = DevicePages.newDevice("H62")

    @Before
    fun setUp() {
        com.lanronia.pad.signIn()
    }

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

    private fun open(): LightDetailActivity {
        controller = Robolectric.buildActivity(LightDetailActivity::class.java, intentFor(LightDetailActivity::class.java, info)).setup()
        idle()
        return controller!!.get()
    }

    private fun lastToast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()
        ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.lanronia.pad.base.ui.R.id.toast_msg)?.text?.toString()

    @Test
    fun aModelWithoutConfigShowsDisconnectedAndRetryFetchesTheConfig() {
        allowed(true)
        val page = open()
        val view = page.findViewById<ConnectUiView>(R.id.spaceConnectUi).mBinding
        waitFor("disconnected") { view.tvDisConnect.visibility == View.VISIBLE }
        assertEquals("Retry", view.btnReConnect.text.toString())
        assertEquals("The device is disconnected.", view.tvDisConnectDes.text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.spaceCloseUi).visibility)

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
}
