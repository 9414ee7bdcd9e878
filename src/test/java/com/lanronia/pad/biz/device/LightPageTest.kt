/*
 * Drives the light detail page under Robolectric against the peripheral `lamp`. Its `state` map is
 * keyed by command byte, and its `received` list holds every frame the page sends. Each test first
 * sets the lamp's state bytes. It then opens the page through `open`, which stores the model's
 * supported functions as a JSON list, and works the page's views. Checks cover both sides: the
 * lamp's state bytes, and the shared view model's flows together with which of the content and
 * close views is visible. `setUp` links the lamp without advertising, and `open` advertises only
 * once the config is in. Views that are tapped by coordinates are measured and laid out at fixed
 * sizes first.
 */
package com.lanronia.pad.biz.device

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.lanronia.pad.base.res.R as RES
import com.lanronia.pad.biz.device.DevicePages.device
import com.lanronia.pad.idle
import com.lanronia.pad.biz.device.DevicePages.intentFor
import com.lanronia.pad.waitFor
import com.lanronia.pad.biz.device.bean.light.ColorMode
import com.lanronia.pad.biz.device.databinding.LayoutLightComponentBinding
import com.lanronia.pad.biz.device.ui.activity.LightDetailActivity
import com.lanronia.pad.biz.device.ui.fragment.ColorModeFragment
import com.lanronia.pad.biz.device.ui.fragment.ScenesFragment
import com.lanronia.pad.biz.device.ui.viewMode.LightShareVM
import com.lanronia.pad.biz.device.ui.widget.CloseUiView
import com.lanronia.pad.common.manager.DeviceManager
import com.lanronia.pad.common.skubusiness.chain.UiStatus
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowToast
import stub.ble.StandInPeripheral

/** The light page linked to the stand-in lamp (model L5001, Bluetooth only): on/off, brightness, sub-lamps, colour. */
@RunWith(RobolectricTestRunner::class)
class LightPageTest {
    /**
     * A new lamp per test instance; its address becomes the device's bleAddress on the next line,
     * so the page links to this lamp and no other.
     */
    private val lamp = DevicePages.standIn()
    /**
     * The device the page opens on: its sku keys the config that `open` stores, and its bleAddress
     * points at `lamp`.
     */
    private val info = DevicePages.newDevice("L").apply { sku = "L5001"; bleAddress = lamp.address; supportConnectType = 2 }
    /**
     * Null until `open` runs, so tearDown's null-checked chain skips tests that never opened a
     * page; the link test also nulls it after closing each round.
     */
    private var controller: ActivityController<LightDetailActivity>? = null
    private lateinit var page: LightDetailActivity
    /**
     * Looked up afresh on every read from the current `page`, so after a reopen it returns the
     * view model tied to the new activity rather than the old one.
     */
    private val vm get() = ViewModelProvider(page)[LightShareVM::class.java]
    /**
     * Binds the included light layout anew on each read, so its views always belong to the page
     * that is open now.
     */
    private val content get() = LayoutLightComponentBinding.bind(page.findViewById(R.id.includeContent))
    private val closeView get() = page.findViewById<CloseUiView>(R.id.spaceCloseUi)
    /**
     * Set in setUp from the sign-in; the scene test passes it to `device.speed` to read back the
     * stored speed.
     */
    private lateinit var email: String

    @Before
    fun setUp() {
        email = com.lanronia.pad.signIn().email
        // Brightness byte 20: the brightness test waits for the slider's selectedIndex to read 20
        // before it drags the bar to 100.
        lamp.state[0x04] = byteArrayOf(20)
        // With advertise false the lamp is not found yet; `open` calls `lamp.advertise()` only
        // after the config has reached the page.
        DevicePages.linkReady(lamp, advertise = false)
    }

    @After
    fun tearDown() {
        // Skipped while controller is null; idle() then runs the work the closing page posted
        // before the next test begins.
        controller?.pause()?.stop()?.destroy()
        idle()
    }

