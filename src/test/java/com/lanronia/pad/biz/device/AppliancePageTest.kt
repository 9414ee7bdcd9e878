package com.lanronia.pad.biz.device

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lanronia.pad.biz.device.DevicePages.device
import com.lanronia.pad.idle
import com.lanronia.pad.biz.device.DevicePages.intentFor
import com.lanronia.pad.waitFor
import com.lanronia.pad.biz.device.databinding.LayoutHomeAppliancesComponentBinding
import com.lanronia.pad.biz.device.ui.activity.HomeAppliancesDetailActivity
import com.lanronia.pad.biz.device.ui.adapter.HomeAppliancesModeAdapter
import com.lanronia.pad.biz.device.ui.viewMode.HomeAppliancesVM
import com.lanronia.pad.common.manager.SettingInfoManager
import com.lanronia.pad.common.db.table.DeviceInfo
import stub.mqtt.StandInIotDevice
import com.lanronia.pad.common.utils.TempKVImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stub.ble.StandInPeripheral

/** The appliance page linked to the stand-in appliance (model L5001, Bluetooth only): on/off, modes and gear, faults. */
@RunWith(RobolectricTestRunner::class)
class AppliancePageTest {
    private val unit = DevicePages.standIn()
    private val info = DevicePages.newDevice("L").apply { sku = "L5001"; bleAddress = unit.address; supportConnectType = 2 }
    private var controller: ActivityController<HomeAppliancesDetailActivity>? = null
    private lateinit var page: HomeAppliancesDetailActivity
    /**
     * ViewModelProvider hands back the instance the page already holds, so this reads the page's
     * own state.
     */
    private val vm get() = ViewModelProvider(page)[HomeAppliancesVM::class.java]
    private val content get() = LayoutHomeAppliancesComponentBinding.bind(page.findViewById(R.id.includeContent))
    private val modes get() = content.rvRunMode.adapter as HomeAppliancesModeAdapter

    private lateinit var email: String

    @Before
    fun setUp() {
        email = com.lanronia.pad.signIn().email
        // advertise = false: the unit stays silent until open() has seen the model's config.
        DevicePages.linkReady(unit, advertise = false)
    }

    @After
    fun tearDown() {
        // Takes a built page through pause, stop and destroy, then drains the looper so its
        // teardown finishes before the next test.
        controller?.pause()?.stop()?.destroy()
        idle()
    }

    /**
     * Register 0x01 holds on/off, one byte by default; the config array is the toggle, the three
     * modes, then the test's own entries.
     */
    private fun open(on: Boolean, supports: String, state: ByteArray = byteArrayOf(if (on) 1 else 0)) {
        unit.state[0x01] = state
        device.putSkuConfig(info.sku, "{}", null, "[$toggle,$modeConfigs,$supports]")
        controller = Robolectric.buildActivity(HomeAppliancesDetailActivity::class.java, intentFor(HomeAppliancesDetailActivity::class.java, info)).setup()
        page = controller!!.get()
        // found only once the model's config is in: the reads on linking are those its config names
        // (a link up before the config's publication on the main thread would read no fault or status)
        waitFor("the model's config") { modes.data.size == 3 }
        unit.advertise()
        waitFor("the appliance's state") { vm.repo.switchState.value == on && content.root.visibility == View.VISIBLE && modes.data.size == 3 }
    }

    private val toggle = """{"funcType":1,"funcCode":0}"""
    /**
     * Three modes in order: Auto (modeType 0), Manual (modeType 1, gear 3 within 1 to 8) and
     * Sleep, which needs a bound sensor; funcValue is JSON inside a string, hence the escaped
     * quotes.
     */
    private val modeConfigs = """{"funcType":2,"funcCode":1,"funcName":{"en":"Auto"},"funcValue":"{\"modeType\":0}"},
        {"funcType":2,"funcCode":2,"funcName":{"en":"Manual"},"funcValue":"{\"modeType\":1,\"gearValue\":3,\"minValue\":1,\"maxValue\":8}"},
        {"funcType":2,"funcCode":3,"funcName":{"en":"Sleep"},"funcValue":"{\"needBindSensor\":1}"}"""

    /**
     * View holders exist only after layout, so the list is measured and laid out at 1200 by 800
     * before position i is looked up.
     */
    private fun tapMode(i: Int) {
        val rv: RecyclerView = content.rvRunMode
        rv.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1200, 800)
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    /**
     * The first two bytes of register 0x05, mode then gear, or null if nothing was written; Manual
     * at gear 3 reads [2, 3].
     */
    private fun mode() = unit.state[0x05]?.toList()?.take(2)?.map { it.toInt() }
    private fun loading() = vm.statusLiveData.value?.message
    /**
     * The latest toast's text, taken from the toast_msg view in its custom layout.
     */
    private val toast get() = ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(com.lanronia.pad.base.ui.R.id.toast_msg)?.text?.toString()

