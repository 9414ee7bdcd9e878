/*
 * Shows one room's device cards as swipeable pages in a ViewPager2. Each page is a
 * DeviceListFragment kept in the fragments map by page index, and that map is passed to
 * DevicePagerAdapter. Device data arrives through the view model's live data, is split per page
 * into pageLists and is mirrored into RoomDataHelper.deviceMap, which page moves, free-slot
 * searches and stack edits read back. When a page cannot take a new card, the card option callback
 * looks for another page with room on a 7 by 4 occupancy grid or appends a page, then adds the
 * card there after a short delay. EventBus and the preview listener are attached only between
 * onStart and onStop, and the 30 second refresh timer runs only between onResume and onPause.
 */
package com.lanronia.pad.biz.home.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.isVisible
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.biz.home.adapter.DevicePagerAdapter
import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.bean.FeastBean
import com.lanronia.pad.biz.home.bean.GroupControlBean
import com.lanronia.pad.biz.home.bean.IndexDeviceView
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.biz.home.bean.RefreshByMemoryEvent
import com.lanronia.pad.biz.home.bean.RequestDeviceListEvent
import com.lanronia.pad.biz.home.bean.RoomBean
import com.lanronia.pad.biz.home.bean.ShowStackEvent
import com.lanronia.pad.biz.home.databinding.HomeRoomFragmentBinding
import com.lanronia.pad.biz.home.dialog.EditDialog
import com.lanronia.pad.biz.home.ui.viewmodel.RoomViewModel
import com.lanronia.pad.biz.home.utils.MatrixUtils
import com.lanronia.pad.biz.home.utils.PreviewStateListener
import com.lanronia.pad.biz.home.utils.PreviewStateManager
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.biz.home.widget.FLStackContainer
import com.lanronia.pad.biz.home.widget.StackContainer
import com.lanronia.pad.biz.home.widget.ViewPagerIndicator
import com.lanronia.pad.biz.home.widget.utils.CardTypeEnum
import com.lanronia.pad.common.base.BaseFragment
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.event.HomePageEvent
import com.lanronia.pad.common.manager.DeviceManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Implements EditDialog.OnEditCallback so dialog additions land on the stack overlay or the
 * current page, and DeviceManager.DeviceInfoObserver so device changes trigger a throttled page
 * refresh.
 */