    /** Opens the page on the lamp, on or off; with [on] null (no toggle to read) just until the model's config is in. */
    private fun open(on: Boolean?, supports: String) {
        // The power byte is 0 only when on is false; for true and for null it is 1, so a test that
        // passes null still finds the lamp switched on.
        lamp.state[0x01] = byteArrayOf(if (on == false) 0 else 1)
        // [supports] is the body of a JSON array and gets wrapped in brackets here, e.g. the
        // toggle entry alone becomes a one-element list.
        device.putSkuConfig(info.sku, "{}", null, "[$supports]")
        // setup() takes the activity through create, start and resume, so the page is live by the
        // time the next line reads it.
        controller = Robolectric.buildActivity(LightDetailActivity::class.java, intentFor(LightDetailActivity::class.java, info)).setup()
        page = controller!!.get()
        // colorModeFlow turning true is the sign that the config has reached the page; the
        // advertise below has to come after it so the reads made on linking follow this config.
        waitFor("the config") { vm.repo.colorModeFlow.value == true }
        lamp.advertise() // found only now: the reads on linking are those the config names
        // With a known state, waits both for the on/off flow to agree and for the matching view to
        // be visible: content when on, the close view when off.
        if (on != null) waitFor("the light's state") { vm.repo.onOffState.value == on && (if (on) content.root else closeView).visibility == View.VISIBLE }
    }

    /**
     * The two views are checked against each other: on means content VISIBLE and close view GONE,
     * off the reverse, so a page caught halfway through switching keeps the wait going.
     */
    private fun shows(on: Boolean) = waitFor(if (on) "content" else "close view") {
        content.root.visibility == (if (on) View.VISIBLE else View.GONE) && closeView.visibility == (if (on) View.GONE else View.VISIBLE)
    }

    /**
     * Null when the lamp holds no power byte; otherwise the first byte as an Int, 0 or 1 in these
     * tests.
     */
    private fun power() = lamp.state[0x01]?.get(0)?.toInt()
    /**
     * Message of the view model's status LiveData; the toggle test waits for it to read Failed
     * after a refused write.
     */
    private fun loading() = vm.statusLiveData.value?.message
    /**
     * Text of the toast_msg view in the latest toast; the null-aware chain gives null when no
     * toast was shown or it has no such view.
     */
    private val toast get() = ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(com.lanronia.pad.base.ui.R.id.toast_msg)?.text?.toString()