    @Test
    fun theToggleSwitchesTheApplianceAndOnlyThenModesGearAndLogoWork() {
        // While off, no mode is enabled, the gear bar is disabled, the logo dims to 0.3, and
        // tapping a mode writes nothing to register 0x05.
        open(on = false, supports = """{"funcType":6,"funcCode":1}""")
        assertTrue(modes.data.none { it.switchStateEnable })
        assertFalse(content.gearOperateSeekBar.isEnabled)
        assertEquals(0.3f, content.ivDeviceLogo.alpha)
        tapMode(0)
        idle(300)
        assertEquals(null, mode())

        // Turning on writes 1 to register 0x01; modes, gear bar and logo come alive once the page
        // reads it back.
        content.ivDeviceToggle.performClick()
        waitFor("on") { unit.state[0x01]?.get(0)?.toInt() == 1 && vm.repo.switchState.value == true }
        waitFor("modes enabled") { modes.data.all { it.switchStateEnable } && content.gearOperateSeekBar.isEnabled && content.ivDeviceLogo.alpha == 1f }

        // With writes refused, the second tap reports Failed and the page keeps its state, on.
        unit.refuseWrites = true
        Thread.sleep(600) // the button's double-tap guard reads the wall clock
        content.ivDeviceToggle.performClick()
        waitFor("the failure") { loading() == "Failed" }
        assertEquals(true, vm.repo.switchState.value)
    }

