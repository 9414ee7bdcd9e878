package com.lanronia.pad.biz.home

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.HeaderViewListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanronia.pad.TestBackend
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.biz.home.dialog.EditDialog
import com.lanronia.pad.biz.home.ui.activity.MainActivity
import com.lanronia.pad.biz.home.ui.fragment.DeviceListFragment
import com.lanronia.pad.biz.home.ui.fragment.EditSmartHeapFragment
import com.lanronia.pad.biz.home.ui.fragment.EditWallpaperFragment
import com.lanronia.pad.common.manager.WallpaperManager
import com.lanronia.pad.biz.home.ui.fragment.RoomFragment
import com.lanronia.pad.biz.home.utils.PreviewStateManager
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.common.bean.UserInfo
import com.lanronia.pad.common.manager.UserInfoManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Editing home: the edit dialog, adding cards and saving, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class EditHomeTest {
    private val server = TestBackend.server
    private val home = server.home()
    private val email = "edit${System.nanoTime()}@example.com"
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    private fun signIn() {
        server.accounts().addAccount(email, "secret-1")
        val vo = server.accounts().signIn(email)
        UserInfoManager.updateUserInfo(UserInfo().apply {
            token = vo["token"] as String
            refreshToken = vo["refreshToken"] as String
            accountId = vo["accountId"] as Int
            topic = vo["topic"] as String
            this.email = email
            tokenExpireCycle = vo["tokenExpireCycle"] as Int
            updateTokenTimer = System.currentTimeMillis()
        })
    }

    /** Preview and the edit state live in process-wide objects; each test starts without them. */
    @After
    fun leaveEdit() {
        PreviewStateManager.reset()
        RoomDataHelper.reset()
        RoomDataHelper.resetStackList()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(what: String, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            idle(); Thread.sleep(20)
        }
        idle()
    }

    private fun light(id: String) = mapOf("device" to id, "sku" to "H6001", "deviceName" to "Lamp $id", "skuType" to 1,
        "topic" to "device/$id", "supportConnectType" to 1)

    /** Signs in, gives the first room [devices] lights and opens home on it. */
    private fun openHome(devices: Int, before: (Int) -> Unit = {}): Int {
        signIn()
        val room = home.addRoom(email, "Living room")
        repeat(devices) { home.addDevice(email, room, light("L$it")) }
        before(room)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("the cards") { cards() == devices }
        return room
    }

    private fun top(id: Int): View = activity.findViewById<View>(R.id.cslTopContainer).findViewById(id)
    private fun room() = activity.supportFragmentManager.fragments.filterIsInstance<RoomFragment>().lastOrNull()
    private fun pages() = room()?.childFragmentManager?.fragments?.filterIsInstance<DeviceListFragment>().orEmpty()
    private fun cards() = pages().sumOf { it.binding.deviceFlowLayout.childCount }
    private fun dialog() = activity.supportFragmentManager.fragments.filterIsInstance<EditDialog>().single()
    private fun <V : View> dialogView(id: Int): V = dialog().dialog!!.findViewById(id)
    private fun page() = dialog().childFragmentManager.fragments.lastOrNull()

    private fun openEdit() {
        top(R.id.btnEdit).performClick()
        idle()
        waitFor("the edit lists") { (dialogView<ExpandableListView>(R.id.expandedDevice).expandableListAdapter?.getChildrenCount(0) ?: 0) > 0 }
    }

    @Test
    fun editOpensOnTheStackPageListsDevicesAndSearches() {
        openHome(3)
        openEdit()
        val list = dialogView<ExpandableListView>(R.id.expandedDevice)
        assertEquals(3, list.expandableListAdapter.getChildrenCount(0))
        assertEquals(1, list.headerViewsCount)
        assertEquals(1, list.footerViewsCount)
        waitFor("the smart stack page") { page() is EditSmartHeapFragment }

        dialogView<EditText>(R.id.etSearch).setText("Lamp L1")
        val results = dialogView<RecyclerView>(R.id.rvSearch)
        assertEquals(View.VISIBLE, results.visibility)
        assertEquals(1, results.adapter!!.itemCount)
        dialogView<EditText>(R.id.etSearch).setText("H6001")
        assertEquals(3, results.adapter!!.itemCount)
    }
}
