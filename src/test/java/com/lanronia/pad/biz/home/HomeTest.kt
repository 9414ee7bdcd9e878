/*
 * Drives MainActivity under Robolectric against the test backend. Each test first seeds an account
 * with rooms, devices, groups, feasts, one-click commands or prompts through the backend's home
 * API. It then opens the activity and polls with waitFor until the UI, the database, the BLE lamps
 * or the IoT device show the expected state. Time moves by running the main looper with idle, and
 * real sleeps give background threads time to finish. Shared helpers read the tab navigator, the
 * room fragment and its pages, the shown dialogs and the queue of started intents. tearDown closes
 * the activity so nothing lingers into the next test.
 */
package com.lanronia.pad.biz.home

import com.lanronia.pad.idle
import com.lanronia.pad.waitFor
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import net.lucode.hackware.magicindicator.MagicIndicator
import com.lanronia.pad.TestBackend
import com.lanronia.pad.biz.home.ui.activity.MainActivity
import com.lanronia.pad.biz.home.ui.fragment.RoomFragment
import com.lanronia.pad.common.bean.UserInfo
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.h5.WebViewActivity
import com.lanronia.pad.common.manager.DeviceManager
import com.lanronia.pad.common.manager.SkuConfigManager
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.biz.device.ui.activity.HomeAppliancesDetailActivity
import com.lanronia.pad.biz.device.ui.activity.LightDetailActivity
import com.lanronia.pad.common.manager.WallpaperManager
import com.lanronia.pad.biz.home.utils.DeviceInfoHelper
import com.lanronia.pad.common.manager.UserInfoManager
import com.lanronia.pad.common.comm.BleIotOpCommDialog
import com.lanronia.pad.base.ui.view.SeekBarBrightness
import android.Manifest
import android.location.LocationManager
import android.view.MotionEvent
import android.widget.TextView
import java.io.File
import com.lanronia.pad.base.ui.R as UiR
import org.junit.After
import stub.ble.StandInPeripheral
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.common.push.PushManager
import com.lanronia.pad.common.push.notification.NotifyManager
import org.greenrobot.eventbus.EventBus
import com.lanronia.pad.toast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lanronia.pad.biz.user.ui.activity.LoginActivity
import java.time.Duration
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import com.lanronia.ctlchannel.iot.Iot
import com.lanronia.pad.base.ui.dialog.LoadingDialog
import com.lanronia.pad.biz.home.bean.GroupCmdStatus
import com.lanronia.pad.biz.home.dialog.PlanCmdResultDialog
import com.lanronia.pad.dialog
import java.util.Base64
import stub.mqtt.StandInBroker
import stub.mqtt.StandInIotDevice