    /**
     * Lays v out at 1000 x 56, so x is a position along a 1000-pixel bar and x 1000 is its far
     * end, which the brightness test expects to read as 100. Down and up arrive at the same point
     * 50 ms apart, a tap with no move.
     */
    private fun touch(v: View, x: Float) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1000, 56)
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 20f, 0))
    }

    /**
     * Function entry for the on/off toggle; tests that need more functions append their own
     * entries after it in `supports`.
     */
    private val toggle = """{"funcType":1,"funcCode":0}"""

    /**
     * Taps alternate between the close view's toggle while the page is off and the content's
     * toggle while it is on, checking the page and the lamp's power byte each time. With writes
     * refused, the tap ends in a Failed status and the page stays off. A report pushed from the
     * lamp's side then turns the page on without any tap.
     */
    @Test
    fun theCloseViewAndTheToggleSwitchTheLampAndItsReportsMoveThePage() {
        open(on = false, supports = toggle)
        closeView.mBinding.ivToggle.performClick()
        shows(on = true)
        assertEquals(1, power())
        content.ivDeviceToggle.performClick()
        shows(on = false)
        assertEquals(0, power())

        // Refusal makes the next toggle write fail; the flag is cleared again once the failure
        // shows, before the lamp's own report is pushed.
        lamp.refuseWrites = true
        Thread.sleep(600) // the button's double-tap guard reads the wall clock
        closeView.mBinding.ivToggle.performClick()
        waitFor("the failure") { loading() == "Failed" }
        // The failed tap leaves the close view in place.
        assertEquals(View.VISIBLE, closeView.visibility)
        lamp.refuseWrites = false

        lamp.push(StandInPeripheral.frame(0xEE.toByte(), 0x06, byteArrayOf(1, 0))) // a sub-lamp switched on at the lamp
        shows(on = true)
    }

    /**
     * Opens, taps and closes the page four times, the tap coming 0, 150, 300 and 450 ms after the
     * link reports CONNECT_SUC. Each round must see the tap's write within 3 s, and the frames
     * starting 0xAA must carry 1, 4 and 6 in their second byte, each exactly once. These are the
     * same bytes the lamp's state uses for power, brightness and sub-lamps.
     */
    @Test
    fun aTapRightAfterLinkingGoesOutAtOnceAndEachReadGoesOnceOpenAfterOpen() {
        // Set once before the loop; every open reads it back from the lamp.
        lamp.state[0x06] = byteArrayOf(1, 1)
        for (wait in listOf(0L, 150L, 300L, 450L)) { // opens in one process, the tap up to 0.45 s after linking
            // `received` collects frames across opens, so each round clears it to count only its
            // own reads.
            lamp.received.clear()
            // on = null: the round taps whichever toggle is visible once linked, instead of
            // waiting for a known state.
            open(on = null, supports = """$toggle,{"funcType":2,"funcCode":1},{"funcType":8,"funcCode":1},{"funcType":8,"funcCode":2}""")
            waitFor("the link") { vm.repo.bleUiStatus == UiStatus.CONNECT_SUC }
            Thread.sleep(wait)
            (if (content.root.visibility == View.VISIBLE) content.ivDeviceToggle else closeView.mBinding.ivToggle).performClick()
            waitFor("the tap's write", ms = 3_000) { lamp.received.any { it[0] == 0x33.toByte() } } // not after a 10 s timeout
            // Lets the reads from linking finish first, so the list below holds every read this
            // open made.
            quiet()
            // Sorted because only the set matters, not the order; a read sent twice would show as
            // a duplicate and fail the check.
            assertEquals(listOf(1, 4, 6), lamp.received.filter { it[0] == 0xAA.toByte() }.map { it[1].toInt() }.sorted())
            // Closed and nulled here, so the next round builds a fresh page and tearDown does not
            // destroy this controller a second time.
            controller!!.pause().stop().destroy()
            controller = null
        }
    }

    @Test
    fun releasingTheBrightnessBarSetsTheLampAndTheSlider() {
        // A second DeviceInfo with the same sku and device goes into DeviceManager's current list;
        // the last wait reads its brightness back through getDeviceInfo.
        DeviceManager.getCurrentDeviceInfo().add(DevicePages.newDevice("L").apply { sku = info.sku; device = info.device })
        open(on = true, supports = """$toggle,{"funcType":2,"funcCode":1}""")
        // 20 comes from the lamp's state set in setUp.
        waitFor("the lamp's brightness") { vm.repo.selectedIndex.value == 20 }
        // x 1000 on the 1000-pixel bar is its end, which should set brightness 100.
        touch(content.seekBrightness, 1000f)
        // Both ends must agree: the lamp's brightness byte and the slider's selectedIndex both
        // reach 100.
        waitFor("brightness set") { lamp.state[0x04]?.get(0)?.toInt() == 100 && vm.repo.selectedIndex.value == 100 }
        waitFor("kept") { DeviceManager.getDeviceInfo(info.sku, info.device)?.brightness == 100 }
    }

    /**
     * The config lists only funcType 2 code 2, with no toggle and no brightness entry: a touch on
     * the bar gives the not-supported toast, and the toggle sends no 0x33 frame.
     */
    @Test
    fun withoutBrightnessOrToggleSupportTheBarTakesNoTouchAndTheToggleSendsNothing() {
        open(on = null, supports = """{"funcType":2,"funcCode":2}""")
        // Frames received so far are counted first, so the check below looks only at what came
        // after the touch and the tap.
        val sent = lamp.received.size
        touch(content.seekBrightness, 1000f)
        waitFor("the bar's toast") { toast == "The device does not support this function" }
        content.ivDeviceToggle.performClick()
        // Gives a write time to appear before checking that none did.
        idle(500)
        assertTrue(lamp.received.drop(sent).none { it[0] == 0x33.toByte() })
    }

    /**
     * Robolectric's shadow records the resource id each drawable was created from; tests compare
     * it with mipmap ids.
     */
    private fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId

    /** Until the lamp has read no frame for 500 ms: the page's reads are answered (their parsers publish off the main thread). */
    private fun quiet() {
        // seen starts at -1, so the first check always records the current count and starts the
        // clock. Any new frame restarts it: frames at 0 and 300 ms mean it finishes at 800 ms at
        // the earliest.
        var seen = -1; var since = 0L
        waitFor("a quiet link") {
            val now = System.currentTimeMillis()
            if (lamp.received.size != seen) { seen = lamp.received.size; since = now }
            now - since >= 500
        }
    }

    /**
     * Two sub-lamps start on. After the read, each tap switches one of them off: the first switch
     * clears the second state byte and the second switch clears the first. Once both are 0, the
     * page turns to its off view.
     */
    @Test
    fun subLampsAreReadOnBindAndATapSwitchesOneAllOffTurnsTheLightOff() {
        lamp.state[0x06] = byteArrayOf(1, 1)
        open(on = true, supports = """$toggle,{"funcType":8,"funcCode":1},{"funcType":8,"funcCode":2}""")
        waitFor("sub-lamps read") { vm.repo.subSwitchMode.value.let { it.pedestal == 1 && it.lampStands == 1 && it.mainSwitch == 1 } }
        // two sub-lamps 1 and 2 show as 2, 1
        waitFor("icons") { icon(content.ivSubSwitch1) == RES.mipmap.light_btn_light_lamp_01_on && icon(content.ivSubSwitch2) == RES.mipmap.light_btn_light_lamp_02_on }
        quiet() // the page's reads on linking answered: a late one would undo a tap
        // No 4 in this list: unlike the link test, this config has no funcType 2 entry. `received`
        // was never cleared, so these are all the reads since the link.
        assertEquals(listOf(1, 6), lamp.received.map { it[1].toInt() }) // each read the config names, once
        content.ivSubSwitch1.performClick()
        waitFor("lamp stands off") { lamp.state[0x06]?.toList()?.take(2) == listOf<Byte>(1, 0) }
        waitFor("its icon") { icon(content.ivSubSwitch1) == RES.mipmap.light_btn_light_lamp_01_off }
        // One sub-lamp still on keeps the content shown.
        assertEquals(View.VISIBLE, content.root.visibility)
        content.ivSubSwitch2.performClick()
        waitFor("pedestal off") { lamp.state[0x06]?.toList()?.take(2) == listOf<Byte>(0, 0) }
        // With both sub-lamps off, the page goes to its close view.
        shows(on = false)
    }

    /**
     * With codes 1, 2 and 4 in the config, the third switch belongs to code 4. Turning it on sets
     * the fourth state byte and leaves the third at 0, giving 1, 1, 0, 1.
     */
    @Test
    fun aThirdSubLampSwitchesOnInItsOwnPlace() {
        lamp.state[0x06] = byteArrayOf(1, 1)
        open(on = true, supports = """$toggle,{"funcType":8,"funcCode":1},{"funcType":8,"funcCode":2},{"funcType":8,"funcCode":4}""")
        waitFor("sub-lamps read") { vm.repo.subSwitchMode.value.let { it.pedestal == 1 && it.lampStands == 1 } }
        quiet()
        content.ivSubSwitch3.performClick() // the left lamp, code 4
        waitFor("left lamp on") { lamp.state[0x06]?.toList()?.take(4) == listOf<Byte>(1, 1, 0, 1) && icon(content.ivSubSwitch3) == RES.mipmap.control_icon_bar_light_on }
    }

    /**
     * Only funcType 8 code 6 is listed, and only state byte six is on. The first switch slot is
     * shown and carries the TV back light icon rather than a lamp icon.
     */
    @Test
    fun aModelWhoseOnlySubLampIsTheTvBackLightShowsItsSwitch() {
        lamp.state[0x06] = byteArrayOf(0, 0, 0, 0, 0, 1)
        open(on = true, supports = """$toggle,{"funcType":8,"funcCode":6}""")
        waitFor("the TV back light's switch") {
            content.ivSubSwitch1.visibility == View.VISIBLE && icon(content.ivSubSwitch1) == RES.mipmap.control_icon_tv_light_on
        }
    }

    /**
     * Taps swatch colorDiv3 and checks the colour in four places: the lamp's 0x05 bytes, the view
     * model, local storage and the swatches' picked marks. It then clears the lamp's colour and
     * flips tabs to see it sent again. Last, it touches the bottom of the colour-temperature bar,
     * which stores 9000 K in place of the colour.
     */
    @Test
    fun aSwatchSetsTheColourWhichIsKeptAndSentAgainOnReturnToTheTab() {
        open(on = true, supports = """$toggle,{"funcType":2,"funcCode":2},{"funcType":2,"funcCode":3},{"funcType":2,"funcCode":4}""")
        // Waits until a ColorModeFragment is resumed, so the colour tab is the one showing.
        waitFor("colour tab") { page.supportFragmentManager.fragments.any { it is ColorModeFragment && it.isResumed } }
        val colours = page.supportFragmentManager.fragments.filterIsInstance<ColorModeFragment>().single()
        val swatch = colours.binding.colorDiv3
        swatch.performClick()
        // The bytes the lamp should hold: 2, then red, green and blue taken from the packed int.
        // For example 0xFF8000 gives 2, 255, 128, 0, stored as the bytes 2, -1, -128, 0.
        val rgb = listOf(2, swatch.getColor() shr 16 and 255, swatch.getColor() shr 8 and 255, swatch.getColor() and 255).map { it.toByte() }
        waitFor("colour set") { lamp.state[0x05]?.toList()?.take(4) == rgb && vm.repo.colorMode.value?.color == swatch.getColor() }
        // Reads the saved values into a new ColorMode through loadLocal, blocking the test thread,
        // so this checks storage rather than the page's memory.
        waitFor("kept") { ColorMode().apply { runBlocking { loadLocal(info.sku, info.device) } }.let { it.color == swatch.getColor() && it.isColorValid } }
        // Reads the private isPicked flag of each of the eight swatches; only the one at index 2
        // may be set.
        waitFor("the swatch marked") { colours.colorCheckBoxArray.map { picked.getBoolean(it) } == List(8) { it == 2 } }

        // With the entry removed, any value that appears in it later was sent after this point.
        lamp.state.remove(0x05.toByte())
        for (tab in listOf(1, 0, 1, 0)) { content.vpMode.currentItem = tab; idle() } // the page's first arrival on the tab sends nothing
        waitFor("colour sent again") { lamp.state[0x05]?.toList()?.take(4) == rgb }

        val bar = colours.binding.colorTemBar // 2000 K at the top to 9000 K at the bottom
        // The bar is laid out 56 wide and 600 tall, so y 600 is its bottom edge, the 9000 K end by
        // the note above.
        bar.measure(View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 56, 600)
        val t = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 600f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20f, 600f, 0))
        // The last two bytes 0x23, 0x28, read as a big-endian pair, make 0x2328 = 9000; the three
        // -1 bytes are 255 each.
        waitFor("9000 K set") { lamp.state[0x05]?.toList()?.take(7) == listOf<Byte>(2, -1, -1, -1, 1, 0x23, 0x28) }
        // The stored temperature replaces the colour: colorTem is 9000 and valid, and the colour
        // is no longer valid.
        waitFor("kept") { ColorMode().apply { runBlocking { loadLocal(info.sku, info.device) } }.let { it.colorTem == 9000 && it.isColorTemValid && !it.isColorValid } }
    }

    /**
     * Private field opened by reflection, so `picked.getBoolean` can read each swatch's mark.
     */
    private val picked = com.lanronia.pad.base.ui.view.CircleColorDivView::class.java.getDeclaredField("isPicked").apply { isAccessible = true }

    /**
     * Private popup field of ScenesFragment, opened by reflection so the test can see whether the
     * speed popup shows.
     */
    private val speedPopup = ScenesFragment::class.java.getDeclaredField("speedPopup").apply { isAccessible = true }

    /**
     * The scene list holds one scene, whose effect has sceneCode 101, param id 501 and a speed
     * config with four moveIn gears. Tapping its tile sends the scene and opens the speed popup.
     * An up event at the gear bar's end stores speed 3 under param 501 for this account, and
     * toggling the light off closes the popup.
     */
    @Test
    fun aTappedSceneIsSentItsSpeedIsKeptAndTurningOffClosesTheSpeedPopup() {
        device.putScenes(info.sku, """[{"categoryId":1,"categoryName":"Life","scenes":[{"sceneId":11,"sceneName":"Sunrise",
            "lightEffects":[{"sceneCode":101,"sceneType":1,"scenceParamId":501,"speedInfo":{"config":"[{\"defaultIndex\":1,\"moveIn\":[9,6,3,1],\"page\":0}]"}}]}]}]""")
        open(on = true, supports = """$toggle,{"funcType":2,"funcCode":4}""")
        var grid: ScenesFragment? = null
        // The scene grid is a child of a page fragment, so the search flattens each fragment's
        // childFragmentManager and takes the first resumed grid.
        waitFor("the scene grid") { grid = page.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ScenesFragment>().firstOrNull { it.isResumed }; grid != null }
        val rv = grid!!.binding.rvScenes
        // Laid out so the RecyclerView creates its first tile, which getChildAt(0) needs.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1100, 600)
        // The reads from linking finish first; clearing the colour entry afterwards leaves the
        // scene's write as the only thing that can fill it.
        quiet()
        lamp.state.remove(0x05.toByte())
        rv.getChildAt(0).performClick()
        // 101 is the tapped scene's sceneCode from the JSON above.
        waitFor("the scene sent") { lamp.state[0x05]?.toList()?.take(3) == listOf<Byte>(4, 101, 0) }
        val popup = { speedPopup.get(grid) as razerdp.basepopup.BasePopupWindow? }
        waitFor("the speed popup") { popup()?.isShowing == true }

        val gears = popup()!!.findViewById<View>(R.id.lightGearView)
        gears.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
        gears.layout(0, 0, 400, 40)
        // Measured, laid out and drawn into a 400 x 40 bitmap as if on screen before the touch.
        gears.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 40, android.graphics.Bitmap.Config.ARGB_8888)))
        val t = SystemClock.uptimeMillis()
        // Only an up event is sent, at x 399 of 400.
        gears.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 399f, 20f, 0)) // the last gear
        waitFor("the speed kept") { device.speed(email, info.sku, info.device, 501) == 3 }

        content.ivDeviceToggle.performClick()
        // Both must hold at once: power byte 0 and the popup gone or hidden.
        waitFor("off, the popup closed") { power() == 0 && popup()?.isShowing != true }
    }
}
