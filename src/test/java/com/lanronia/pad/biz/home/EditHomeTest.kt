/*
 * Drives home editing in MainActivity against `server.home()`, which holds each account's rooms,
 * devices, cards, stacks, one-click commands and wallpapers. `openHome` seeds the first room and
 * opens home until the expected number of cards is laid out. Tests then enter edit through the top
 * bar or a page's edit button, add cards from EditDialog's pages, delete them by their icons, drag
 * them with `drag`, and save or cancel from the top bar. Results are checked in `home.cards` and
 * in the process-wide RoomDataHelper and PreviewStateManager, which leaveEdit resets after each
 * test. Buttons take one tap per 500 ms of wall-clock time, so tests sleep 600 ms between repeated
 * taps.
 */
package com.lanronia.pad.biz.home

import com.lanronia.pad.dialog
import com.lanronia.pad.idle
import com.lanronia.pad.waitFor
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.core.view.children
import com.lanronia.pad.biz.home.widget.DeviceFlowLayout
import com.lanronia.pad.biz.home.widget.drag.DragManager
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import com.lanronia.pad.TestBackend
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.biz.home.dialog.EditDialog
import com.lanronia.pad.biz.home.ui.activity.MainActivity
import com.lanronia.pad.biz.home.ui.fragment.DeviceListFragment
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.biz.home.ui.fragment.EditCmdFragment
import com.lanronia.pad.biz.home.ui.fragment.EditDeviceFragment
import com.lanronia.pad.biz.home.ui.fragment.EditSmartHeapFragment
import com.lanronia.pad.biz.home.ui.fragment.EditWallpaperFragment
import com.lanronia.pad.common.manager.WallpaperManager
import com.lanronia.pad.biz.home.ui.fragment.RoomFragment
import com.lanronia.pad.biz.home.utils.PreviewStateManager
import com.lanronia.pad.biz.home.utils.MatrixUtils
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.common.bean.UserInfo
import com.lanronia.pad.common.db.table.DeviceInfo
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
import com.lanronia.pad.base.res.R.string as S