    @Test
    fun aModeIsSentWithItsGearSelectedOnSuccessAndTheGearBarResendsIt() {
        unit.state[0x0D] = byteArrayOf(0) // no sensor bound
        open(on = true, supports = """{"funcType":6,"funcCode":1}""")
        // Manual is sent with its configured gear as [2, 3], and the page selects it and shows the
        // gear bar once the write succeeds.
        tapMode(1)
        waitFor("manual, gear 3") { mode() == listOf(2, 3) && modes.selectedPosition == 1 && content.gearOperateSeekBar.visibility == View.VISIBLE }

        val bar = content.gearOperateSeekBar
        bar.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 800, 64)
        bar.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(800, 64, android.graphics.Bitmap.Config.ARGB_8888))) // places the gears
        // A press and release at the bar's right end, x = 800 of 800, picks the top gear, 8, which
        // goes out with the mode as [2, 8].
        val t = android.os.SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 800f, 30f, 0))
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 800f, 30f, 0))
        waitFor("gear 8") { mode() == listOf(2, 8) }

        tapMode(2) // needs a bound sensor
        assertEquals("This mode cannot be chosen now", toast)
        // A refused write to Auto leaves register 0x05 at [2, 8] and the selection on Manual,
        // position 1.
        unit.refuseWrites = true
        tapMode(0)
        waitFor("the failure") { loading() == "Failed" }
        assertEquals(listOf(2, 8), mode())
        assertEquals(1, modes.selectedPosition)
    }

    @Test
    fun aFaultNamesItselfDimsTheToggleBlocksItAndItsTipSaysWhyTheStatusShows() {
        // Register 0x0B holds fault 5 and 0x0C status 2, matched by funcCode to the funcType 3 and
        // funcType 7 entries below; with canOpAll 0 the toggle dims to 0.2 and no mode is enabled.
        unit.state[0x0B] = byteArrayOf(5)
        unit.state[0x0C] = byteArrayOf(2)
        open(on = false, supports = """{"funcType":3,"funcCode":5,"funcName":{"en":"Water tank empty"},"funcValue":"{\"canOpAll\":0}"},
            {"funcType":7,"funcCode":2,"funcName":{"en":"Drying"}}""")
        waitFor("the fault") { content.tvErrorTips.visibility == View.VISIBLE && content.tvErrorTips.text.toString() == "Water tank empty" }
        assertEquals(0.2f, content.ivDeviceToggle.alpha)
        assertTrue(modes.data.none { it.abnormalStateEnable })
        waitFor("the status") { content.tvDeviceState.visibility == View.VISIBLE && content.tvDeviceState.text.toString() == "Drying" }

        // Counting the frames already received limits the check to what the tap sends: no frame
        // starting with 0x33 may go out while the fault blocks the toggle.
        val sent = unit.received.size
        content.ivDeviceToggle.performClick()
        idle(300)
        assertTrue(unit.received.drop(sent).none { it[0] == 0x33.toByte() })
        content.tvErrorTips.performClick()
        assertEquals("Connect to the device first", toast)
    }

    private val readings = """{"funcType":4,"funcCode":1,"funcName":{"en":"Temperature"}},{"funcType":4,"funcCode":2,"funcName":{"en":"Humidity"}}"""
    private val both = """{\"supportTem\":1,\"supportHum\":1}"""

    /**
     * Lays the readings list out so its rows exist, then returns each row's tvValue text in order.
     */
    private fun values(): List<String> {
        val rv = content.rvData
        rv.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1200, 800)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<android.widget.TextView>(R.id.tvValue).text.toString() }
    }

    // on, 23.50 °C, 45.50 %, from the appliance's own sensor (0) or the bound one (1)
    private fun reading(bound: Int) = byteArrayOf(1, 0x09, 0x2E, 0x11, 0xC6.toByte(), bound.toByte())

    @Test
    fun theHeartbeatFillsTheReadingsCalibratedInTheUsersUnitAndTheTime() {
        SettingInfoManager.setFaq(true)
        // Calibrations are signed big-endian hundredths: 0xFF6A is -150, that is -1.50 °C, and
        // 0x0032 is 50, +0.50 %.
        unit.state[0x07] = byteArrayOf(0xFF.toByte(), 0x6A) // -1.50 °C
        unit.state[0x08] = byteArrayOf(0, 50) // +0.50 %
        open(on = true, supports = """$readings,{"funcType":5,"funcCode":1,"funcValue":"$both"}""", state = reading(0))
        // the calibrations read, and the readings of the first heartbeat shown (an earlier heartbeat's late fill would overwrite the next)
        waitFor("calibrations") { vm.repo.temCalibration.value.caliValue == -150 && vm.repo.humCalibration.value.caliValue == 50 && values().size == 2 }
        unit.push(StandInPeripheral.frame(0xAA.toByte(), 0x01, reading(0)))
        // Traced: 0x092E is 2350, 23.50 °C, minus 1.50 gives 22.00 °C, shown with setFaq(true) as
        // 22 × 1.8 + 32 = 71.6 ℉; humidity 0x11C6 is 45.50, plus 0.50 gives 46%.
        waitFor("readings") { values() == listOf("71.6 ℉", "46%") }
        assertTrue(content.tvTime.visibility == View.VISIBLE && content.tvTime.text.isNotEmpty())
        unit.push(StandInPeripheral.frame(0xAA.toByte(), 0x01, reading(0) + 1)) // the sensor went offline
        waitFor("no readings") { values() == listOf("--", "--") }
    }

    @Test
    fun aBoundSensorsReadingsTakeItsCalibrationFromTheServer() {
        SettingInfoManager.setFaq(false)
        // Bound flag 1, then the sensor's six address bytes, matching the sensor given to the
        // server with temperature calibration 100 and humidity -50.
        unit.state[0x0D] = byteArrayOf(1, 0xA4.toByte(), 0xC1.toByte(), 0x38, 0, 0x16, 0x09)
        device.addSensor(email, "H5100", "sensor-1", "Bedroom", "A4:C1:38:00:16:09", 100, -50)
        open(on = true, supports = """$readings,{"funcType":6,"funcCode":1,"funcValue":"$both"}""", state = reading(1))
        waitFor("the bound sensor, its calibration kept") { vm.bindDeviceLiveData.value?.bleAddress == "A4:C1:38:00:16:09" &&
            runBlocking { TempKVImpl.getInstance() }.let { it.getInt("H5100", "sensor-1") == 100 && it.getCounter("H5100", "sensor-1") == -50 } }
        unit.push(StandInPeripheral.frame(0xAA.toByte(), 0x01, reading(1)))
        // Traced with the server's calibration: 23.50 + 1.00 = 24.5 ℃ and 45.50 - 0.50 = 45%, in ℃
        // since setFaq(false).
        waitFor("readings") { values() == listOf("24.5 ℃", "45%") }
    }

    @Test
    fun reachedOnlyOverIotTheApplianceIsAskedForItsReadingsEachMinute() {
        DevicePages.withBroker { broker ->
            StandInIotDevice(broker, "device/L5001/iot-1", "L5001", "iot-1").use { wifi ->
                SettingInfoManager.setFaq(false)
                wifi.reads[0x01] = reading(0)
                info.apply { device = "iot-1"; topic = "device/L5001/iot-1"; supportConnectType = DeviceInfo.support_only_iot_connect }
                device.putSkuConfig(info.sku, "{}", null, """[$toggle,$modeConfigs,$readings,{"funcType":5,"funcCode":1,"funcValue":"$both"}]""")
                controller = Robolectric.buildActivity(HomeAppliancesDetailActivity::class.java, intentFor(HomeAppliancesDetailActivity::class.java, info)).setup()
                page = controller!!.get()
                // Uncalibrated, the first answer shows 23.5 ℃; up to 60 s is allowed for the
                // broker link and the first read.
                waitFor("the first reading, over IoT", ms = 60_000) { values().firstOrNull() == "23.5 ℃" }
                val asked = wifi.received.size
                // 0x0992 is 2450, 24.50 °C; after a minute's idle the page must have asked again
                // with a ptReal command and shown the new value.
                wifi.reads[0x01] = byteArrayOf(1, 0x09, 0x92.toByte(), 0x11, 0xC6.toByte(), 0) // 24.50 °C
                idle(60_000)
                waitFor("the next minute's reading") { values().firstOrNull() == "24.5 ℃" }
                assertTrue(wifi.received.drop(asked).any { it["cmd"].asString == "ptReal" })
            }
        }
    }
}
