/*
 * Checks the scene and DIY mode fragments as they sit in the light page. `open` builds the page
 * and then adds the fragment under test over android.R.id.content with the page's own fragment
 * manager, so the fragment shares the page's LightShareVM. Server data is set through `device`
 * with putScenes, addDiy and breakPath, before a step or between steps. Tests read tab texts, grid
 * names after a forced layout, error view states and toasts. Retries go through the error view's
 * button or its retryCallback.
 */
package com.lanronia.pad.biz.device

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lanronia.pad.biz.device.ui.viewMode.LightShareVM
import androidx.recyclerview.widget.RecyclerView
import com.lanronia.pad.biz.device.DevicePages.device
import com.lanronia.pad.idle
import com.lanronia.pad.biz.device.DevicePages.intentFor
import com.lanronia.pad.biz.device.DevicePages.texts
import com.lanronia.pad.waitFor
import com.lanronia.pad.biz.device.ui.activity.LightDetailActivity
import com.lanronia.pad.biz.device.ui.fragment.DiyFragment
import com.lanronia.pad.biz.device.ui.fragment.DiyModeFragment
import com.lanronia.pad.biz.device.ui.fragment.ScenesFragment
import com.lanronia.pad.biz.device.ui.fragment.ScenesModeFragment
import com.lanronia.pad.biz.device.ui.widget.ErrorUiView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * The scene and DIY lists of the light page as the server gives them (tabs, grids, order, error
 * views); the mode fragments sit in the light page, sharing its view model.
 */
@RunWith(RobolectricTestRunner::class)
class ModeListsTest {
    /**
     * A new device per test instance; its sku keys the config and the scenes put on the server.
     */
    private val info = DevicePages.newDevice("H61")
    private lateinit var email: String
    private lateinit var page: LightDetailActivity

    @Before
    fun setUp() {
        email = com.lanronia.pad.signIn().email
        device.putSkuConfig(info.sku, "{}", null, """[{"funcType":2,"funcCode":4},{"funcType":2,"funcCode":5}]""")
    }

    /**
     * Null until `open`; tearDown's chain is skipped while it is null.
     */
    private var controller: ActivityController<LightDetailActivity>? = null

