package com.lanronia.pad.biz.home

import android.Manifest
import android.view.View
import android.view.ViewGroup
import com.lanronia.ctlchannel.iot.Iot
import com.lanronia.pad.base.ui.R as UiR
import com.lanronia.pad.biz.home.ui.activity.MainActivity
import com.lanronia.pad.biz.home.utils.PreviewStateManager
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.biz.user.ui.activity.LoginActivity
import com.lanronia.pad.common.manager.DeviceManager
import com.lanronia.pad.common.manager.UserInfoManager
import com.lanronia.pad.common.push.PushManager
import com.lanronia.pad.common.push.notification.NotifyManager
import com.lanronia.pad.idle
import com.lanronia.pad.server
import com.lanronia.pad.signIn
import com.lanronia.pad.waitFor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.io.File
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.ble.StandInPeripheral
import stub.mqtt.StandInBroker
import stub.mqtt.StandInIotDevice

/** Home's device states (status reads over IoT, BLE advertisements) and the home module's start and logout. */
@RunWith(RobolectricTestRunner::class)
class HomeStatusTest {
    private val home = server.home()
    private val email = "status${System.nanoTime()}@example.com"
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    /** The clock of RxJava's timers (MainActivity's status reads every 50 s). */
    private val ticks = TestScheduler()
    private var broker: StandInBroker? = null
    private val lamp = StandInPeripheral("A4:C1:38:00:13:01", "L5001", ByteArray(16), encrypted = false)

    @Before
    fun setUp() {
        RxJavaPlugins.setComputationSchedulerHandler { ticks }
        // MainActivity asks for the BLE permissions once per process: each test starts as a new one
        MainActivity::class.java.getDeclaredField("questPermissionPending").apply { isAccessible = true }.setBoolean(null, false)
        signIn(email)
        val permissions = arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(*permissions)
        lamp.advertise()
    }

    @After
    fun tearDown() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        idle()
        StandInPeripheral.setBluetoothOn(false)
        UserInfoManager.clear()
        Iot.disconnect()
        broker?.close()
        RxJavaPlugins.reset()
        PreviewStateManager.reset()
        RoomDataHelper.reset()
    }

    private fun light(id: String, topic: String = "device/L5001/$id") = mapOf("device" to id, "sku" to "L5001", "deviceName" to "Lamp $id",
        "skuType" to 1, "topic" to topic, "supportConnectType" to 1)
    private fun bleLight(id: String) = light(id, "") + mapOf("supportConnectType" to 2, "address" to lamp.address, "bleName" to "L5001")

    private fun open(cards: Int) {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("$cards cards and the model's package") {
            activity.roomPages().firstOrNull()?.binding?.deviceFlowLayout?.childCount == cards && File(activity.dataDir, "sku_protocol/L5001.html").exists()
        }
    }

    private fun offline(id: String) = activity.card("Lamp $id").findViewById<View>(UiR.id.ivOffline).visibility == View.VISIBLE
    private fun row(id: String) = DeviceManager.getDeviceInfo("L5001", id)!!
    /** Time passes for the app's looper and for RxJava's timers alike. */
    private fun pass(seconds: Long) = idle(seconds * 1000).also { ticks.advanceTimeBy(seconds, TimeUnit.SECONDS) }
    private fun scanning() = StandInPeripheral.scanner().activeScans.isNotEmpty()

    /** The stand-in broker, whose client certificate the server hands the account. */
    private fun iotBroker(): StandInBroker = StandInBroker().also { b ->
        broker = b
        server.iot().issue(b.client.certificatePem, b.client.privateKeyPem, StandInBroker.ENDPOINT)
    }

    @Test
    fun statusReadsAndAdvertisementsMarkTheCardsOnline() {
        val room = home.rooms(email)[0]
        home.addDevice(email, room, bleLight("B1"))
        listOf("W1", "W2").forEach { home.addDevice(email, room, light(it)) }
        StandInPeripheral.setBluetoothOn(true)
        val w1 = StandInIotDevice(iotBroker(), "device/L5001/W1", "L5001", "W1").apply { on = true; brightness = 40 }
        w1.use {
            open(3)
            // home links the account to IoT itself, no device control first
            waitFor("IoT ready") { Iot.isReady() }
            assertTrue(offline("W1") && offline("W2"))
            // the devices loaded: the app scans, and the light's advertisement marks it online
            waitFor("the scan", step = 200) { scanning() }
            waitFor("the BLE light online", step = 200) { lamp.advertise(); row("B1").bleOnline == 1 }

            // 3 s after start a status read goes to each IoT device: W1's answer sets its row, nothing answers for W2
            pass(3)
            waitFor("W1's answer", step = 200) { row("W1").iotOnline == 1 }
            assertEquals(listOf(1, 40), listOf(row("W1").switchState, row("W1").brightness))
            assertTrue(row("W2").iotOnline == 0 && offline("W2"))
            // the room redraws at most once a second of wall time, else on its 30 s tick (a late change within that
            // second skips the tick's redraw till the next one): W1's and B1's cards show it
            waitFor("W1's and B1's cards online") { Thread.sleep(1_100); pass(30); !offline("W1") && !offline("B1") }
            assertTrue(offline("W2"))

            // then every 50 s
            w1.on = false; w1.brightness = 70
            pass(50)
            waitFor("the next read", step = 200) { row("W1").brightness == 70 }
            assertEquals(0, row("W1").switchState)

            // and after a pull refresh
            w1.brightness = 20
            (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as SmartRefreshLayout).autoRefresh()
            waitFor("the read after the refresh", step = 200) { row("W1").brightness == 20 }
            assertTrue(offline("W2"))
        }
    }

    @Test
    fun theModuleStartsWithHomeAndBluetoothOnScansAndLogoutResetsTheEditState() {
        val room = home.rooms(email)[0]
        home.addDevice(email, room, bleLight("B1"))
        StandInPeripheral.setBluetoothOn(false)
        open(1)
        // HomeApplicationImpl's start: push on the event bus, notifications open home
        assertTrue(EventBus.getDefault().isRegistered(PushManager))
        assertEquals(MainActivity::class.java.name, NotifyManager.mainTabAc)
        idle(1_000)
        assertTrue("Bluetooth off: no scan", !scanning() && offline("B1"))

        StandInPeripheral.setBluetoothOn(true)
        waitFor("the scan", step = 200) { scanning() }
        waitFor("the BLE light online", step = 200) { lamp.advertise(); row("B1").bleOnline == 1 }
        Thread.sleep(1_100) // the room's redraw: at most once a second of wall time, else on its 30 s tick
        pass(30); idle()
        assertTrue(!offline("B1"))

        // a password changed elsewhere logs out: the home's room and preview state are reset
        assertEquals(room, RoomDataHelper.getCurrentColumnId())
        RoomDataHelper.reloadFlag = true
        PreviewStateManager.setPreviewState(true)
        server.accounts().changePassword(email, "secret-2")
        controller.pause().resume()
        waitFor("login") { shadowOf(activity.application).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        assertEquals(listOf(0, false, false), listOf(RoomDataHelper.getCurrentColumnId(), RoomDataHelper.reloadFlag, PreviewStateManager.previewing))
    }
}