/** Editing home: the edit dialog, adding cards and saving, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class EditHomeTest {
    private val server = TestBackend.server
    private val home = server.home()
    /**
     * nanoTime makes a new address for each test instance, so each test works on an account of its
     * own on the shared server.
     */
    private val email = "edit${System.nanoTime()}@example.com"
    /**
     * lateinit: leaveEdit checks isInitialized, since a test can fail before openHome builds it.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    private fun signIn() = com.lanronia.pad.signIn(email)

    /** Preview and the edit state live in process-wide objects; each test starts without them. */
    @After
    fun leaveEdit() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        PreviewStateManager.reset()
        RoomDataHelper.reset()
        RoomDataHelper.resetStackList()
        RoomDataHelper.deviceMap.clear()
    }

    /**
     * Server-side device map for an H6001 lamp named Lamp plus its id; `pick` searches these
     * names.
     */
    private fun light(id: String) = mapOf("device" to id, "sku" to "H6001", "deviceName" to "Lamp $id", "skuType" to 1,
        "topic" to "device/$id", "supportConnectType" to 1)

    /** Signs in, gives the first room ("Home") [devices] lights and opens home on it. */
    private fun openHome(devices: Int, cards: Int = devices, before: (Int) -> Unit = {}): Int {
        signIn()
        val room = home.rooms(email)[0]
        repeat(devices) { home.addDevice(email, room, light("L$it")) }
        // Runs after the devices are added and before the activity is built, so whatever it places
        // is part of the first load.
        before(room)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // cards defaults to devices; tests pass fewer when a stack holds some lamps, e.g. two
        // devices both in one stack make one card.
        waitFor("the cards") { cards() == cards }
        return room
    }

    /**
     * Searches inside cslTopContainer, so an id that pages also use, such as btnEdit, resolves to
     * the top bar's view.
     */
    private fun top(id: Int): View = activity.findViewById<View>(R.id.cslTopContainer).findViewById(id)
    /**
     * The last RoomFragment, or null when none is attached.
     */
    private fun room() = activity.supportFragmentManager.fragments.filterIsInstance<RoomFragment>().lastOrNull()
    private fun pages() = activity.roomPages()
    /**
     * Counts card views across every page fragment the activity holds.
     */
    private fun cards() = pages().sumOf { it.binding.deviceFlowLayout.childCount }
    /**
     * single() fails when the dialog is not open, or is open twice.
     */
    private fun dialog() = activity.supportFragmentManager.fragments.filterIsInstance<EditDialog>().single()
    private fun <V : View> dialogView(id: Int): V = dialog().dialog!!.findViewById(id)
    /**
     * The dialog's current page: the last fragment in its child manager.
     */
    private fun page() = dialog().childFragmentManager.fragments.lastOrNull()

    private fun openEdit() {
        top(R.id.btnEdit).performClick()
        idle()
        // A first group with children is taken as the sign that the dialog's lists have loaded.
        waitFor("the edit lists") { (dialogView<ExpandableListView>(R.id.expandedDevice).expandableListAdapter?.getChildrenCount(0) ?: 0) > 0 }
    }

    /**
     * Three lamps give three children in the first group, with one header and one footer, and the
     * dialog opens on the smart-stack page. A search by name finds one lamp, and a search by sku
     * finds all three.
     */
    @Test
    fun editOpensOnTheStackPageListsDevicesAndSearches() {
        openHome(3)
        openEdit()
        val list = dialogView<ExpandableListView>(R.id.expandedDevice)
        assertEquals(3, list.expandableListAdapter.getChildrenCount(0))
        assertEquals(1, list.headerViewsCount)
        assertEquals(1, list.footerViewsCount)
        waitFor("the smart stack page") { (page() as? EditSmartHeapFragment)?.view != null }
        val heap = (page() as EditSmartHeapFragment).binding
        assertEquals(strings(S.big_stack_heap, S.small_stack_heap, S.drag_device_to_stack, S.add), texts(heap.tvLeft, heap.tvRight, heap.tvDescription, heap.btnAdd))

        // Of Lamp L0, L1 and L2, only L1 matches.
        dialogView<EditText>(R.id.etSearch).setText("Lamp L1")
        val results = dialogView<RecyclerView>(R.id.rvSearch)
        assertEquals(View.VISIBLE, results.visibility)
        assertEquals(1, results.adapter!!.itemCount)
        // Every lamp shares sku H6001, so all three match.
        dialogView<EditText>(R.id.etSearch).setText("H6001")
        assertEquals(3, results.adapter!!.itemCount)
    }

    /** Opens the edit dialog and the page of the first search result for [text]. */
    private fun pick(text: String) {
        openEdit()
        val search = dialogView<EditText>(R.id.etSearch)
        // a reopened dialog shows its last lists until the new ones come: search again till a result shows
        waitFor("a result") { search.setText(""); search.setText(text); idle(); dialogView<RecyclerView>(R.id.rvSearch).childCount > 0 }
        // Opens the page of the first result.
        dialogView<RecyclerView>(R.id.rvSearch).getChildAt(0).performClick()
        idle()
    }

    /** A device the room has no card of, added from the edit dialog as a big card; preview is on. */
    private fun addDeviceCard(id: String, room: Int) {
        // Added on the server after home loaded, so the room shows no card for it yet.
        home.addDevice(email, room, light(id))
        pick("Lamp $id")
        waitFor("the device page") { page() is EditDeviceFragment && page()!!.view != null }
        val devicePage = page() as EditDeviceFragment
        // cbLeft is the choice under tvLeft, which the size test shows reads big_card.
        devicePage.binding.cbLeft.isChecked = true
        devicePage.binding.btnAdd.performClick()
        // A new card is matched by editData; after a save and reload, tests match by
        // indexDeviceViewList instead.
        waitFor("the new card", step = 100) { RoomDataHelper.getCurrentDeviceItems().any { (it.editData as? DeviceInfo)?.device == id } }
        assertTrue(PreviewStateManager.previewing)
    }

    /**
     * Two lamps plus N1, then Complete: the server lists L0, L1 and N1 in that order, preview
     * ends, and the reloaded card carries N1.
     */
    @Test
    fun anAddedCardIsSavedAndPreviewEnds() {
        val room = openHome(2)
        addDeviceCard("N1", room)
        top(R.id.btnComplete).performClick()
        waitFor("the saved room") { home.cards(email, room) == listOf("L0", "L1", "N1") }
        waitFor("preview to end") { !PreviewStateManager.previewing }
        waitFor("the reloaded card") { RoomDataHelper.getCurrentDeviceItems().any { it.indexDeviceViewList?.device == "N1" } }
    }

    /**
     * editElsewhere changes the home on the server between the add and the save. The save then
     * shows the changed-elsewhere toast and the room-removed toast, and the reload drops N1.
     */
    @Test
    fun aSaveAfterAnEditElsewhereShowsTheMessageAndReloads() {
        val room = openHome(1)
        addDeviceCard("N1", room)
        home.editElsewhere(email)
        top(R.id.btnComplete).performClick()
        waitFor("the toasts") { toasts().containsAll(listOf("The home was changed on another device", activity.getString(com.lanronia.pad.base.res.R.string.current_room_remove))) }
        waitFor("the server's layout again") { RoomDataHelper.getCurrentDeviceItems().none { (it.editData as? DeviceInfo)?.device == "N1" } }
    }

    /**
     * Cancel with unsaved changes opens a GovDialog, and its cancel button keeps preview. The room
     * is then removed on the server, so Complete shows current_room_remove once more and switches
     * to the only room left.
     */
    @Test
    fun cancelWithChangesAsksFirstAndASaveToARemovedRoomReloads() {
        val room = openHome(1) { home.addRoom(email, "Bedroom") }
        addDeviceCard("N1", room)
        top(R.id.btnCancel).performClick()
        waitFor("the confirm") { dialog<GovDialog>() != null }
        assertTrue(PreviewStateManager.previewing)
        Thread.sleep(600) // taps are taken one per 500 ms of wall-clock time
        dialog<GovDialog>()!!.binding.btnCancel.performClick()
        idle()
        assertTrue(PreviewStateManager.previewing && dialog<GovDialog>() == null)

        // Counted before the save, so the wait below asks for one more of this toast than had
        // already shown.
        val removedToasts = toasts().count { it == activity.getString(com.lanronia.pad.base.res.R.string.current_room_remove) }
        home.removeRoom(email, room)
        Thread.sleep(600)
        top(R.id.btnComplete).performClick()
        waitFor("the toast") { toasts().count { it == activity.getString(com.lanronia.pad.base.res.R.string.current_room_remove) } > removedToasts }
        // The Bedroom room added in openHome's before block is the only room left.
        waitFor("the other room") { RoomDataHelper.getCurrentColumnId() == home.rooms(email).single() }
    }

    /**
     * With the server down, the save shows a toast, preview stays on, and the server still lists
     * only L0.
     */
    @Test
    fun aFailedSaveShowsItAndStaysInPreview() {
        val room = openHome(1)
        addDeviceCard("N1", room)
        home.setDown(true)
        // The finally block brings the shared server back up even when an assertion fails.
        try {
            top(R.id.btnComplete).performClick()
            waitFor("the failure") { toasts().isNotEmpty() }
            assertTrue(PreviewStateManager.previewing)
            assertEquals(listOf("L0"), home.cards(email, room))
        } finally {
            home.setDown(false)
        }
    }

    /**
     * Deleting and confirming the first card removes it and leaves one page. After the save, the
     * server lists only the other lamp.
     */
    @Test
    fun aRemovedCardGoesAndTheSaveDropsIt() {
        val room = openHome(2)
        pages()[0].binding.btnEdit.performClick()
        waitFor("preview") { PreviewStateManager.previewing }
        val removed = pages()[0].deviceItemList[0].indexDeviceViewList!!.device
        pages()[0].binding.deviceFlowLayout.getChildAt(0).findViewById<View>(R.id.ivDelete).performClick()
        confirm()
        waitFor("the card to go") { pages()[0].deviceItemList.none { it.indexDeviceViewList?.device == removed } }
        assertEquals(1, pages().size)
        // Read before the save; a larger total afterwards is taken as the sign the room reloaded.
        val version = RoomDataHelper.getTotalCount()
        top(R.id.btnComplete).performClick()
        waitFor("the reload after the save") { RoomDataHelper.getTotalCount() > version }
        // The list minus the removed id: if L0 was removed, only L1 is expected.
        assertEquals(listOf("L0", "L1") - removed, home.cards(email, room)) // the removed card stays removed
    }

    /**
     * The one-click command Evening, siriEngineId 77, is added through a search for even. Adding
     * it a second time shows cmd_added_in_room and leaves a single card, and the saved room lists
     * L0 and 77.
     */
    @Test
    fun aOneClickCardIsAddedOnceAndSaved() {
        val room = openHome(1) {
            home.addOneClick(email, mapOf("skuType" to 4, "name" to "Evening", "siriEngineId" to 77, "skuExecRules" to listOf<Any>(), "type" to 1))
        }
        fun add() {
            Thread.sleep(600) // btnEdit and btnAdd take one tap per 500 ms of wall-clock time
            // The lower-case query still finds Evening.
            pick("even")
            waitFor("the command page") { (page() as? EditCmdFragment)?.view != null }
            assertEquals(strings(S.add), texts((page() as EditCmdFragment).binding.btnAdd))
            (page() as EditCmdFragment).binding.btnAdd.performClick()
            idle()
        }
        add()
        waitFor("the card") { RoomDataHelper.getCurrentDeviceItems().any { (it.editData as? OneClickBean)?.siriEngineId == 77 } }
        add()
        waitFor("the toast") { activity.getString(com.lanronia.pad.base.res.R.string.cmd_added_in_room) in toasts() }
        assertEquals(1, RoomDataHelper.getCurrentDeviceItems().count { (it.editData as? OneClickBean)?.siriEngineId == 77 })
        top(R.id.btnComplete).performClick()
        waitFor("the saved room") { home.cards(email, room) == listOf("L0", "77") }
    }

    /**
     * Adding a stack makes it on the server at once, and cancelling with a confirm deletes it and
     * ends preview. A second stack gets L0 dragged onto it and is saved. A later edit with no
     * changes cancels without asking and leaves the saved room as it was.
     */
    @Test
    fun anAddedStackIsMadeOnTheServerLeavingDeletesItAndASavedOneStays() {
        val room = openHome(1)
        fun addStack() {
            Thread.sleep(600) // btnEdit takes one tap per 500 ms of wall-clock time
            openEdit()
            waitFor("the smart stack page") { (page() as? EditSmartHeapFragment)?.view != null }
            val heap = page() as EditSmartHeapFragment
            heap.binding.cbLeft.isChecked = true
            heap.binding.btnAdd.performClick()
            waitFor("the container") { RoomDataHelper.indexDeviceViewList.isNotEmpty() }
        }
        addStack()
        val id = RoomDataHelper.indexDeviceViewList[0].deviceViewId!!
        waitFor("its card") { RoomDataHelper.getCurrentDeviceItems().any { it.indexDeviceViewList?.deviceViewId == id } }
        // The server already holds a second entry before any Complete.
        assertEquals(listOf("L0", ""), home.cards(email, room))

        top(R.id.btnCancel).performClick()
        idle()
        // Taps sure on the last showing GovDialog, if there is one.
        ShadowDialog.getShownDialogs().filterIsInstance<GovDialog>().lastOrNull { it.isShowing }?.binding?.btnSure?.performClick()
        waitFor("the container to go") { home.cards(email, room) == listOf("L0") }
        waitFor("preview to end") { !PreviewStateManager.previewing }

        addStack() // kept once saved with a card in it
        val saved = RoomDataHelper.indexDeviceViewList[0].deviceViewId!!
        waitFor("its card") { pages()[0].deviceItemList.any { it.indexDeviceViewList?.deviceViewId == saved } }
        waitFor("the dialog to close") { activity.supportFragmentManager.fragments.none { it is EditDialog } }
        idle(500)
        val stack = pages()[0].deviceItemList.single { it.indexDeviceViewList?.deviceViewId == saved }
        val lamp = pages()[0].deviceItemList.single { it.indexDeviceViewList?.device == "L0" }
        // Drops L0 on the stack's cell.
        drag(cardAt(pages()[0], lamp.x, lamp.y), stack.x, stack.y)
        top(R.id.btnComplete).performClick()
        waitFor("the saved room") { home.cards(email, room) == listOf("", "[L0]") && !PreviewStateManager.previewing }
        Thread.sleep(600)
        openEdit()
        top(R.id.btnCancel).performClick() // nothing changed: it leaves at once
        waitFor("preview to end") { !PreviewStateManager.previewing }
        // Half a second and an idle later, the server's list is unchanged, so leaving edit removed
        // nothing that was saved.
        Thread.sleep(500); idle()
        assertEquals(listOf("", "[L0]"), home.cards(email, room))
    }

    /**
     * L1 sits in a stack and L0 stands alone. Choosing L0's present size shows
     * device_added_to_room; choosing the other size resizes it and closes the dialog. L1 is then
     * set small and then big inside the stack, its cardType becoming 2 and then 3.
     */
    @Test
    fun anAddedDeviceOfTheSameSizeToastsAndTheOtherSizeResizesIt() {
        val room = openHome(2, 2) { room -> home.placeStack(email, room, "L1") }
        // Re-read on each call: whether L0's itemType counts as a big card.
        fun big() = RoomDataHelper.getCurrentDeviceItems().single { it.indexDeviceViewList?.device == "L0" }.itemType.let(MatrixUtils::isBigDeviceCard)
        val wasBig = big()
        pick("Lamp L0")
        waitFor("the device page") { (page() as? EditDeviceFragment)?.view != null }
        val devicePage = page() as EditDeviceFragment
        devicePage.binding.run { assertEquals(strings(S.big_card, S.small_card, S.device_added_to_room, S.add), texts(tvLeft, tvRight, tvDescription, btnAdd)) }
        (if (wasBig) devicePage.binding.cbLeft else devicePage.binding.cbRight).isChecked = true
        devicePage.binding.btnAdd.performClick()
        // A second tap on btnAdd with the size unchanged is what produces this toast.
        waitFor("the toast") { activity.getString(com.lanronia.pad.base.res.R.string.device_added_to_room) in toasts() }
        (if (wasBig) devicePage.binding.cbRight else devicePage.binding.cbLeft).isChecked = true
        Thread.sleep(600) // btnAdd takes one tap per 500 ms of wall-clock time
        devicePage.binding.btnAdd.performClick()
        waitFor("the resized card") { big() != wasBig }
        waitFor("the dialog to close") { activity.supportFragmentManager.fragments.none { it is EditDialog } }
        fun stacked() = RoomDataHelper.getCurrentDeviceItems().single { MatrixUtils.isHeapCard(it.itemType) }.indexDeviceViewList!!.stackDeviceViewList!!.single()
        for (big in listOf(false, true)) { // in a stack too: alone on its layer, it grows back
            Thread.sleep(600)
            pick("Lamp L1")
            waitFor("the device page") { (page() as? EditDeviceFragment)?.view != null }
            (page() as EditDeviceFragment).binding.run { (if (big) cbLeft else cbRight).isChecked = true; btnAdd.performClick() }
            waitFor("the resized stacked card") { stacked().cardType == if (big) 3 else 2 }
        }
        assertEquals(listOf("", "[L1]", "L0"), home.cards(email, room))
    }

    /**
     * A new stack with nothing in it is deleted with no confirm dialog, and the save leaves only
     * L0.
     */
    @Test
    fun anEmptyStackIsRemovedAtOnceAndTheSaveDropsIt() {
        val room = openHome(1)
        openEdit()
        waitFor("the smart stack page") { (page() as? EditSmartHeapFragment)?.view != null }
        (page() as EditSmartHeapFragment).run { binding.cbLeft.isChecked = true; binding.btnAdd.performClick() }
        waitFor("the container") { RoomDataHelper.indexDeviceViewList.isNotEmpty() }
        val id = RoomDataHelper.indexDeviceViewList[0].deviceViewId!!
        waitFor("its card") { pages()[0].deviceItemList.any { it.indexDeviceViewList?.deviceViewId == id } }
        idle(500)
        val at = pages()[0].deviceItemList.indexOfFirst { it.indexDeviceViewList?.deviceViewId == id }
        pages()[0].binding.deviceFlowLayout.getChildAt(at).findViewById<View>(R.id.ivDelete).performClick()
        idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it is GovDialog && it.isShowing })
        assertTrue(pages()[0].deviceItemList.none { it.indexDeviceViewList?.deviceViewId == id })
        top(R.id.btnComplete).performClick()
        waitFor("the saved room") { home.cards(email, room) == listOf("L0") }
        waitFor("preview to end") { !PreviewStateManager.previewing }
    }

    /** The card standing at grid cell (x, y) of a page: the view its long press starts a drag on. */
    private fun cardAt(page: DeviceListFragment, x: Int, y: Int): View {
        val flow = page.binding.deviceFlowLayout
        // Matches by exact pixel position, left = paddingLeft + x * cellW: with width 1000,
        // padding 20 on each side and rows 4, cellW is 240, so x 2 means left 500.
        val card = flow.children.first { it.left == flow.paddingLeft + x * cellW(flow) && it.top == flow.paddingTop + y * cellH(flow) }
        // Returns the inner container when the card has one, else the card itself.
        return card.findViewById(com.lanronia.pad.base.ui.R.id.container) ?: card
    }
    /**
     * Integer division, so any remainder is dropped; cardAt and drag use the same value.
     */
    private fun cellW(flow: DeviceFlowLayout) = (flow.width - flow.paddingLeft - flow.paddingRight) / flow.rows
    private fun cellH(flow: DeviceFlowLayout) = (flow.height - flow.paddingTop - flow.paddingBottom) / flow.columns

    /** Long-presses [card], optionally holds it at the right edge until the next page shows, and lets go over cell (x, y). */
    private fun drag(card: View, x: Int, y: Int, nextPage: Boolean = false) {
        val root = room()!!.binding.rootContainer
        // After the long press, events go to the room's root container rather than the card, and
        // each event is recycled once dispatched.
        fun touch(action: Int, px: Float, py: Float) = MotionEvent.obtain(0, 0, action, px, py, 0).let { root.dispatchTouchEvent(it); it.recycle() }
        card.performLongClick()
        idle()
        // The long press has to start a drag before any move or lift is sent.
        assertTrue(DragManager.dragging)
        if (nextPage) {
            val page = room()!!.binding.viewPager.currentItem
            // 10 px in from the right edge of the screen.
            val edge = activity.resources.displayMetrics.widthPixels - 10f
            touch(MotionEvent.ACTION_MOVE, edge, 300f)
            Thread.sleep(750) // the edge turns the page after 700 ms of wall-clock time
            touch(MotionEvent.ACTION_MOVE, edge, 300f)
            // Waits until the pager has moved by one page and exactly one page fragment is
            // resumed, the one for that page.
            waitFor("the next page", step = 50) { room()!!.binding.viewPager.currentItem == page + 1 && pages().count { it.isResumed } == 1 && pages().single { it.isResumed }.currentPage == page + 1 }
        }
        val flow = pages().single { it.isResumed }.binding.deviceFlowLayout
        val at = IntArray(2).also(flow::getLocationOnScreen)
        // Lifts at the middle of cell (x, y) in screen coordinates: the flow's screen position
        // plus padding plus (x + 0.5) cell widths, so with cellW 240, x 2 lands 600 px past the
        // left padding.
        touch(MotionEvent.ACTION_UP, at[0] + flow.paddingLeft + (x + 0.5f) * cellW(flow), at[1] + flow.paddingTop + (y + 0.5f) * cellH(flow))
        idle(500)
    }

    /**
     * Eight lamps plus a one-click card and an empty stack make nine cards, with L7 on page 2.
     * Four drags check a swap, a size mismatch that sends the card back, a drop into the stack's
     * free slot, and a swap with L7 reached by holding at the edge. The save lists the cards in
     * the same order shown gives, with L4 right after the stack.
     */
    @Test
    fun draggedCardsSwapAcrossPagesGoIntoAStackOrBack() {
        val room = openHome(8, 9) { room ->
            home.addOneClick(email, mapOf("skuType" to 4, "name" to "Evening", "siriEngineId" to 77, "skuExecRules" to listOf<Any>(), "type" to 1))
            home.placeCard(email, room, 4, "77")
            home.placeStack(email, room)
        }
        // page 1: one-click (0,0), stack (0,1), L0 (0,4), L1 (1,0), L2 (1,3) ... L6 (3,3); page 2: L7
        pages()[0].binding.btnEdit.performClick()
        waitFor("preview") { PreviewStateManager.previewing }
        idle(500)
        val first = pages()[0]
        drag(cardAt(first, 1, 0), 2, 0) // L1 onto L3: they swap
        drag(cardAt(first, 1, 3), 0, 0) // L2 onto the one-click card: other size, back
        drag(cardAt(first, 2, 3), 0, 2) // L4 onto the stack: into its free slot
        drag(cardAt(first, 3, 0), 0, 0, nextPage = true) // L5 onto L7 on page 2: they swap
        // x * 10 + y orders by x and then y while y stays below 10: (1,3) sorts at 13, before
        // (2,0) at 20.
        fun shown(page: Int) = pages().single { it.currentPage == page }.deviceItemList.filter { it.indexDeviceViewList != null }
            .sortedBy { it.x * 10 + it.y }.map { "${it.indexDeviceViewList!!.device}@${it.x},${it.y}" }
        assertEquals(listOf("77@0,0", "@0,1", "L0@0,4", "L3@1,0", "L2@1,3", "L1@2,0", "L7@3,0", "L6@3,3"), shown(0))
        assertEquals(listOf("L5@0,0"), shown(1))
        // one add tile, on the first page with room (the first: L4 left its place for the stack)
        assertEquals(listOf(1, 0, 0), pages().sortedBy { it.currentPage }.map { addTiles(it.binding.deviceFlowLayout).size })
        top(R.id.btnComplete).performClick()
        waitFor("preview to end") { !PreviewStateManager.previewing }
        assertEquals(listOf("77", "", "[L4]", "L0", "L3", "L2", "L1", "L7", "L6", "L5"), home.cards(email, room))
    }

    /**
     * The stack holds L0 and L1. Its edit button opens an overlay, and the overlay's add tile
     * opens the dialog on the device page. N1 fills the third layer and N2 gets
     * container_out_of_space. Removing L0 frees a layer, and after the save N2 gets a card of its
     * own.
     */
    @Test
    fun aStacksEditButtonTakesAddedCardsTillItIsFull() {
        val room = openHome(2, 1) { room -> home.placeStack(email, room, "L0", "L1") } // two of its three layers taken
        pages()[0].binding.btnEdit.performClick()
        waitFor("preview") { PreviewStateManager.previewing }
        idle(500)
        pages()[0].binding.deviceFlowLayout.getChildAt(0).findViewById<View>(R.id.btnToEdit).performClick()
        val overlay = room()!!.binding.flStackContainer
        waitFor("the stack's overlay") { overlay.visibility == View.VISIBLE }
        home.addDevice(email, room, light("N1"))
        addTiles(overlay).single().performClick() // the overlay's add tile opens edit on the device page
        waitFor("the device page") { activity.supportFragmentManager.fragments.any { it is EditDialog } && (page() as? EditDeviceFragment)?.view != null }
        // TYPE_DEVICE in the dialog's arguments shows which page it opened on.
        assertEquals(EditDialog.TYPE_DEVICE, dialog().requireArguments().getInt(EditDialog.EXTRA_FRAGMENT_TYPE))
        fun add(id: String) {
            Thread.sleep(600) // btnEdit and btnAdd take one tap per 500 ms of wall-clock time
            home.addDevice(email, room, light(id))
            pick("Lamp $id")
            waitFor("the device page") { (page() as? EditDeviceFragment)?.view != null }
            (page() as EditDeviceFragment).binding.run { cbLeft.isChecked = true; btnAdd.performClick() }
            idle()
        }
        // Device ids in the small stack's layers, in order.
        fun stacked() = RoomDataHelper.getCurrentDeviceItems().single { it.itemType == com.lanronia.pad.biz.home.widget.utils.CardTypeEnum.HEAP_SMALL }
            .indexDeviceViewList!!.stackDeviceViewList!!.map { it.device }
        add("N1")
        waitFor("the card in the stack") { stacked() == listOf("L0", "L1", "N1") }
        // N1 went into the stack, so no loose card carries it.
        assertTrue(RoomDataHelper.getCurrentDeviceItems().none { (it.editData as? DeviceInfo)?.device == "N1" })
        add("N2")
        waitFor("the toast") { activity.getString(com.lanronia.pad.base.res.R.string.container_out_of_space) in toasts() }
        assertEquals(listOf("L0", "L1", "N1"), stacked())
        // Card views are the direct children of a DeviceFlowLayout; the one holding the text Lamp
        // L0 is picked.
        overlay.allViews.first { it.parent is DeviceFlowLayout && it.allViews.any { t -> t is TextView && t.text.toString() == "Lamp L0" } }
            .findViewById<View>(R.id.ivDelete).performClick() // a stacked card's delete icon
        confirm(S.whether_remove_this_card)
        waitFor("the card out of the stack") { stacked() == listOf("L1", "N1") }
        overlay.performClick() // the backdrop closes the overlay
        Thread.sleep(600)
        top(R.id.btnComplete).performClick()
        // N2 is in the room but on no page: the reload gives it a card of its own, below the stack
        waitFor("the saved room") { home.cards(email, room) == listOf("", "[L1]", "[N1]", "N2") }
        waitFor("N2's card") { RoomDataHelper.getCurrentDeviceItems().any { it.indexDeviceViewList?.device == "N2" } }
        assertTrue(RoomDataHelper.getCurrentDeviceItems().any { MatrixUtils.isHeapCard(it.itemType) })
    }

    /**
     * Eight lamps fill one page, so N1 goes to a new page at index 2, after the preview's spare
     * page, and after the save it sits on page 1 of two. Then, with page 0 showing, N2 goes to
     * page 1, the first page with room.
     */
    @Test
    fun aCardForAFullPageGoesToANewPageElseToTheFirstPageWithRoom() {
        val room = openHome(8) // one full page
        idle(2100) // the pager keeps every page once the room has loaded
        // Page keys of the room whose items hold the id, either as a new card through editData or
        // as a saved one through indexDeviceViewList.
        fun pagesOf(id: String) = RoomDataHelper.getCurrentColumnDevices()!!.filterValues { items ->
            items.any { (it.editData as? DeviceInfo)?.device == id || it.indexDeviceViewList?.device == id } }.keys
        addDeviceCard("N1", room)
        assertEquals(setOf(2), pagesOf("N1")) // after the preview's spare page
        assertEquals(2, room()!!.binding.viewPager.currentItem)
        top(R.id.btnComplete).performClick()
        // (0..7) maps to L0 to L7, with N1 after them.
        waitFor("the saved room") { home.cards(email, room) == (0..7).map { "L$it" } + "N1" }
        waitFor("the reloaded pages") { !PreviewStateManager.previewing && pages().size == 2 && 1 in pagesOf("N1") }

        room()!!.binding.viewPager.setCurrentItem(0, false)
        idle()
        Thread.sleep(600) // btnEdit and btnAdd take one tap per 500 ms of wall-clock time
        addDeviceCard("N2", room)
        assertTrue(1 in pagesOf("N2"))
        top(R.id.btnComplete).performClick()
        waitFor("the saved room") { home.cards(email, room) == (0..7).map { "L$it" } + "N1" + "N2" }
    }

    /**
     * The stack holds L0, page 1 has seven more lamps and page 2 has L8. Deleting the stack asks
     * whether_remove_this_container. Deleting L8, the last card on page 2, removes that page, and
     * N1 then lands on the page shown. The saved list is L1 to L7 and then N1, L0 having gone with
     * its stack.
     */
    @Test
    fun aStackWithCardsWarnsAndAPagesLastCardTakesThePage() {
        val room = openHome(9, 8) { room -> home.placeStack(email, room, "L0") } // page 1: the stack, L1..L7; page 2: L8
        idle(2100) // the pager keeps every page once the room has loaded
        waitFor("page 2") { cards() == 9 }
        pages()[0].binding.btnEdit.performClick()
        waitFor("preview") { PreviewStateManager.previewing }
        idle(500)
        fun delete(page: DeviceListFragment, at: Int) =
            page.binding.deviceFlowLayout.getChildAt(at).findViewById<View>(R.id.ivDelete).performClick()
        val stack = pages()[0].deviceItemList.indexOfFirst { MatrixUtils.isHeapCard(it.itemType) }
        delete(pages()[0], stack)
        waitFor("the warning") { dialog<GovDialog>() != null }
        assertEquals(activity.getString(com.lanronia.pad.base.res.R.string.whether_remove_this_container), dialog<GovDialog>()!!.binding.tvTitle.text.toString())
        confirm()
        waitFor("the stack to go") { pages()[0].deviceItemList.none { MatrixUtils.isHeapCard(it.itemType) } }

        val pager = room()!!.binding.viewPager
        pager.setCurrentItem(1, false)
        waitFor("page 2") { pages().any { it.currentPage == 1 && it.isResumed } }
        delete(pages().single { it.currentPage == 1 }, 0)
        confirm()
        waitFor("the page to go", step = 100) { pager.adapter!!.itemCount == 2 } // page 1 and the spare page
        // The page fragments map, keyed by page index, holds only 0 and 1.
        assertEquals(listOf(0, 1), room()!!.fragments.keys.sorted())
        addDeviceCard("N1", room) // onto the page the pager shows now
        assertTrue(pages().single { it.isResumed }.deviceItemList.any { (it.editData as? DeviceInfo)?.device == "N1" })
        top(R.id.btnComplete).performClick()
        waitFor("the saved room") { home.cards(email, room) == (1..7).map { "L$it" } + "N1" }
    }

    /**
     * Taps sure on the last showing GovDialog, checking its title first when [title] is given.
     */
    private fun confirm(title: Int? = null) {
        waitFor("the confirm") { ShadowDialog.getShownDialogs().any { it is GovDialog && it.isShowing } }
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<GovDialog>().last { it.isShowing }
        title?.let { assertEquals(activity.getString(it), dialog.binding.tvTitle.text.toString()) }
        dialog.binding.btnSure.performClick()
    }

    /** The add tiles among the cards under [v] (the only cards with no delete icon). */
    private fun addTiles(v: View) = v.allViews.filter { it.parent is DeviceFlowLayout && it.findViewById<View>(R.id.ivDelete) == null }.toList()
    /**
     * Resource ids to strings through the activity's resources.
     */
    private fun strings(vararg ids: Int) = ids.map(activity::getString)
    private fun texts(vararg views: TextView) = views.map { it.text.toString() }

    /**
     * Three wallpapers, 9001 to 9003, belong to the room. The wallpaper page shows an add tile
     * first, then the three, with 9003, the last one set, selected. Deleting 9001 and applying
     * 9002 update the server, close the dialog and set WallpaperManager's wallpaper for the room.
     */
    @Test
    fun ownWallpapersAreDeletedAndOneIsAppliedToTheRoom() {
        val room = openHome(1) { room -> listOf(9001, 9002, 9003).forEach { home.setWallpaper(email, room, it, "${System.getProperty("lanronia.api.baseUrl")}/files/w$it.png") } }
        openEdit()
        // The footer is found through the text of its wallpaper label, two parents up.
        val footer = dialogView<ExpandableListView>(R.id.expandedDevice).allViews
            .first { it is TextView && it.text == activity.getString(com.lanronia.pad.base.res.R.string.wallpaper) }.parent.parent as View
        footer.performClick()
        waitFor("the wallpapers") { (page() as? EditWallpaperFragment)?.wallpaperAdapter?.data?.size == 4 }
        val wallpapers = page() as EditWallpaperFragment
        val data = wallpapers.wallpaperAdapter!!.data
        assertTrue(data[0].isAdd)
        assertEquals(9003, data.single { it.isSelected }.wallpaperBean!!.wallPaperId)
        // Finds a tile by wallpaper id through its adapter position; its view holder has to be
        // bound already, or the !! fails.
        fun tile(id: Int) = wallpapers.binding.rvWallpaper.findViewHolderForAdapterPosition(
            wallpapers.wallpaperAdapter!!.data.indexOfFirst { it.wallpaperBean?.wallPaperId == id })!!.itemView

        tile(9001).findViewById<View>(R.id.ivDelete).performClick()
        confirm()
        waitFor("the list without it") { home.wallpapers(email) == listOf(9002, 9003) && wallpapers.wallpaperAdapter!!.data.size == 3 }

        tile(9002).performClick()
        wallpapers.binding.tvApply2Current.performClick()
        waitFor("the room's wallpaper") { home.roomWallpaper(email, room) == 9002 }
        waitFor("the dialog to close") { activity.supportFragmentManager.fragments.none { it is EditDialog } }
        assertEquals(9002, WallpaperManager.getWallpaperByRoom(room)!!.wallPaperId)
    }

    /**
     * Text of the first TextView in each toast the application has shown, in order.
     */
    private fun toasts() = shadowOf(activity.application).shownToasts.map { it.view!!.allViews.filterIsInstance<TextView>().first().text.toString() }
}