    /** The page's view model stops its link work (scans) when the page goes, so it doesn't reach the next test. */
    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        idle()
    }

    private fun <F : Fragment> open(fragment: F): F {
        controller = Robolectric.buildActivity(LightDetailActivity::class.java, intentFor(LightDetailActivity::class.java, info)).setup()
        page = controller!!.get()
        idle()
        // commitNow adds the fragment at once, so it is attached when returned; the idle() after
        // runs what it posts on start.
        page.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    /**
     * Looks one level down as well, taking each top fragment plus its children and keeping only
     * resumed ones, so pager pages that are not showing are left out.
     */
    private inline fun <reified F : Fragment> shown(): List<F> =
        page.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<F>().filter { it.isResumed }

    /**
     * Forces a 2000 x 2000 layout so the RecyclerView binds its children, then reads each child's
     * ivName text in child order.
     */
    private fun names(rv: RecyclerView): List<String> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 2000, 2000)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.ivName).text.toString() }
    }

    /**
     * A hidden error view maps to None, whatever errorType it last held.
     */
    private fun ErrorUiView.state() = if (visibility != View.VISIBLE) ErrorUiView.ErrorType.None else errorType
    /**
     * The toast's view may be the TextView itself or hold one with id toast_msg.
     */
    private fun lastToast() = ShadowToast.getLatestToast()?.view?.let { it as? TextView ?: it.findViewById(com.lanronia.pad.base.ui.R.id.toast_msg) }?.text?.toString()

    /**
     * Two categories: Life with two scenes and Party with none, which the first test uses for the
     * empty grid.
     */
    private val scenes = """[
        {"categoryId":1,"categoryName":"Life","scenes":[
          {"sceneId":11,"sceneName":"Sunrise","lightEffects":[{"sceneCode":101,"sceneType":1,"scenceParamId":501}]},
          {"sceneId":12,"sceneName":"Sunset","lightEffects":[{"sceneCode":102,"sceneType":1,"scenceParamId":502}]}]},
        {"categoryId":2,"categoryName":"Party","scenes":[]}]"""

    /**
     * The categories become the tabs Life and Party. The first grid lists Sunrise and Sunset, and
     * moving the pager to the second tab shows Party's empty grid with its no-data tip.
     */
    @Test
    fun scenesShowTheirCategoriesAsTabsAndEachCategorysGrid() {
        device.putScenes(info.sku, scenes)
        val modes = open(ScenesModeFragment())
        waitFor("scene tabs") { texts(modes.binding.tabScenes) == listOf("Life", "Party") }
        waitFor("scene grid") { shown<ScenesFragment>().isNotEmpty() }
        assertEquals(listOf("Sunrise", "Sunset"), names(shown<ScenesFragment>().single().binding.rvScenes))
        modes.binding.vpScenes.currentItem = 1
        waitFor("empty category") { shown<ScenesFragment>().any { it.binding.tvNoDataTip.visibility == View.VISIBLE } }
        assertEquals("No scenes yet", shown<ScenesFragment>().first { it.binding.tvNoDataTip.visibility == View.VISIBLE }.binding.tvNoDataTip.text.toString())
    }

    /**
     * With the scenes path broken, the error view shows NetError. After the path is restored and
     * retried, NoData shows, since no scenes exist for this sku yet. After scenes are added and
     * retried through the callback, the tabs show and the error view hides.
     */
    @Test
    fun scenesThatFailToLoadShowNetErrorUntilRetriedAndNoneShowNoData() {
        device.breakPath("/bff-app/pad/v1/scenes", true)
        val modes = open(ScenesModeFragment())
        waitFor("net error") { modes.binding.viewError.state() == ErrorUiView.ErrorType.NetError }
        device.breakPath("/bff-app/pad/v1/scenes", false)
        modes.binding.viewError.mBinding.btnRetry.performClick()
        // this model has no scenes
        waitFor("no data") { modes.binding.viewError.state() == ErrorUiView.ErrorType.NoData }
        device.putScenes(info.sku, scenes)
        modes.binding.viewError.retryCallback!!.invoke()
        waitFor("scene tabs") { texts(modes.binding.tabScenes) == listOf("Life", "Party") }
        assertEquals(ErrorUiView.ErrorType.None, modes.binding.viewError.state())
    }

    private fun diys() {
        // The names mix case, with apple in lower case, so name order can be told apart from the
        // default order. Only Birch passes true, and the last test calls it the big one.
        device.addDiy(email, 1, "Mine", 31, "Cedar", 3000, "AQID", false)
        device.addDiy(email, 1, "Mine", 32, "apple", 1000, "BAUG", false)
        device.addDiy(email, 1, "Mine", 33, "Birch", 2000, "BwgJ", true)
        device.addDiy(email, 2, "Shared", 41, "Dune", 4000, "CgsM", false)
    }

    /**
     * The default order shows Cedar, Birch, apple. The sort button switches to name order, apple,
     * Birch, Cedar, which puts lower-case apple first and so ignores case, and stores diyOrder 1.
     * A second tap restores the first order and stores 0.
     */
    @Test
    fun diyGroupsAreTabsAndTheSortButtonKeepsAndAppliesTheOrder() {
        diys()
        val modes = open(DiyModeFragment())
        waitFor("diy tabs") { texts(modes.binding.tabDiy) == listOf("Mine", "Shared") }
        waitFor("diy grid") { shown<DiyFragment>().singleOrNull()?.adapter?.data?.size == 3 }
        val grid = shown<DiyFragment>().single()
        assertEquals(listOf("Cedar", "Birch", "apple"), names(grid.binding.rvDiy))
        modes.binding.ivSortAZ.performClick()
        waitFor("name order") { grid.adapter?.data?.map { it.name } == listOf("apple", "Birch", "Cedar") }
        assertEquals(1, device.diyOrder(email))
        assertEquals(listOf("apple", "Birch", "Cedar"), names(grid.binding.rvDiy))
        Thread.sleep(600) // the button's double-tap guard reads the wall clock
        modes.binding.ivSortAZ.performClick()
        waitFor("time order") { grid.adapter?.data?.map { it.name } == listOf("Cedar", "Birch", "apple") }
        assertEquals(0, device.diyOrder(email))
    }

    /**
     * With the group list broken, NetError shows; fixed but with no groups, NoData. Once DIYs
     * exist and only the per-group pages path is broken, the grid's own error view shows NetError
     * and the toast says Service unavailable. The grid's retry then loads all three items.
     */
    @Test
    fun diyListsThatFailShowNetErrorAndSayWhyAndNoGroupsShowNoData() {
        device.breakPath("/bff-app/pad/v1/diys/groups-diys", true)
        val modes = open(DiyModeFragment())
        waitFor("net error") { modes.binding.error.state() == ErrorUiView.ErrorType.NetError }
        device.breakPath("/bff-app/pad/v1/diys/groups-diys", false)
        modes.binding.error.mBinding.btnRetry.performClick()
        waitFor("no data") { modes.binding.error.state() == ErrorUiView.ErrorType.NoData }

        diys()
        device.breakPath("/bff-app/pad/v1/diys/groups-diys/pages", true)
        modes.binding.error.retryCallback!!.invoke()
        waitFor("group net error") { shown<DiyFragment>().singleOrNull()?.binding?.viewError?.state() == ErrorUiView.ErrorType.NetError }
        assertEquals("Service unavailable", lastToast())
        device.breakPath("/bff-app/pad/v1/diys/groups-diys/pages", false)
        shown<DiyFragment>().single().binding.viewError.mBinding.btnRetry.performClick()
        waitFor("diy grid") { shown<DiyFragment>().single().adapter?.data?.size == 3 }
    }

    @Test
    fun aBigDiyWhoseTextCantBeFetchedSaysWhyAndIsNotSent() {
        diys()
        open(DiyModeFragment())
        waitFor("diy grid") { shown<DiyFragment>().singleOrNull()?.adapter?.data?.size == 3 }
        val grid = shown<DiyFragment>().single()
        // Called only to lay the grid out, so getChildAt finds the tiles.
        names(grid.binding.rvDiy)
        device.breakPath("/bff-app/v1/diy/effect-strs", true)
        grid.binding.rvDiy.getChildAt(1).performClick() // Birch, the big one
        waitFor("toast") { lastToast() == "Service unavailable" }
        assertNull(ViewModelProvider(page)[LightShareVM::class.java].repo.diyMode.value)
    }
}