class RoomFragment : BaseFragment<HomeRoomFragmentBinding, RoomViewModel>(), EditDialog.OnEditCallback,
    DeviceManager.DeviceInfoObserver {

    companion object {
        const val ROOM_INFO_KEY = "room_info"
        /**
         * Stores the room as a Parcelable under ROOM_INFO_KEY; initViews reads it back, and
         * columnId falls back to 0 when it is missing.
         */
        fun newInstance(roomInfo: RoomBean): RoomFragment {
            val fragment = RoomFragment()
            val bundle = Bundle().apply {
                putParcelable(ROOM_INFO_KEY, roomInfo)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Together with stackPosition and pageDevices, this is saved by showStackEditView and read by
     * refreshStackList, which does nothing until all three are set.
     */
    private var indexDeviceView: IndexDeviceView? = null

    private var stackPosition: Int? = null
    /**
     * Epoch milliseconds of the last push in refreshPagesIfStale; because it starts at 0, the
     * first call always pushes.
     */
    private var lastRefreshTime = 0L
    /**
     * Created on every onResume and disposed in onPause, so the periodic refresh runs only while
     * the fragment is resumed.
     */
    private var timerDisposable: Disposable? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HomeRoomFragmentBinding {
        return HomeRoomFragmentBinding.inflate(inflater, container, false)
    }

    private var navigatorAdapter: CommonNavigatorAdapter? = null
    private var roomBean: RoomBean? = null
    private var columnId: Int = 0
    var pageCount: Int = 0
    private var currentPage: Int = 0//当前页数
    private var stackContainer: StackContainer? = null
    /**
     * Reset to false when preview mode closes, so each preview session appends at most one
     * trailing empty page.
     */
    private var emptyPageAdded = false // 添加标志，避免重复

    /**
     * Stays false until the first onResume, which skips the reload because initData has already
     * requested the list.
     */
    private var resumed = false

    private var pageDevices: Map<Int, List<DeviceItem>>? = null


    /**
     * Maps page index to page fragment and is passed to DevicePagerAdapter's constructor; after
     * every change here the code calls notifyPageDataChanged. Keys are kept as 0..n-1, for example
     * by addEmptyFragment appending at fragments.size.
     */
    val fragments = mutableMapOf<Int, DeviceListFragment>()
    /**
     * Created on first access, because it needs childFragmentManager and the fragment lifecycle.
     */
    val mRoomPagerAdapter: DevicePagerAdapter by lazy { DevicePagerAdapter(childFragmentManager, lifecycle, fragments) }

    /**
     * Device items per page in page order, rebuilt from the live data or the RoomDataHelper cache
     * and pushed to the adapter by setDeviceItemList and refreshPagesIfStale.
     */
    private val pageLists = arrayListOf<List<DeviceItem>>()


    @SuppressLint("AutoDispose")
    override fun onResume() {
        super.onResume()
        if (resumed) {
            viewModel.getDeviceList(columnId, false)
        }
        resumed = true
        // Every 30 seconds, on the main thread, re-pushes pageLists to the adapter through the
        // one-second throttle in refreshPagesIfStale.
        timerDisposable = Observable.interval(30, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                refreshPagesIfStale()
            }
    }

    override fun onPause() {
        super.onPause()
        // Stops the timer started in onResume, so no periodic refresh runs while the fragment is
        // paused.
        timerDisposable?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initObserver.
        DeviceManager.unregisterDeviceInfoObserver(this)
    }

    override fun initData() {
        GovLog.verbose(TAG) { "initData-------->" }
        // Uses the columnId that initViews read from the arguments.
        viewModel.getDeviceList(columnId, true, true)
    }


    override fun initObserver() {
        // Registered here and removed in onDestroyView; while registered, both device callbacks
        // call refreshPagesIfStale.
        DeviceManager.registerDeviceInfoObserver(this)
        viewModel.getDeviceLiveData().observe(this) { bean ->
            GovLog.verbose(TAG) { "-------->>>>>>>>>>>>>>>>>>observe()" }
            // A non-empty indexList rebuilds every page; otherwise the else branch shrinks the
            // room to a single empty page.
            if (bean != null && !ListUtils.isEmpty(bean.indexList)) {
                pageCount = bean.indexList.size
                pageLists.clear()

                GovLog.verbose(TAG) { "-------->>>>>>>>>>>>>>>>>>pageCount=" + pageCount }
                // The position in the sorted list becomes the page index. For example, screenNums
                // 5 and 2 give page 0 for screenNum 2 and page 1 for screenNum 5.
                val sortedIndexList = bean.indexList.sortedBy { it.screenNum }
                sortedIndexList.forEachIndexed { index, itemArray ->
                    val list = viewModel.buildDeviceItems(itemArray)
                    pageLists.add(list)
                    //如果已经有fragment了，就不需要再create了
                    if (fragments[index] == null) {
                        fragments[index] = createDeviceListFragment(columnId, pageCount, index, list)
                    }
                    // getFreePage scans this map, so from here on it sees the latest items for
                    // each page.
                    RoomDataHelper.deviceMap[index] = list
                }



                //删除多余页的数据
                if (bean.indexList.size < fragments.size) {
                    (bean.indexList.size until fragments.size).forEach { i ->
                        fragments.remove(i)
                    }
                }
                GovLog.verbose(TAG) { "-------->>>>>>>>>>>>>>>>>notifyPageDataChanged before" }
                // The adapter is notified only after the fragments map has been trimmed to the new
                // page count, and is then given the new per-page lists.
                mRoomPagerAdapter.notifyPageDataChanged()
                mRoomPagerAdapter.setDeviceItemList(columnId, pageCount, pageLists)
                // Returns to the page the user was on; currentPage is assigned only in
                // onPageSelected.
                val currentIndex = currentPage
                GovLog.verbose("currentIndex") { "=$currentIndex" }
                binding.viewPager.setCurrentItem(currentIndex, false)
                refreshNavigator()

            } else {
                GovLog.debug(TAG) { "-------->>>>>>>>>>>>>>>>>包列表为空" }
                // Treated as one page with no items, so the pager and indicator still show a
                // single page.
                pageCount = 1
                pageLists.clear()

                if (fragments[0] == null) {
                    fragments[0] = createDeviceListFragment(columnId, 1, 0, arrayListOf())
                }

                // 删除一页 第一页 还是存在的
                // 删除除第一页以外的所有页
                fragments.keys.removeIf { it > 0 }

                // Keeps pageLists aligned with fragments: one empty list for page 0.
                pageLists.add(arrayListOf())
                //还是要触发一下刷新
                mRoomPagerAdapter.notifyPageDataChanged()
                //刷新数据
                mRoomPagerAdapter.setDeviceItemList(columnId, 1, pageLists)
            }
        }

        viewModel.pageLimitLiveData.observe(this) {
            // After 2 seconds, and only if the activity is still alive, the pager keeps up to 100
            // pages on either side of the current one.
            Handler(Looper.getMainLooper()).postDelayed({
                if (ActivityUtils.isActivityAlive(context)) {
                    binding.viewPager.offscreenPageLimit = 100
                }
            }, 2000)
        }
    }

    /**
     * Jumps without animation, and only when the adapter has at least one page.
     */
    fun scrollToFirstPage() {
        if (mRoomPagerAdapter.itemCount > 0) {
            binding.viewPager.setCurrentItem(0, false)
        }
    }

    /**
     * Every page fragment is built here, so each one gets mCardDisplayFullCallback for its
     * full-page and page-change reports.
     */
    private fun createDeviceListFragment(id: Int, pageCount: Int, index: Int, items: ArrayList<DeviceItem>): DeviceListFragment {
        val fragment = DeviceListFragment.newInstance(id, pageCount, index, items)
        fragment.setCardOptionCallback(mCardDisplayFullCallback)
        return fragment
    }

    /**
     * Scratch occupancy grid of 7 rows of 4 cells, matching the 7 and 4 passed to findEmptySlot.
     * getFreePage clears and refills it for each page it checks, so its contents describe only the
     * last page examined.
     */
    private val matrix = arrayOf(
        intArrayOf(0, 0, 0, 0),
        intArrayOf(0, 0, 0, 0),
        intArrayOf(0, 0, 0, 0),
        intArrayOf(0, 0, 0, 0),
        intArrayOf(0, 0, 0, 0),
        intArrayOf(0, 0, 0, 0),
        intArrayOf(0, 0, 0, 0),
    )

    /**
     * Returns the shared grid itself, so callers see, and can overwrite, whatever getFreePage left
     * in it.
     */
    fun getMatrix(): Array<IntArray> = matrix


    /**
     * Receives reports from the page fragments. The four *Full handlers follow the same path:
     * reset the new card to x = 0, y = 0, and append a page if the full page is the last one.
     * Otherwise they jump to the page getFreePage returns and add the card there after 500 ms, or
     * append a page when no page has room.
     */
    private val mCardDisplayFullCallback = object : DeviceListFragment.ICardOptionCallback {
        // Indexes at or above fragments.size are ignored, and so is an index with no fragment.
        override fun onStackPageChanged(index: Int) {
            if (index < fragments.size) {
                fragments[index]?.refreshCurrentPage()
            }
        }

        override fun onPageChanged(index: Int) {//默认index是从0开始的，fragments也是从0开始的
            if (index < fragments.size) {
                // A drop changes the room's cached pages (the temp copy is only the stack layer's undo)
                val data = RoomDataHelper.getCurrentColumnDevices()
                // Only a page that has an entry in the cache is pushed back; a missing entry
                // leaves the fragment unchanged.
                data?.get(index)?.let { items ->
                    fragments[index]?.setDeviceListByMemory(columnId, pageCount, index, items)
                }
            }
        }

        override fun onPageFull() {

        }


        override fun onAddDeviceCardFull(pageIndex: Int, createStack: Boolean, deviceInfo: DeviceInfo, newItem: DeviceItem) {
            GovLog.verbose(TAG) { "onAddDeviceCardFull ---------- pageIndex=$pageIndex" }
            // The card starts at the grid origin on whichever page receives it; getFreePage uses
            // only its type, not its position.
            newItem.run {
                x = 0
                y = 0
            }
            // A full last page skips the search and appends a page holding the card. For example,
            // with pageCount 3, a full page 2 creates page 3 and the pager moves to it.
            if (pageIndex == pageCount - 1) {
                addEmptyFragment(newItem)
            } else {
                // The search can return any cached page with room, whether before or after
                // pageIndex, or -1 when none has room.
                val freePageIndex = getFreePage(newItem)
                GovLog.verbose(TAG) { "----->>>>>>freePageIndex=$freePageIndex" }
                if (freePageIndex >= 0) {
                    binding.viewPager.setCurrentItem(freePageIndex)
                    // The card is added 500 ms after the animated page switch above has started,
                    // and only if the activity is still alive at that point.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(
                        {
                            addDeviceCardOnRoom(this@RoomFragment, freePageIndex, createStack, deviceInfo)
                        },
                        500
                    )
                } else {
                    GovLog.verbose(TAG) { "----------没有可用的空闲页------------" }
                    addEmptyFragment(newItem)
                }
            }
        }

        // Same flow as onAddDeviceCardFull, except that the free page receives onAddStackCard with
        // the last flag.
        override fun onAddStackCardFull(pageIndex: Int, last: Boolean, newItem: DeviceItem) {
            GovLog.verbose(TAG) { "onAddStackCardFull ---------- pageIndex=$pageIndex" }
            newItem.x = 0
            newItem.y = 0
            if (pageIndex == pageCount - 1) {
                addEmptyFragment(newItem)
            } else {
                //跳转下一个page
                val freePageIndex = getFreePage(newItem)
                GovLog.verbose(TAG) { "----->>>>>>freePageIndex=$freePageIndex" }
                if (freePageIndex >= 0) {
                    binding.viewPager.setCurrentItem(freePageIndex)
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(
                        {
                            addStackCardOnRoom(this@RoomFragment, freePageIndex, last)
                        },
                        500
                    )
                } else {
                    GovLog.verbose(TAG) { "----------没有可用的空闲页------------" }
                    addEmptyFragment(newItem)
                }
            }
        }

        // Same flow as the device case, ending in addGroupControlCard on the free page.
        override fun addGroupControlCardFull(
            pageIndex: Int,
            groupControlBean: GroupControlBean,
            newItem: DeviceItem,
        ) {
            newItem.x = 0
            newItem.y = 0
            GovLog.debug(TAG) { "onAddCard----------------pageIndex=$pageIndex" }
            if (pageIndex == pageCount - 1) {
                addEmptyFragment(newItem)
            } else {
                //跳转下一个page
                val freePageIndex = getFreePage(newItem)
                GovLog.verbose(TAG) { "----->>>>>>freePageIndex=$freePageIndex" }
                if (freePageIndex >= 0) {
                    binding.viewPager.setCurrentItem(freePageIndex)

                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(
                        {
                            addGroupControlCardOnRoom(this@RoomFragment, freePageIndex, groupControlBean)
                        },
                        500
                    )
                } else {
                    GovLog.verbose(TAG) { "----------没有可用的空闲页------------" }
                    addEmptyFragment(newItem)
                }
            }
        }

        // Same flow as the device case, ending in addFeastCard on the free page.
        override fun addFeastCardFull(pageIndex: Int, feastDevice: FeastBean, newItem: DeviceItem) {
            newItem.x = 0
            newItem.y = 0
            if (pageIndex == pageCount - 1) {
                addEmptyFragment(newItem)
            } else {
                val freePageIndex = getFreePage(newItem)
                GovLog.verbose(TAG) { "----->>>>>>freePageIndex=$freePageIndex" }
                if (freePageIndex >= 0) {
                    binding.viewPager.setCurrentItem(freePageIndex)
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(
                        {
                            addFeastCardOnRoom(this@RoomFragment, freePageIndex, feastDevice)
                        },
                        500
                    )
                } else {
                    GovLog.verbose(TAG) { "----------没有可用的空闲页------------" }
                    addEmptyFragment(newItem)
                }
            }
        }

        override fun onRemoveAllCard(index: Int) {
            GovLog.debug(TAG) { "onRemoveAllCard----------------index=$index" }
            // The later pages' cards move down a page and the last page goes (the pager's keys stay
            // 0..n-1); the pager stays on the same index, which now shows the next page.
            val last = fragments.size - 1
            (index until last).forEach { fragments[it]?.setDeviceListByMemory(columnId, last, it, fragments[it + 1]?.deviceItemList.orEmpty()) }
            // Example: with four pages and page 1 emptied, page 1 takes page 2's items and page 2
            // takes page 3's, each told the new count of 3. Then the cache entry and the fragment
            // for key 3 are dropped.
            RoomDataHelper.getCurrentColumnDevices()?.remove(last)
            pageCount--
            fragments.remove(last)
            // The adapter is notified after the map has lost its last key, and refreshNavigator
            // brings the indicator count in line.
            mRoomPagerAdapter.notifyPageDataChanged()
            binding.viewPager.setCurrentItem(index, true)
            refreshNavigator()
        }
    }

    /**
     * The delayed adders take this fragment as activity only for its context and TAG. Each checks
     * that the host activity is alive, and if there is no fragment at freePageIndex nothing is
     * added.
     */
    private fun addFeastCardOnRoom(activity: RoomFragment, freePageIndex: Int, feastDevice: FeastBean) {
        if (ActivityUtils.isActivityAlive(activity.context)) {
            GovLog.verbose(activity.TAG) { "-------addFeastCard:freePageIndex=$freePageIndex" }
            val fragment = fragments[freePageIndex]
            fragment?.addFeastCard(feastDevice)
        }
    }

    private fun addGroupControlCardOnRoom(activity: RoomFragment, freePageIndex: Int, groupControlBean: GroupControlBean) {
        if (ActivityUtils.isActivityAlive(activity.context)) {
            GovLog.verbose(activity.TAG) { "-------addGroupControlCard:freePageIndex=$freePageIndex" }
            val fragment = fragments[freePageIndex]
            fragment?.addGroupControlCard(groupControlBean)
        }
    }

    private fun addStackCardOnRoom(activity: RoomFragment, freePageIndex: Int, last: Boolean) {
        if (ActivityUtils.isActivityAlive(activity.context)) {
            GovLog.verbose(activity.TAG) { "-------addStackCard:freePageIndex=$freePageIndex" }
            val fragment = fragments[freePageIndex]
            fragment?.onAddStackCard(last)
        }
    }

    private fun addDeviceCardOnRoom(activity: RoomFragment, freePageIndex: Int, createStack: Boolean, deviceInfo: DeviceInfo) {
        if (ActivityUtils.isActivityAlive(activity.context)) {
            GovLog.verbose(activity.TAG) { "-------addDeviceCard:freePageIndex=$freePageIndex, deviceInfo=$deviceInfo" }
            val fragment = fragments[freePageIndex]
            fragment?.onAddDeviceCard(createStack, deviceInfo)
        }
    }

    /**
     * Returns the first page, in deviceMap's iteration order, whose grid has an empty slot for
     * newItem's card type and which also has a fragment; otherwise returns -1.
     */
    private fun getFreePage(newItem: DeviceItem): Int {
        RoomDataHelper.deviceMap.forEach {
            GovLog.verbose(TAG) { "getFreePage()current pageLists: ${it.key}, List=${it.value.size}" }
        }

        // Each page is rebuilt in the shared matrix from scratch, marking the cells each card
        // covers from its x, y across the size reported for its type.
        RoomDataHelper.deviceMap.forEach { (pageIndex, pageDeviceList) ->
            // 清空矩阵
            MatrixUtils.clearMatrix(matrix)
            // 填充已占用位置
            pageDeviceList.forEach { device ->
                val cardSize = MatrixUtils.getCardSize(device.itemType)
                MatrixUtils.markOccupied(
                    matrix,
                    device.x,
                    device.y,
                    cardSize.first,
                    cardSize.second
                )
            }
            // 输出当前矩阵状态
            MatrixUtils.printMatrix(matrix)
            // 检查是否能放入新卡片
            val cardType = MatrixUtils.toLayoutCardType(newItem.itemType)
            // Searches the whole grid, with bounds 7 and 4, for a slot that fits the layout type
            // derived from the new card.
            val slot = MatrixUtils.findEmptySlot(matrix, cardType, 7, 4)
            if (slot != null) {
                GovLog.verbose(TAG) { "----------找到可用空间--------page索引=${pageIndex}, slot=${slot}" }
                // 找到可用空间
                if (pageIndex < fragments.size) {
                    return pageIndex
                }
            } else {
                GovLog.verbose(TAG) { "----------没有找到可用空间--------page索引=${pageIndex}" }
            }
        }
        // Reached when no page qualifies, including when deviceMap is empty.
        return -1
    }

    /**
     * Appends a page, seeded with newItem marked as preview when one is given. It moves the pager
     * to the new page when force is true, and back to currentPage when force is false or null.
     */
    private fun addEmptyFragment(newItem: DeviceItem?, force: Boolean? = true) {
        GovLog.verbose(TAG) { "addEmptyFragment----------->>>>>$pageCount" }
        newItem?.let {
            it.isPerview = true
        }

        // The new page gets pageCount + 1 as its page count and pageCount as its index; with 2
        // pages, for example, it becomes page 2 of 3. It uses roomBean's columnId, or 0 when
        // roomBean is absent.
        val fragment = createDeviceListFragment(roomBean?.columnId ?: 0, pageCount + 1, pageCount, if (newItem != null) arrayListOf(newItem) else arrayListOf())
        // Appending at fragments.size keeps the keys contiguous; pageCount is then taken from the
        // map size rather than incremented.
        fragments[fragments.size] = fragment
        pageCount = fragments.size
        mRoomPagerAdapter.notifyPageDataChanged()
        // Preview mode passes false, so the user stays on their page while a trailing empty page
        // appears.
        if (force == true) {
            GovLog.verbose(TAG) { "移动到下一页：${pageCount - 1}" }
            binding.viewPager.setCurrentItem(pageCount - 1, true)
            refreshNavigator()
        } else {
            GovLog.verbose(TAG) { "移动到当前页：$currentPage" }
            binding.viewPager.setCurrentItem(currentPage, true)
            refreshNavigator()
        }
    }

    override fun initViews() {
        GovLog.verbose(TAG) { "initViews()-------->" }
        // Reads the room passed to newInstance; a missing argument leaves roomBean null and
        // columnId 0.
        val roomInfo = arguments?.getParcelable<RoomBean>(ROOM_INFO_KEY)
        roomBean = roomInfo
        columnId = roomInfo?.columnId ?: 0

        binding.viewPager.adapter = mRoomPagerAdapter
        // Forwards scroll state, offset and selection to the indicator so it tracks the pager.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                binding.magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPage = position
                // currentLevel is one-based: selecting position 2 sets it to 3.
                RoomDataHelper.currentLevel = currentPage + 1
                navigatorAdapter?.notifyDataSetChanged()
                binding.magicIndicator.onPageSelected(position)
            }
        })

        initMagicIndicator()

        // Callbacks from the root container: flipping pages within bounds, and reacting when the
        // stack overlay is dropped or dismissed.
        binding.rootContainer.setChangeViewPager(object : FLStackContainer.IChangeViewPager {
            override fun onPreviousPage() {
                if (currentPage > 0 && pageCount > 1) {
                    binding.viewPager.setCurrentItem(currentPage - 1, true)
                }
            }

            override fun onNextPage() {

                // Moves forward only below the last index; with pageCount 3, currentPage 2 is the
                // last page and nothing happens.
                if (currentPage < pageCount - 1) {
                    binding.viewPager.setCurrentItem(currentPage + 1, true)
                }
            }

            // Reloads the open stack overlay from the state saved by showStackEditView.
            override fun onStackDropped() {
                refreshStackList()
            }

            override fun onStackDismissed() {
                // Redraws the current page from a copy of its cached items; if the cache has no
                // entry for currentPage, nothing is redrawn.
                val tempList = arrayListOf<DeviceItem>()
                RoomDataHelper.getCurrentColumnDevices()?.let { list ->
                    list[currentPage]?.let {
                        tempList.addAll(it)
                        fragments[currentPage]?.showDeviceListOnUi(tempList)
                    }
                }
            }
        })
    }

    /**
     * Does nothing when the fragment has no context. navigatorAdapter then stays null, so later
     * refreshNavigator calls do nothing.
     */
    private fun initMagicIndicator() {
        val ctx = context
        if (ctx != null) {
            val commonNavigator = CommonNavigator(ctx)
            navigatorAdapter = object : CommonNavigatorAdapter() {
                // One title per page fragment, so every change to fragments needs a
                // refreshNavigator call to keep the count right.
                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getIndicator(context: Context?): IPagerIndicator {
                    // Zero width, zero height and a fully transparent color hide the line
                    // indicator, leaving only the title views visible.
                    val indicator = LinePagerIndicator(context)
                    indicator.lineWidth = 0f
                    indicator.lineHeight = 0f
                    indicator.setColors(0x00000000)
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    return indicator
                }

                override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                    val target = ViewPagerIndicator(ctx)
                    // Tapping a title jumps to that page; assigning currentItem uses ViewPager2's
                    // smooth scroll.
                    target.setSingleClick {
                        binding.viewPager.currentItem = index
                    }
                    return target
                }
            }
            commonNavigator.adapter = navigatorAdapter
            binding.magicIndicator.navigator = commonNavigator
            navigatorAdapter?.notifyDataSetChanged()
        }
    }

    private fun refreshNavigator() {
        navigatorAdapter?.notifyDataSetChanged()
    }

    /**
     * Throttles pushes of pageLists to at most one per second. For example, with the last push at
     * 1000 ms, a call at 1500 ms is dropped and a call at 2100 ms pushes. Dropped calls are not
     * queued; the next push waits for a later timer tick or device change.
     */
    private fun refreshPagesIfStale() {
        val current = System.currentTimeMillis() - lastRefreshTime
        if (current > 1 * 1000) {
            mRoomPagerAdapter.setDeviceItemList(columnId, pageCount, pageLists)
            lastRefreshTime = System.currentTimeMillis()
        }
    }


    /**
     * Listens to PreviewStateManager between onStart and onStop. Opening preview appends one spare
     * empty page for new cards; closing it reloads the device list.
     */
    private val mPreviewStateListener = object : PreviewStateListener {
        override fun onPreviewStateChange(preview: Boolean, needRefresh: Boolean?) {

            if (preview) {//添加设备
                GovLog.verbose(TAG) { "onPreviewStateChange=========>>>>开启" }
                mRoomPagerAdapter.refreshFragments(true)
                // Evaluates as (pageCount == 1 and pageLists empty) or a first page holding only
                // add cards. A room whose single page shows only an add card therefore gets no
                // spare page.
                val shouldSkip = pageCount == 1 && ListUtils.isEmpty(pageLists) || isPageListEmptyOfCards()

                if (shouldSkip) {
                    GovLog.verbose(TAG) { "onPreviewStateChange=========>>>>空页面，跳过" }
                    return
                }

                // Prevents a second spare page if preview is reported open again before it closes.
                if (!emptyPageAdded) {
                    emptyPageAdded = true
                    addEmptyFragment(null, false)
                }
                refreshNavigator()
            } else {//不添加设备
                GovLog.debug(TAG) { "onPreviewStateChange=========>>>>关闭，needRefresh=$needRefresh" }
                emptyPageAdded = false
                // A true needRefresh asks the network; false or null reloads through
                // getDeviceList.
                if (needRefresh == true) {//强制刷新
                    viewModel.requestNetworkDeviceList(columnId)
                } else {
                    viewModel.getDeviceList(columnId, false)
                }
                refreshNavigator()
                mRoomPagerAdapter.refreshFragments(false)
            }
        }

        /**
         * 检查 pageLists 的第一页是否只包含添加卡片
         */
        private fun isPageListEmptyOfCards(): Boolean {
            // True when pageLists is non-empty and its first page is empty or holds only ADD_CARD
            // items; [[ADD_CARD], [a device card]] gives true, since later pages are not checked.
            return !ListUtils.isEmpty(pageLists) && ListUtils.isEmpty(pageLists.first().filter {
                it.itemType != CardTypeEnum.ADD_CARD
            })
        }
    }

    /**
     * Opens the stack overlay. It saves the arguments for refreshStackList, places a
     * StackContainer of the given size at x, y inside flStackContainer, and forces preview on
     * until the overlay is tapped closed.
     */
    fun showStackEditView(indexDeviceView: IndexDeviceView, isBigStack: Boolean, position: Int, pageDevices: Map<Int, List<DeviceItem>>, x: Int, y: Int, width: Int, height: Int) {
        this.pageDevices = pageDevices
        this.indexDeviceView = indexDeviceView
        this.stackPosition = position
        // Event code 1003 here and 1005 on close mark the overlay's opening and closing for other
        // HomePageEvent listeners.
        EventBus.getDefault().post(HomePageEvent(1003))
        GovLog.verbose(TAG) { "stackLayout.x=$x, y=${y}, stackWidth=$width, stackHeight=$height" }
        binding.flStackContainer.visible()
        // Any earlier container is removed first, so after this call the frame holds a single
        // stack container.
        binding.flStackContainer.removeAllViews()
        val lp = FrameLayout.LayoutParams(width, height)
        stackContainer = StackContainer(isBigStack, binding.flStackContainer.context).apply {
            layoutParams = lp
            setBackgroundRes(com.lanronia.pad.base.res.R.drawable.shape_26_b3000000)
        }
        binding.flStackContainer.addView(stackContainer)
        PreviewStateManager.previewForced = true
        // toMutableMap gives the container a new map over the same page lists; the unchecked cast
        // assumes those lists are mutable.
        stackContainer?.setList((pageDevices as Map<Int, MutableList<DeviceItem>>).toMutableMap(), indexDeviceView, position, true)

        // The container is positioned at the reported x, y by translation rather than by layout
        // margins.
        stackContainer?.translationX = x.toFloat()
        stackContainer?.translationY = y.toFloat()
        // A tap on the frame closes the overlay, clears the forced preview and redraws the current
        // page from the cache; if stackContainer is null, the tap does nothing.
        binding.flStackContainer.setSingleClick {
            stackContainer?.let {

                EventBus.getDefault().post(HomePageEvent(1005))


                binding.flStackContainer.gone()
                PreviewStateManager.previewForced = false
                val tempList = arrayListOf<DeviceItem>()
                RoomDataHelper.getCurrentColumnDevices()?.let { list ->
                    list[currentPage]?.let {
                        tempList.addAll(it)
                        fragments[currentPage]?.showDeviceListOnUi(tempList)
                    }
                }
            }
        }
    }


    private fun refreshStackList() {
        // Copies the mutable fields into locals, so the null checks below hold for the values
        // actually used.
        val pageDevices = this.pageDevices
        val indexDeviceView = this.indexDeviceView
        val stackPosition = this.stackPosition
        if (pageDevices != null && indexDeviceView != null && stackPosition != null) {
            stackContainer?.setList((pageDevices as Map<Int, MutableList<DeviceItem>>).toMutableMap(), indexDeviceView, stackPosition, true)
        }
    }

    /**
     * Forces a network reload for this room; does nothing when the room has no columnId.
     */
    fun requestDeviceList(needRefreshByStack: Boolean = true) {
        roomBean?.columnId?.let {
            viewModel.requestNetworkDeviceList(it, needRefreshByStack)
        }
    }

    /**
     * Stack cards from the dialog always go to the current page, even while the stack overlay is
     * open.
     */
    override fun onAddStackCard(last: Boolean) {
        fragments[currentPage]?.onAddStackCard(last)
    }

    /**
     * Both device observer callbacks only trigger the throttled refresh; the changed devices
     * themselves are not read here.
     */
    override fun onDeviceInfoListChanged(mutableList: MutableList<DeviceInfo>) {
        refreshPagesIfStale()
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
        refreshPagesIfStale()
    }


    /**
     * This and the three methods below send dialog additions into the stack overlay while it is
     * visible, and otherwise to the fragment at currentPage; nothing happens if that page has no
     * fragment.
     */
    override fun onAddDeviceCard(createStack: Boolean, deviceInfo: DeviceInfo?) {
        if (binding.flStackContainer.isVisible()) {
            stackContainer?.onAddDeviceCard(createStack, deviceInfo)
        } else {
            fragments[currentPage]?.onAddDeviceCard(createStack, deviceInfo)
        }
    }

    override fun addGroupControlCard(groupControlBean: GroupControlBean?) {
        if (binding.flStackContainer.isVisible()) {
            stackContainer?.addGroupControlCard(groupControlBean)
        } else {
            fragments[currentPage]?.addGroupControlCard(groupControlBean)
        }
    }

    override fun addFeastCard(feastDevice: FeastBean?) {
        if (binding.flStackContainer.isVisible()) {
            stackContainer?.addFeastCard(feastDevice)
        } else {
            fragments[currentPage]?.addFeastCard(feastDevice)
        }
    }

    override fun onAddOneClickOpCard(oneClickBean: OneClickBean?) {
        if (binding.flStackContainer.isVisible()) {
            stackContainer?.onAddOneClickOpCard(oneClickBean)
        } else {
            fragments[currentPage]?.onAddOneClickOpCard(oneClickBean)
        }
    }

    /**
     * EventBus subscriptions and the preview listener are active only while the fragment is
     * started, so events posted while it is stopped are not received here.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        PreviewStateManager.addListener(mPreviewStateListener)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        PreviewStateManager.removeListener(mPreviewStateListener)
    }

    /**
     * Rebuilds the pages from the RoomDataHelper cache instead of new data from the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUIByMemoryCache(refreshByMemoryEvent: RefreshByMemoryEvent) {
        GovLog.verbose(TAG) { "onUpdateUIByMemoryCache()  before---------" }
        pageLists.clear()
        // Rebuilds pageLists from a toMap snapshot of the cached column, in that map's iteration
        // order.
        RoomDataHelper.getCurrentColumnDevices()?.toMap()?.forEach {
            pageLists.add(it.value)
        }

        //pageCount需要重置
        pageCount = RoomDataHelper.getCurrentColumnDevices()?.size ?: 0
        // With no cached column, pageCount is 0 and the adapter receives an empty list.
        mRoomPagerAdapter.updateDeviceItem(columnId, pageCount, currentPage, pageLists)
        // The stack card is resized only when the event names a stack view and the overlay
        // container is visible.
        refreshByMemoryEvent.stackDeviceView?.let {
            stackContainer?.let {
                if (it.isVisible()) {
                    it.changeCardSize(refreshByMemoryEvent)
                }
            }
        }
    }

    /**
     * EventBus entry point that opens the stack overlay from a ShowStackEvent's fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showStackEdit(showStackEvent: ShowStackEvent) {
        showStackEditView(
            showStackEvent.indexDeviceView,
            showStackEvent.isBigStack,
            showStackEvent.position,
            showStackEvent.data,
            showStackEvent.x,
            showStackEvent.y,
            showStackEvent.width,
            showStackEvent.height,
        )
    }

    /**
     * Reloads this room's list through getDeviceList; ignored when the room has no columnId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: RequestDeviceListEvent) {
        roomBean?.columnId?.let { id ->
            GovLog.verbose(TAG) { "onReceiveEvent---------->>>>>" }
            viewModel.getDeviceList(id, true)
        }
    }
}