/** Home: its rooms and pages against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * One backend shared by all tests, so each test keys its data by its own account.
     */
    private val server = TestBackend.server
    private val home = server.home()
    /**
     * nanoTime makes the address unique per instance, so accounts on the shared backend never
     * collide between tests.
     */
    private val email = "home${System.nanoTime()}@example.com"
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Reads through the controller on each access, because open() replaces the controller with a
     * new activity.
     */
    private val activity get() = controller.get()

    /**
     * Signs in first, then moves the token's updateTokenTimer back by tokenAge and stores the
     * changed UserInfo. The manager therefore sees a token that age when the activity starts.
     */
    private fun signIn(email: String = this.email, tokenAge: Long = 0) = 
        com.lanronia.pad.signIn(email).also { it.updateTokenTimer -= tokenAge; UserInfoManager.updateUserInfo(it) }

    /**
     * setup() takes the activity through create, start and resume; idle() then runs the work those
     * steps posted to the main looper.
     */
    private fun open() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    /**
     * Device row for the backend: model H6001, named "Lamp <id>", on topic device/<id>. Callers
     * add keys with +, and the right-hand value wins. For example, light("L2") + mapOf("sku" to
     * "H6002") yields sku H6002.
     */
    private fun light(id: String) = mapOf("device" to id, "sku" to "H6001", "deviceName" to "Lamp $id", "skuType" to 1,
        "topic" to "device/$id", "supportConnectType" to 1)

    private fun <V : View> view(id: Int): V = activity.findViewById(id)
    /**
     * Searches only inside cslTopContainer, the top bar that holds the tabs and the prompt icon.
     */
    private fun top(id: Int): View = view<View>(R.id.cslTopContainer).findViewById(id)
    /**
     * Null until the indicator has a CommonNavigator, which lets tabs() read 0 while home is still
     * loading.
     */
    private fun navigator() = (top(R.id.magicIndicator) as MagicIndicator).navigator as? CommonNavigator
    /**
     * The number of room tabs, or 0 when the navigator or its adapter is not there yet.
     */
    private fun tabs() = navigator()?.adapter?.getCount() ?: 0
    /**
     * Takes the navigator's last child as the row of tab views and returns its i-th child. Index 0
     * is the account's first room, followed by the rooms in the order they were added.
     */
    private fun tab(i: Int) = (navigator()!!.getChildAt(navigator()!!.childCount - 1) as ViewGroup).getChildAt(i)
    /**
     * The last RoomFragment the manager lists. Tests find which room is selected through its tag,
     * room_fragment_<columnId>.
     */
    private fun room() = activity.supportFragmentManager.fragments.filterIsInstance<RoomFragment>().lastOrNull()
    /**
     * Column ids in wallpaper-list order. The tests index this list the same way they index tabs,
     * so columnIds()[2] matches tab(2).
     */
    private fun columnIds() = WallpaperManager.getRoomWallpaperInfo().room4WallPaperList.map { it.columnId }
    /**
     * The room's page count, or 0 before the room or its adapter exists.
     */
    private fun pageCount() = room()?.binding?.viewPager?.adapter?.itemCount ?: 0
    private fun pages() = activity.roomPages()

    @After
    fun tearDown() {
        // an activity left open stays on the event bus: a later test's 401 or 409 would reach it too
        if (::controller.isInitialized) controller.pause().stop().destroy()
        // Runs the work the destroy posted, so none of it runs during the next test.
        idle()
    }

    @Test
    fun homeOpensItsRoomsPagesAndDevices() {
        signIn()
        val first = home.addRoom(email, "Living room")
        home.addRoom(email, "Garage")
        // Nine devices go into the first added room. Every device also shows in the account's
        // first room, whose first page holds 8 cards, so the ninth card makes a second page.
        repeat(9) { home.addDevice(email, first, light("L$it")) }
        // The backend's siriEngineId 77 is looked up locally by the string "77".
        home.addOneClick(email, mapOf("skuType" to 4, "name" to "Evening", "siriEngineId" to 77, "skuExecRules" to listOf<Any>(), "type" to 1))
        open()
        // Three tabs: the account's own first room plus the two added here.
        waitFor("tabs") { tabs() == 3 }
        waitFor("devices and commands in the database") {
            DeviceManager.getCurrentDeviceInfo().size == 9 && DeviceInfoHelper.findOneClick("77")?.name == "Evening"
        }
        // the first room shows every device: eight big cards fill a page, the ninth opens a second
        waitFor("two pages of cards") { pageCount() == 2 && pages().firstOrNull()?.binding?.deviceFlowLayout?.childCount == 8 }
        assertEquals(View.GONE, pages()[0].binding.llEmptyDevice.visibility)

        // Tab 2 is the Garage, which has no devices, so its single page shows the empty-room view.
        tab(2).performClick()
        waitFor("the empty room") { room()?.tag == "room_fragment_${columnIds()[2]}" && pages().firstOrNull()?.binding?.llEmptyDevice?.visibility == View.VISIBLE }
        assertEquals(1, pageCount())

        // a failed room request keeps the tabs from the cache, and says nothing of a removed room
        val removed = activity.getString(com.lanronia.pad.base.res.R.string.current_room_remove)
        // Counts every toast in the app whose custom text is the room-removed message. Because the
        // count spans the whole test, a baseline is taken first.
        fun removedToasts() = shadowOf(activity.application).shownToasts.count { it.view?.findViewById<TextView>(UiR.id.toast_msg)?.text.toString() == removed }
        val toasted = removedToasts()
        // The first activity is closed before the reopen, so only one activity handles the failed
        // requests.
        controller.pause().stop().destroy()
        // While the backend is down, every room request fails. The finally block brings the
        // backend back even when an assertion throws, so later tests are not affected.
        home.setDown(true)
        try {
            open()
            // The looper runs 1 s, the real sleep lets background requests complete, and the
            // second idle() delivers their results. The same three steps recur below.
            idle(1_000)
            Thread.sleep(500)
            idle()
            assertEquals(3, tabs())
            assertEquals(toasted, removedToasts())
        } finally {
            home.setDown(false)
        }
    }

    /**
     * nextStartedActivity pops one intent per call, so intents for other activities are consumed
     * and dropped while this waits for one whose component class is `what`.
     */
    private fun started(what: String): Intent {
        var intent: Intent? = null
        waitFor(what) { shadowOf(activity.application).nextStartedActivity?.takeIf { it.component?.className == what }?.also { intent = it } != null }
        return intent!!
    }

    @Test
    fun theEditTipShowsUntilClosedAndTheRedPromptOpensItsPage() {
        signIn()
        home.addRoom(email, "Living room")
        val now = System.currentTimeMillis()
        // The prompt's window runs from one minute ago to one hour ahead, so it is active when
        // home opens.
        home.setRedPrompt("Survey", server.baseUrl() + "qa/survey", now - 60_000, now + 3_600_000)
        try {
            open()
            waitFor("the edit tip and the prompt") { view<View>(R.id.llFirstTips).visibility == View.VISIBLE && top(R.id.ivQuest).visibility == View.VISIBLE }
            view<View>(R.id.llFirstTips).findViewById<View>(R.id.btnCloseTips).performClick()
            assertEquals(View.GONE, view<View>(R.id.llFirstTips).visibility)
            // Closing the tip is also recorded by the backend, and editTip turns false there.
            waitFor("close-tip on the server") { !home.editTip(email) }

            top(R.id.ivQuest).performClick()
            assertEquals(server.baseUrl() + "qa/survey", started(WebViewActivity::class.java.name).getStringExtra("url"))
            // so does the supported devices' page
            Thread.sleep(600)
            view<View>(R.id.llSupportDevice).performClick()
            // Opens the page with the intent the support-devices row started. A gone
            // flNetWorkError means the page loaded without the error view.
            val support = Robolectric.buildActivity(WebViewActivity::class.java, started(WebViewActivity::class.java.name)).setup().also { idle() }
            assertEquals(View.GONE, support.get().findViewById<View>(com.lanronia.pad.common.R.id.flNetWorkError).visibility)
            support.pause().stop().destroy()

            // the account never sees the tip again; a prompt out of its window stays hidden
            controller.pause().stop().destroy()
            // The window now ends 1 ms before the test began, so the prompt is out of date when
            // home reopens.
            home.setRedPrompt("Survey", server.baseUrl() + "qa/survey", now - 60_000, now - 1)
            open()
            idle(1_000); Thread.sleep(500); idle()
            assertEquals(View.GONE, view<View>(R.id.llFirstTips).visibility)
            assertEquals(View.GONE, top(R.id.ivQuest).visibility)
        } finally {
            // Clears the prompt for all later tests, whatever the outcome here.
            home.setRedPrompt(null, null, 0, 0)
        }
    }

    @Test
    fun aCardTapOpensItsPageOrTheAppTooOldDialog() {
        signIn()
        val room = home.addRoom(email, "Living room")
        home.addDevice(email, room, light("L1"))
        // skuType 2 makes this a home appliance rather than a light.
        home.addDevice(email, room, mapOf("device" to "F1", "sku" to "H7130", "deviceName" to "Fridge", "skuType" to 2, "topic" to "device/F1"))
        home.addDevice(email, room, light("L2") + mapOf("sku" to "H6002", "supportType" to 3))
        home.addDevice(email, room, mapOf("device" to "T1", "sku" to "H5100", "deviceName" to "Thermometer", "skuType" to 3, "topic" to "device/T1"))
        // A config for the light's model. The wait below holds until SkuConfigManager reports it
        // loaded, so the tap on the first card runs with the config in place.
        home.addSkuConfig(email, mapOf("sku" to "H6001", "supports" to listOf(mapOf("funcType" to 2, "funcCode" to 3))))
        open()
        waitFor("four cards and the light's config") {
            pages().firstOrNull()?.binding?.deviceFlowLayout?.childCount == 4 && SkuConfigManager.hasType2Support("H6001")
        }
        // Only checks that a card with this label exists: card throws when no card matches.
        activity.card("Thermometer")
        // The indices assume the cards keep the order the devices were added: L1, F1, L2, T1.
        fun tap(i: Int) = pages()[0].binding.deviceFlowLayout.getChildAt(i).findViewById<View>(UiR.id.container).performClick()
        tap(0)
        started(LightDetailActivity::class.java.name)
        tap(1)
        started(HomeAppliancesDetailActivity::class.java.name)

        // L2 has model H6002 and supportType 3. Its tap shows a GovDialog, and confirming it opens
        // a store page whose link holds "details?id=".
        tap(2)
        val dialog = ShadowDialog.getLatestDialog() as GovDialog
        assertTrue(dialog.isShowing)
        dialog.binding.btnSure.performClick()
        assertFalse(dialog.isShowing)
        waitFor("the store") { shadowOf(activity.application).nextStartedActivity?.data?.toString()?.contains("details?id=") == true }
    }

    @Test
    fun pastHalfItsCycleTheTokenIsRefreshed() {
        MainActivity.tokenDialogShowing = false // process-wide: a dialog an earlier test left open would hide this one
        // tokenAge = (7·24·3600/2 + 1) × 60 000 = 302 401 × 60 000 = 18 144 060 000 ms, the amount
        // subtracted from updateTokenTimer.
        signIn(tokenAge = (7 * 24 * 3600 / 2 + 1) * 60_000L)
        val old = UserInfoManager.getToken()
        val oldRefresh = UserInfoManager.getRefreshToken()
        open()
        waitFor("new tokens") { UserInfoManager.getToken() != old }
        // The new token must belong to the same account on the backend.
        assertEquals(email, server.accounts().accountOf(UserInfoManager.getToken()))
        // the first requests, sent with the old token alongside the refresh, succeed: the room shows, no session-expired dialog
        waitFor("the room") { tabs() == 1 }
        idle(1_000); Thread.sleep(500); idle()
        // No GovDialog may have been shown, only the room.
        assertEquals(null, ShadowDialog.getShownDialogs().firstOrNull { it is GovDialog })
        assertTrue(UserInfoManager.getRefreshToken().isNotEmpty() && UserInfoManager.getRefreshToken() != oldRefresh)
        // Refreshing resets updateTokenTimer, so it now lies within the last minute.
        assertTrue(System.currentTimeMillis() - UserInfoManager.getUserInfo().updateTokenTimer < 60_000)
    }

    /**
     * Pops the next started intent, like started(), and checks whether it opens LoginActivity.
     */
    private fun loginStarted() = shadowOf(activity.application).nextStartedActivity?.component?.className == LoginActivity::class.java.name

    @Test
    fun anExpiredSessionShowsOneDialogAndAChangedPasswordLogsOut() {
        signIn()
        home.addRoom(email, "Living room")
        // Every session of this account expires, so home's first requests fail.
        server.accounts().expireSessions(email)
        // Set so the assert below can show that logout clears it.
        RoomDataHelper.reloadFlag = true
        open()
        // the home module's start: push on the event bus, notifications open home
        assertTrue(EventBus.getDefault().isRegistered(PushManager) && NotifyManager.mainTabAc == MainActivity::class.java.name)
        waitFor("the token-expired dialog") { ShadowDialog.getShownDialogs().any { it is GovDialog && it.isShowing } }
        assertFalse("logout resets the home's edit state", RoomDataHelper.reloadFlag)
        // After 3 s more on the looper plus real time, exactly one GovDialog must have been shown,
        // even though several requests failed.
        idle(3_000); Thread.sleep(300); idle()
        val shown = ShadowDialog.getShownDialogs().filterIsInstance<GovDialog>()
        assertEquals(1, shown.size)
        // The dialog names the account whose session ended.
        assertTrue(shown[0].binding.tvMessage.text.contains(email))
        shown[0].binding.btnSure.performClick()
        assertFalse(shown[0].isShowing)
        waitFor("login") { loginStarted() }

        // a password changed elsewhere: the app ends its session (logout) and opens login
        controller.pause().stop().destroy()
        // A second account with its own session, whose password then changes on the backend.
        val other = "moved${System.nanoTime()}@example.com"
        signIn(other)
        val token = UserInfoManager.getToken()
        server.accounts().changePassword(other, "secret-2")
        open()
        waitFor("login after the password change") { loginStarted() }
        // After the logout, the backend neither links the old token to an account nor reports it
        // as stale.
        assertTrue(server.accounts().isStale(token).not() && server.accounts().accountOf(token) == null)
        assertEquals("", UserInfoManager.getToken())
    }

    /**
     * Reads as text the tag Glide keeps on the wallpaper view, or an empty string when there is
     * none. The test looks for the image's file name in it.
     */
    private fun wallpaper() = view<View>(R.id.ivWallPaper).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)?.toString().orEmpty()

    @Test
    fun aTabOpensItsRoomAndWallpaperAPullReloadsAndARemovedRoomGoesBackToTheFirst() {
        signIn()
        val living = home.addRoom(email, "Living room")
        val garage = home.addRoom(email, "Garage")
        // The wallpaper belongs only to the Garage, so it shows only once that room is selected.
        home.setWallpaper(email, garage, 5, server.baseUrl() + "files/w5/garage.png")
        open()
        waitFor("tabs") { tabs() == 3 }
        tab(2).performClick()
        waitFor("the garage and its wallpaper") { room()?.tag == "room_fragment_$garage" && wallpaper().contains("garage.png") }

        // a pull reloads the rooms, the devices and the commands
        home.addRoom(email, "Attic")
        home.addDevice(email, living, light("L1"))
        home.addOneClick(email, mapOf("skuType" to 4, "name" to "Night", "siriEngineId" to 78, "skuExecRules" to listOf<Any>(), "type" to 1))
        // The content view's first child is the SmartRefreshLayout, and autoRefresh starts a pull
        // as a user's drag would.
        val pull = view<ViewGroup>(android.R.id.content).getChildAt(0) as SmartRefreshLayout
        pull.autoRefresh()
        waitFor("four tabs, the new device and command") {
            // The idle(100) inside the poll moves the looper on while the reload's requests
            // complete.
            idle(100); tabs() == 4 && DeviceManager.getCurrentDeviceInfo().size == 1 && DeviceInfoHelper.findOneClick("78")?.name == "Night"
        }
        // The reload keeps the selected room.
        assertEquals("room_fragment_$garage", room()?.tag)

        // a room removed elsewhere: its tab's request gets 410, the app says so and goes back to the first room
        home.removeRoom(email, living)
        // Tab 1 is the Living room, now removed. The tabs go from 4 (first room, Living room,
        // Garage, Attic) to 3.
        tab(1).performClick()
        waitFor("the first room again ${columnIds()}") { tabs() == 3 && room()?.tag == "room_fragment_${columnIds()[0]}" }
        assertEquals(activity.getString(com.lanronia.pad.base.res.R.string.current_room_remove), toast())
    }

    /**
     * Only the permissions differ between calls. Bluetooth and the GPS provider are always on, so
     * a refusal can come only from the permissions.
     */
    private fun allowBle(yes: Boolean) {
        val permissions = arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (yes) shadowOf(activity.application).grantPermissions(*permissions) else shadowOf(activity.application).denyPermissions(*permissions)
        StandInPeripheral.setBluetoothOn(true)
        shadowOf(activity.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /**
     * Counter that gives each lamp a distinct address.
     */
    private var lamps = 0
    /**
     * %02X turns the counter into the last byte of the address: the first lamp ends in :00, the
     * second in :01. Each lamp starts advertising at once.
     */
    private fun lamp() = StandInPeripheral("A4:C1:38:00:12:%02X".format(lamps++), "L5001", ByteArray(16), encrypted = false).also { it.advertise() }
    /**
     * Changes the light row into a BLE device of model L5001 bound to this lamp's address and
     * name.
     */
    private fun bleLight(id: String, lamp: StandInPeripheral) = light(id) + mapOf("sku" to "L5001", "supportConnectType" to 2, "address" to lamp.address, "bleName" to "L5001")

    /**
     * The most recent BleIotOpCommDialog that was shown, or null if there was none.
     */
    private fun opDialog() = ShadowDialog.getShownDialogs().filterIsInstance<BleIotOpCommDialog>().lastOrNull()
    /**
     * That dialog's status text, such as "The device is on" or "Failed".
     */
    private fun opResult() = opDialog()?.findViewById<TextView>(UiR.id.tv_tip)?.text?.toString()

    @Test
    fun onOffAndTheSliderReachTheLightThroughTheDialogAfterThePermissions() {
        signIn()
        val room = home.addRoom(email, "Living room")
        val lamp = lamp()
        home.addDevice(email, room, bleLight("B1", lamp))
        open()
        // Permissions are refused only after the activity is open, so the first switch tap has to
        // ask for them.
        allowBle(false)
        // Besides the card, the wait needs sku_protocol/L5001.html to be in the app's data
        // directory before the buttons are used.
        waitFor("the card and the model's package") {
            pages().firstOrNull()?.binding?.deviceFlowLayout?.childCount == 1 && File(activity.dataDir, "sku_protocol/L5001.html").exists()
        }
        val card = pages()[0].binding.deviceFlowLayout.getChildAt(0)
        // without the Bluetooth permission the app explains and asks first
        card.findViewById<View>(UiR.id.btnOn).performClick()
        waitFor("the permission's explanation") { ShadowDialog.getShownDialogs().any { it is GovDialog && it.isShowing } }
        // While the explanation is shown, no command dialog has opened.
        assertEquals(null, opDialog())
        (ShadowDialog.getShownDialogs().last { it is GovDialog && it.isShowing } as GovDialog).dismiss()

        allowBle(true)
        // Waits out the tap guard, so this second tap on On is not ignored.
        Thread.sleep(600)
        card.findViewById<View>(UiR.id.btnOn).performClick()
        // check stops the wait at once on "Failed" and reports how many frames the lamp received.
        waitFor("on") { check(opResult() != "Failed") { "failed: read ${lamp.received.size}" }; opResult() == "The device is on" }
        // The lamp's entry 0x01 reads 1 after On and 0 after Off.
        assertEquals(1.toByte(), lamp.state[0x01]!![0])
        Thread.sleep(600)
        card.findViewById<View>(UiR.id.btnOff).performClick()
        waitFor("off") { opResult() == "The device is off" }
        assertEquals(0.toByte(), lamp.state[0x01]!![0])

        val bar = card.findViewById<SeekBarBrightness>(R.id.seekBrightness)
        // A press and a release at the same point, 39/99 of the bar's width across. The test
        // expects brightness 40 from it.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, bar.width * 39f / 99f, bar.height / 2f, 0))
        }
        waitFor("the brightness") { lamp.state[0x04]?.get(0)?.toInt() == 40 }

        // a device that doesn't answer: failed after 60 s
        lamp.silent = true
        Thread.sleep(600)
        card.findViewById<View>(UiR.id.btnOn).performClick()
        // The frame count before the tap, so the wait below knows the new command was written.
        val sent = lamp.received.size
        // The command must be out before the looper moves on, or the 60 s would start too early.
        waitFor("the command read") { opDialog()?.isShowing == true && lamp.received.size > sent }
        idle(60_000)
        waitFor("failed") { opResult() == "Failed" }
    }

    // the first room ("Home") shows every device and the command cards placed there
    private fun cards(n: Int) = waitFor("$n cards and the model's package") {
        // Besides the card count, the wait needs the L5001 model package on disk before any card
        // is used.
        pages().firstOrNull()?.binding?.deviceFlowLayout?.childCount == n && File(activity.dataDir, "sku_protocol/L5001.html").exists()
    }

    @Test
    fun aGroupCardFromTheServerShowsAndAnEmptyGroupSaysSo() {
        signIn()
        val room = home.addRoom(email, "Living room")
        home.addDevice(email, room, bleLight("B1", lamp()))
        // Group 61 holds B1. Group 62 below has no devices at all.
        home.addGroup(email, mapOf("controlId" to 61, "skuType" to 6, "type" to 1, "name" to "All",
            "controlSkuList" to listOf(mapOf("controlSkuId" to 1, "device" to "B1", "subDevice" to "", "sku" to "L5001"))))
        home.addGroup(email, mapOf("controlId" to 62, "skuType" to 6, "type" to 1, "name" to "None", "controlSkuList" to listOf<Any>()))
        // Places both group cards (type 6) in the account's first room, which also shows B1, hence
        // 3 cards.
        listOf("61", "62").forEach { home.placeCard(email, home.rooms(email)[0], 6, it) }
        open()
        cards(3)
        activity.card("All")
        activity.card("None").findViewById<View>(UiR.id.btnOff).performClick()
        // Switching off a group with no devices only shows this toast.
        assertEquals(activity.getString(com.lanronia.pad.base.res.R.string.home_group_op_empty), toast())
    }

    /** The stand-in broker and the account's IoT link up; circadian commands go out through it. */
    private fun iotLinked(block: (StandInBroker) -> Unit) {
        // The backend hands the account this broker's client certificate and key, so Iot.connect()
        // links to it.
        val broker = StandInBroker()
        server.iot().issue(broker.client.certificatePem, broker.client.privateKeyPem, StandInBroker.ENDPOINT)
        // the cloud's message reaches the device on its topic (the broker's own publish passes no interceptor)
        home.setPublisher { topic, message -> broker.listeners.forEach { it(topic, message.toByteArray()) } }
        // Whatever the block does, finally resets the publisher, clears the user, disconnects and
        // waits 500 ms before closing the broker.
        try {
            Iot.connect()
            waitFor("IoT ready") { Iot.isReady() }
            block(broker)
        } finally {
            home.setPublisher { _, _ -> }
            UserInfoManager.clear(); Iot.disconnect(); Thread.sleep(500); broker.close()
        }
    }

    /**
     * Base64 of the frame that StandInPeripheral.frame builds from these bytes. The BLE rule
     * carries it as bleCmd, and the IoT rule carries it inside the ptReal command list.
     */
    private fun on() = Base64.getEncoder().encodeToString(StandInPeripheral.frame(0x33, 0x01, byteArrayOf(1)))
    /**
     * One rule: a device, its model and the commands to run on it.
     */
    private fun rule(device: String, sku: String, vararg commands: Map<String, Any>) =
        mapOf("sku" to sku, "device" to device, "siriActionId" to 1, "skuName" to device, "subDevice" to "", "actionCommandList" to commands.toList())
    /**
     * A rule that runs the feast feastId on the device, with feastId in cmdVal's JSON.
     */
    private fun feastRule(device: String, feastId: Int) = rule(device, "H6001", mapOf("actionCommandId" to 3,
        "ownExtraInfoVo" to mapOf("cmdType" to 31, "cmdVal" to "{\"feastId\":$feastId}", "opType" to 4, "deviceType" to 0, "subDevice" to "", "type" to 0)))
    /**
     * Stores the one-click on the backend and places its card (type 4) in the account's first
     * room.
     */
    private fun oneClick(id: Int, name: String, vararg rules: Map<String, Any>) {
        home.addOneClick(email, mapOf("skuType" to 4, "name" to name, "siriEngineId" to id, "skuExecRules" to rules.toList(), "type" to 1))
        home.placeCard(email, home.rooms(email)[0], 4, "$id")
    }
    /**
     * The tip text of the last LoadingDialog still showing, or null. The one-click runs show their
     * result there.
     */
    private fun result() = ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>().lastOrNull { it.isShowing }
        ?.findViewById<TextView>(UiR.id.tv_tip)?.text?.toString()
    /**
     * Taps a view on the named card; the container by default, which runs the card's command.
     */
    private fun tap(name: String, id: Int = UiR.id.container) {
        Thread.sleep(600); idle(1_000) // the tap guard; the last result closes
        activity.card(name).findViewById<View>(id).performClick()
    }

    @Test
    fun oneClickRulesGoOverBleIotAndFeastsAndASceneFeastSwitchesOnAndOff() {
        signIn()
        val room = home.addRoom(email, "Living room")
        val lamp = lamp()
        home.addDevice(email, room, bleLight("B1", lamp))
        home.addDevice(email, room, light("W1") + mapOf("sku" to "L5001", "topic" to "device/L5001/W1"))
        home.addDevice(email, room, light("F1"))
        home.addFeast(email, mapOf("feastId" to 71, "skuType" to 5, "type" to 13, "name" to "Party",
            "feastSkuList" to listOf(mapOf("mainId" to 1, "feastDeviceId" to 1, "device" to "F1", "sku" to "H6001"))))
        home.placeCard(email, home.rooms(email)[0], 5, "71")
        // An IoT message with a ptReal command that carries the on() frame.
        val iotOn = "[{\"msg\":{\"cmd\":\"ptReal\",\"type\":1,\"transaction\":\"t1\",\"data\":{\"command\":[\"${on()}\"]}}}]"
        // Three rules, one per path: B1 over BLE, W1 over IoT, and F1 through feast 71 on the
        // backend.
        oneClick(81, "All on", rule("B1", "L5001", mapOf("actionCommandId" to 1, "blueMsg" to "{\"bleCmd\":\"${on()}\"}")),
            rule("W1", "L5001", mapOf("actionCommandId" to 2, "iotMsg" to iotOn)), feastRule("F1", 71))
        // Feast 99 does not exist, so F1 fails while B1 succeeds.
        oneClick(82, "Half", rule("B1", "L5001", mapOf("actionCommandId" to 1, "blueMsg" to "{\"bleCmd\":\"${on()}\"}")), feastRule("F1", 99))
        // With no rules, the run ends at once with "Failed".
        oneClick(83, "Nothing")
        oneClick(84, "Lamp on", rule("B1", "L5001", mapOf("actionCommandId" to 1, "blueMsg" to "{\"bleCmd\":\"${on()}\"}")))
        iotLinked { broker ->
            StandInIotDevice(broker, "device/L5001/W1", "L5001", "W1").use { w1 ->
                open()
                allowBle(true)
                // Eight cards: three devices, the feast and the four one-clicks.
                cards(8)
                // every rule done: the light over BLE, the Wi-Fi device over IoT, the feast on the server
                tap("All on")
                waitFor("success") { check(result() != "Failed"); result() == "Done" }
                waitFor("the Wi-Fi device on") { w1.on }
                assertEquals(1, lamp.state[0x01]!![0].toInt())
                // The feast's state on the backend is now 4.
                assertEquals(4, home.feastState(email, 71))
                // an unknown feast fails: the run's devices are listed with their results
                tap("Half")
                waitFor("the result list") { dialog<PlanCmdResultDialog>() != null }
                assertEquals(listOf("Lamp B1" to GroupCmdStatus.Success, "Lamp F1" to GroupCmdStatus.Fail),
                    dialog<PlanCmdResultDialog>()!!.adapter!!.data.map { it.deviceInfo.deviceName to it.status })
                dialog<PlanCmdResultDialog>()!!.dismiss()
                tap("Nothing")
                assertEquals("Failed", result())

                // a scene (type 13) feast: On sends opType 4, Off 3
                tap("Party", UiR.id.btnOff)
                waitFor("off") { home.feastState(email, 71) == 3 && result() == "Done" }
                tap("Party", UiR.id.btnOn)
                waitFor("on") { home.feastState(email, 71) == 4 && result() == "Done" }

                // Bluetooth off: a BLE-only one-click asks to turn it on
                StandInPeripheral.setBluetoothOn(false)
                tap("Lamp on")
                waitFor("the toast") { toast() == activity.getString(com.lanronia.pad.base.res.R.string.home_toast_open_ble) }
            }
        }
    }

    @Test
    fun aMusicFeastPreviewsOverBleAndAGroupCardListsTheDevicesThatFailed() {
        signIn()
        val room = home.addRoom(email, "Living room")
        // Two lamps. The second later goes silent, so in the group only B1 answers.
        val (ok, mute) = lamp() to lamp()
        home.addDevice(email, room, bleLight("B1", ok))
        home.addDevice(email, room, bleLight("B2", mute))
        home.addGroup(email, mapOf("controlId" to 61, "skuType" to 6, "type" to 1, "name" to "All", "controlSkuList" to listOf("B1", "B2").mapIndexed { i, d ->
            mapOf("controlSkuId" to i, "device" to d, "subDevice" to "", "sku" to "L5001") }))
        home.placeCard(email, home.rooms(email)[0], 6, "61")
        home.addFeast(email, mapOf("feastId" to 72, "skuType" to 5, "type" to 11, "name" to "Music",
            "feastSkuList" to listOf(mapOf("mainId" to 1, "feastDeviceId" to 1, "device" to "B1", "sku" to "L5001"))))
        home.placeCard(email, home.rooms(email)[0], 5, "72")
        open()
        allowBle(true)
        // Four cards: two lamps, the group and the feast.
        cards(4)
        // a feast other than a scene previews on its first device over BLE: on, music
        tap("Music", UiR.id.btnOn)
        waitFor("the preview") { ok.state[0x0A] != null }
        // The preview frame reaches B1, the feast's only device, under entry 0x0A, starting with
        // the bytes 1, 1.
        assertEquals(listOf<Byte>(1, 1), ok.state[0x0A]!!.take(2))
        mute.silent = true
        tap("All", UiR.id.btnOn)
        waitFor("B1 on") { ok.state[0x01]?.get(0) == 1.toByte() }
        val on = System.currentTimeMillis()
        // Gives B1 3 s of real time, so its answer is read before the looper skips ahead.
        waitFor("B1's answer read") { System.currentTimeMillis() - on > 3_000 }
        idle(60_000) // B2 never answers: the group's time is up
        waitFor("the result list") { dialog<PlanCmdResultDialog>() != null }
        assertEquals(listOf("Lamp B1" to GroupCmdStatus.Success, "Lamp B2" to GroupCmdStatus.Fail),
            dialog<PlanCmdResultDialog>()!!.adapter!!.data.map { it.deviceInfo.deviceName to it.status })
    }

    private fun group(id: Int, name: String, vararg devices: String) = home.addGroup(email, mapOf("controlId" to id, "skuType" to 6, "type" to 1, "name" to name,
        "controlSkuList" to devices.mapIndexed { i, d -> mapOf("controlSkuId" to i, "device" to d, "subDevice" to "", "sku" to "L5001") }))

    @Test
    fun aGroupWithLampsStillWaitingReportsAtItsDeadline() {
        signIn()
        val room = home.addRoom(email, "Living room")
        // All four lamps stay silent, so no command is ever answered.
        val lamps = List(4) { lamp().also { it.silent = true } } // one more than a group runs at once
        lamps.forEachIndexed { i, l -> home.addDevice(email, room, bleLight("B$i", l)) }
        group(61, "All", "B0", "B1", "B2", "B3")
        home.placeCard(email, home.rooms(email)[0], 6, "61")
        open()
        allowBle(true)
        // Five cards: four lamps and the group.
        cards(5)
        tap("All", UiR.id.btnOn)
        waitFor("a lamp written") { lamps.any { it.received.isNotEmpty() } }
        idle(60_000) // none answers: the group's time is up with the fourth still waiting
        // The result list is allowed up to 5 s of polling after the 60 s deadline.
        waitFor("the result list", ms = 5_000) { dialog<PlanCmdResultDialog>() != null }
        // Every lamp fails, including the one still waiting its turn when the deadline came.
        assertEquals(List(4) { GroupCmdStatus.Fail }, dialog<PlanCmdResultDialog>()!!.adapter!!.data.map { it.status })
    }

    @Test
    fun aGroupCardInAStackTurnsItsLampsOff() {
        signIn()
        val room = home.addRoom(email, "Living room")
        val lamp = lamp()
        home.addDevice(email, room, bleLight("B1", lamp))
        group(61, "All", "B1")
        // The group card goes into a stack, not straight into the room.
        home.placeStack(email, home.rooms(email)[0], 6, "61")
        open()
        allowBle(true)
        // Two cards: the lamp and the stack.
        cards(2)
        // card throws until the group's label is in the view tree, so the poll retries until it
        // succeeds.
        waitFor("the group in the stack") { runCatching { activity.card("All") }.isSuccess }
        tap("All", UiR.id.btnOff)
        waitFor("the lamp switched") { lamp.state[0x01] != null }
        assertEquals(0, lamp.state[0x01]!![0].toInt())
    }

    @Test
    fun returningToHomeReloadsTheRoomsCards() {
        signIn()
        val room = home.addRoom(email, "Living room")
        home.addDevice(email, room, light("L1"))
        open()
        waitFor("one card") { pages().firstOrNull()?.binding?.deviceFlowLayout?.childCount == 1 }
        // A stack is placed on the backend while home is open. Only the pause and resume below
        // make home load it.
        home.placeStack(email, home.rooms(email)[0]) // a stack added on another device
        controller.pause()
        idle()
        controller.resume()
        // After resuming, home has reloaded the room: the lamp plus the new stack.
        waitFor("the new card") { pages().firstOrNull()?.binding?.deviceFlowLayout?.childCount == 2 }
    }
}
