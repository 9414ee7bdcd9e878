/*
 * Shows a stack of card pages in a ViewPager2, with at most three pages, and lets the user add and
 * remove cards on them. Each page lays its cards on a grid of 3 columns by 2 rows (big stack) or 1
 * row (small stack). mPagerMap holds the DeviceItem list for each page and is shared by the pager
 * adapter, the add path (EditDialog callbacks into addCard), the size-change path and the
 * remove-confirm dialog. ADD_CARD placeholders are put into the page lists at bind time and
 * stripped wherever real cards are counted or placed. Adds and removals also patch
 * RoomDataHelper's cached column data for the IndexDeviceView that setList supplies.
 */
package com.lanronia.pad.biz.home.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.base.utils.utils.ViewUtils
import com.lanronia.pad.biz.home.R
import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.bean.FeastBean
import com.lanronia.pad.biz.home.bean.GroupControlBean
import com.lanronia.pad.biz.home.bean.IndexDeviceView
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.biz.home.bean.RefreshByMemoryEvent
import com.lanronia.pad.biz.home.bean.ShowStackEvent
import com.lanronia.pad.biz.home.bean.StackDeviceView
import com.lanronia.pad.biz.home.callback.OnItemClickListener
import com.lanronia.pad.biz.home.dialog.EditDialog
import com.lanronia.pad.biz.home.utils.MatrixUtils
import com.lanronia.pad.biz.home.utils.PreviewStateManager
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.biz.home.widget.drag.DragManager
import com.lanronia.pad.biz.home.widget.utils.CardTypeEnum
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.event.HomePageEvent
import org.greenrobot.eventbus.EventBus

/**
 * The first constructor parameter is isBigStack, so this view can only be built in code, not
 * inflated from XML.
 */
@SuppressLint("ViewConstructor")
class StackContainer @JvmOverloads constructor(
    private val isBigStack: Boolean,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), EditDialog.OnEditCallback {

    /**
     * These lazy lookups resolve against the layout that init inflates, so nothing may read them
     * before View.inflate runs; initView is the first reader.
     */
    private val mViewPager by lazy { findViewById<ViewPager2>(R.id.vpStackBig) }
    private val ivNull by lazy { findViewById<ImageView>(R.id.ivNull) }
    private val tvNull by lazy { findViewById<TextView>(R.id.tvNull) }
    private val container by lazy { findViewById<FrameLayout>(R.id.container) }
    private val ivDelete by lazy { findViewById<ImageView>(R.id.ivDelete) }
    private val btnToEdit by lazy { findViewById<Button>(R.id.btnToEdit) }

    private val viewBg by lazy { findViewById<View>(R.id.viewBg) }

    private val rvIndicator by lazy { findViewById<RecyclerView>(R.id.rvIndicator) }

    /**
     * Matches ADD_CARD placeholders, so they can be dropped before counting pages, marking grid
     * cells or deciding a container is empty; a placeholder must never take grid space as if it
     * were a real card.
     */
    private val condition: (DeviceItem) -> Boolean = { it.itemType == CardTypeEnum.ADD_CARD }

    private var mIndexDeviceView: IndexDeviceView? = null

    private val mPagerAdapter by lazy {
        StackBigPagerAdapter(isBigStack)
    }
    /**
     * Keys 0, 1 and 2 are page indexes. Each value is that page's cards, which may include one
     * ADD_CARD placeholder after a bind in add-card mode. setList swaps in the caller's lists, and
     * ShowStackEvent carries this same map instance, so changes made elsewhere show up here.
     */
    internal val mPagerMap = mutableMapOf<Int, MutableList<DeviceItem>>(
        0 to mutableListOf(),
        1 to mutableListOf(),
        2 to mutableListOf()
    )
    /**
     * Together with rows this gives the grid size passed to MatrixUtils: 3x2 cells for a big stack
     * and 3x1 for a small one.
     */
    private val columns = 3

    private val defaultBgRes = com.lanronia.pad.base.res.R.drawable.shape_24_66202327

    private val emptyBgRes = com.lanronia.pad.base.res.R.drawable.shape_24_e6202327

    /**
     * A scratch occupancy grid reused by addCard, getItemCount, onBindViewHolder and the remove
     * dialog. Each user clears it first, so its contents only mean something right after that
     * caller's own clear-and-mark steps.
     */
    private val mMatrix = if (isBigStack) arrayOf(
        intArrayOf(0, 0),
        intArrayOf(0, 0),
        intArrayOf(0, 0)
    ) else arrayOf(intArrayOf(0), intArrayOf(0), intArrayOf(0))

    private val rows = if (isBigStack) 2 else 1
    private var mIndicatorAdapter: BaseQuickAdapter<Boolean, BaseViewHolder>? = null

    internal val TAG = "StackContainer"

    init {
        // The layout must be inflated before initView, because initView touches the lazily found
        // children.
        View.inflate(context, R.layout.home_stack_big_container, this)
        initView()
    }


    /**
     *
     * 1、首先检测容器内哪一页有空余位置 存入index
     * 2、如果index为空则提示空间无法添加
     *
     */
    @SuppressLint("RestrictedApi")
    private fun addCard(cte: CardTypeEnum, type: DeviceFlowLayout.CardType, o: Any?) {
        try {
            // When a fit is found this holds the free cell's x and y and the page index, in that
            // order.
            var index: Triple<Int, Int, Int>? = null
            // Pages are tried in order 0, 1, 2, and the first page with a free slot wins. For
            // example, if page 0 is full and page 1 has room at x=1, y=0, index becomes Triple(1,
            // 0, 1) and page 2 is never checked.
            for (h in 0 until 3) {
                // The grid is cleared for each page so that cells taken on an earlier page do not
                // block this one.
                MatrixUtils.clearMatrix(mMatrix)
                // Only real cards are marked, each by the width and height MatrixUtils gives for
                // its item type; placeholders are skipped so they never block a new card.
                mPagerMap[h]?.filterNot(condition)?.forEach {
                    val pair = MatrixUtils.getCardSize(it.itemType)
                    MatrixUtils.markOccupied(mMatrix, it.x, it.y, pair.first, pair.second)
                }
                MatrixUtils.printMatrix(mMatrix)
                // The slot search uses the requested size class (BIG, MIDDLE or SMALL), not the
                // item type.
                val position = MatrixUtils.findEmptySlot(mMatrix, type, columns, rows)
                if (position != null) {
                    GovLog.verbose(TAG) {
                        "叠放页面$h 有位置x=${position.first} y=${position.second}"
                    }
                    index = Triple(position.first, position.second, h)
                    break
                }
                GovLog.verbose(TAG) { "叠放页面$h 没有空间放该卡片" }
            }
            if (index != null) {
                val item = DeviceItem()
                item.itemType = cte
                item.editData = o
                item.x = index.first
                item.y = index.second
                // The new card is appended to the chosen page's own list, so the adapter sees it
                // on the next rebind.
                mPagerMap[index.third]?.add(item)
                RoomDataHelper.reloadFlag = true
                // The outer label lets the scan stop across all columns as soon as the matching
                // container's cached stack list has taken the new view, so the view is added at
                // most once.
                run outer@{
                    RoomDataHelper.getCurrentColumnDevices()?.entries?.forEach {
                        it.value.forEach { v ->
                            if (v.indexDeviceViewList?.deviceViewId == mIndexDeviceView?.deviceViewId) {
                                val stackDeviceView = MatrixUtils.createStackView(
                                    item,
                                    index.third,
                                    type,
                                    mIndexDeviceView?.deviceViewId ?: 0
                                )
                                if (stackDeviceView != null) {
                                    // When ListUtils reports the cached list empty, a new one-item
                                    // list is assigned instead of appending.
                                    if (ListUtils.isEmpty(v.indexDeviceViewList?.stackDeviceViewList)) {
                                        v.indexDeviceViewList?.stackDeviceViewList =
                                            mutableListOf(stackDeviceView)
                                    } else {
                                        v.indexDeviceViewList?.stackDeviceViewList?.add(
                                            stackDeviceView
                                        )
                                    }
                                    v.indexDeviceViewList?.stackDeviceViewList
                                    return@outer
                                }
                            }
                        }
                    }
                }
                // Passing a null map keeps mPagerMap as it is and rebinds every page in add-card
                // mode, using the column position stored by the last setList.
                mIndexDeviceView?.let {
                    setList(null, it, mPosition, true)
                }
                // Scrolls to the page where the card landed, so the user sees it.
                mViewPager.setCurrentItem(index.third, true)
            } else {
                // Reached only when none of the three pages has room for the requested size.
                GovToast.showToast(
                    StringUtils.getString(
                        com.lanronia.pad.base.res.R.string.container_out_of_space
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Strips placeholders from every page list in place; toMap copies only the map, so the lists
     * are still the live ones. If no page then holds a real card, the container's id is added to
     * RoomDataHelper.hiddenIds.
     */
    internal fun checkIsLastStackCard() {
        GovLog.debug(TAG) { "mPagerMap=${JsonUtils.toJson(mPagerMap)}" }
        var isLast = true
        mPagerMap.toMap().entries.forEach { entry ->
            entry.value.removeIf { condition(it) }
            if (!ListUtils.isEmpty(entry.value)) {
                isLast = false
            }
        }
        if (isLast) {
            GovLog.debug(TAG) { "标记容器不需要删除id=${mIndexDeviceView?.deviceViewId}" }
            mIndexDeviceView?.deviceViewId?.let {
                RoomDataHelper.hiddenIds.add(it)
            }
        }
    }

    private var mPosition = 0

    private var lastTime = 0L

    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Builds the id string used to match a DeviceItem to a StackDeviceView's device field. It
     * starts from indexDeviceViewList.device, or an empty string when there is none, and editData
     * overrides it by type. A FeastBean with feastId 7 yields "7", while an editData of any other
     * type keeps the earlier value.
     */
    internal fun getDevice(item: DeviceItem): String {
        var device = if (item.indexDeviceViewList != null) item.indexDeviceViewList!!.device else ""
        item.editData?.let {
            device = if (it is DeviceInfo) {
                it.device
            } else if (it is OneClickBean) {
                it.siriEngineId.toString()
            } else if (it is FeastBean) {
                it.feastId.toString()
            } else if (it is GroupControlBean) {
                it.controlId.toString()
            } else {
                device
            }
        }
        return device
    }

    /**
     * True only when all three lists are empty. Unlike checkIsLastStackCard, this counts
     * placeholders as content.
     */
    private fun isEmptyMap(mMap: Map<Int, MutableList<DeviceItem>>): Boolean {
        var isEmpty = true
        mMap.entries.forEach {
            if (!ListUtils.isEmpty(it.value)) {
                isEmpty = false
            }
        }
        return isEmpty
    }


    /**
     * position 所在Column
     */
    fun setList(
        mMap: Map<Int, MutableList<DeviceItem>>? = null,
        indexDeviceView: IndexDeviceView,
        position: Int,
        isShowAddCard: Boolean? = false
    ) {
        // The view and column position are kept for later adds, edits and removals, which reuse
        // them without new arguments.
        mIndexDeviceView = indexDeviceView
        mPosition = position
        // A non-null map replaces all three pages with the caller's lists, not copies, and a
        // missing key gets a fresh empty list. A null map leaves the current pages alone.
        if (mMap != null) {
            mPagerMap[0] = mMap[0] ?: mutableListOf()
            mPagerMap[1] = mMap[1] ?: mutableListOf()
            mPagerMap[2] = mMap[2] ?: mutableListOf()
        }
        // This also calls notifyDataSetChanged, so every page is rebound with or without the add
        // placeholder.
        mPagerAdapter.setShowAddCard(isShowAddCard)
        showIndicator()
        // 0 and 8 are View.VISIBLE and View.GONE. An empty stack shows the empty hint on the
        // emptier background, and any content hides it.
        if (isEmptyMap(mPagerMap)) {
            ViewUtils.setVisibilityAll(0, tvNull, ivNull)
            viewBg.setBackgroundResource(emptyBgRes)
        } else {
            ViewUtils.setVisibilityAll(8, tvNull, ivNull)
            viewBg.setBackgroundResource(defaultBgRes)
        }
        // In add-card mode the hint stays hidden even when the stack is empty, because a bind will
        // place an add placeholder on the page.
        if (isShowAddCard == true) {
            ViewUtils.setVisibilityAll(8, tvNull, ivNull)
        }
        viewBg.visible()
    }

    private fun initView() {
        mViewPager.adapter = mPagerAdapter
        // getItemCount never exceeds three, so this limit keeps every page attached at once.
        mViewPager.offscreenPageLimit = 100

        // Keeps the dot row in step with swipes, although showIndicator's 200 ms throttle can drop
        // a call.
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                showIndicator()
            }
        })

        btnToEdit.setSingleClick {
            // Taps are ignored while DragManager reports a drag in progress.
            if (DragManager.dragging) {
                return@setSingleClick
            }
            // The container's screen position and size travel in the event together with the live
            // mPagerMap, after RoomDataHelper.resetStackList has run. Nothing is posted before
            // setList has supplied an IndexDeviceView.
            val location = IntArray(2)
            getLocationOnScreen(location)
            GovLog.verbose(TAG) { "位置：X=${location[0]} pivotY=${location[1]}" }
            RoomDataHelper.resetStackList()
            mIndexDeviceView?.let {
                EventBus.getDefault().post(
                    ShowStackEvent(
                        it,
                        isBigStack,
                        mPosition,
                        mPagerMap,
                        location[0],
                        location[1],
                        width,
                        height
                    )
                )
            }
        }

        // Shows one Boolean per page, where true marks the current page and gets the selected
        // drawable.
        mIndicatorAdapter = object :
            BaseQuickAdapter<Boolean, BaseViewHolder>(R.layout.home_stack_indicator) {
            override fun convert(holder: BaseViewHolder, item: Boolean) {
                setIndicatorImage(holder, item)
            }

            private fun setIndicatorImage(holder: BaseViewHolder, select: Boolean) {
                if (select) {
                    holder.setImageResource(
                        R.id.ivIndocator,
                        com.lanronia.pad.base.res.R.drawable.shape_oval_ffffffff
                    )
                } else {
                    holder.setImageResource(
                        R.id.ivIndocator,
                        com.lanronia.pad.base.res.R.drawable.shape_oval_4dffffff
                    )
                }
            }
        }
        rvIndicator.adapter = mIndicatorAdapter
        mIndicatorAdapter?.animationEnable = false
        // A default LinearLayoutManager lays the dots out vertically.
        rvIndicator.layoutManager = LinearLayoutManager(context)
        showIndicator()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun changeCardSize(event: RefreshByMemoryEvent) {
        // Without a target stack view there is nothing to match, so the call is a no-op.
        val targetStackView = event.stackDeviceView ?: return

        val cardType = if (event.changeToBig == true) {
            3
        } else {
            2
        }

        val newItemType = MatrixUtils.resolveCardType(targetStackView.skuType, cardType, 0)

        GovLog.verbose(TAG) { "targetStackView=${JsonUtils.toJson(targetStackView)}" }
        GovLog.verbose(TAG) { "修改前的数据：${JsonUtils.toJson(mPagerMap)}" }

        //更新全局数据
        mPagerMap.forEach { (k, v) ->
            v.forEach { item ->
                if (item.indexDeviceViewList != null) {
                    if (item.indexDeviceViewList?.device == targetStackView.device) {
                        item.indexDeviceViewList!!.cardType = cardType
                        item.itemType = newItemType
                    }
                }
                val editData = item.editData
                if (item.editData != null) {
                    // Each editData type is compared by the same id string getDevice would produce
                    // for it. For example, a GroupControlBean matches when its controlId as text
                    // equals the target's device.
                    when (editData) {
                        is DeviceInfo -> {
                            if (editData.device == targetStackView.device) {
                                item.itemType = newItemType
                            }
                        }

                        is OneClickBean -> {
                            if (editData.siriEngineId.toString() == targetStackView.device) {
                                item.itemType = newItemType
                            }
                        }

                        is GroupControlBean -> {
                            if (editData.controlId.toString() == targetStackView.device) {
                                item.itemType = newItemType
                            }
                        }

                        is FeastBean -> {
                            if (editData.feastId.toString() == targetStackView.device) {
                                item.itemType = newItemType
                            }
                        }
                    }
                }
            }
        }

        GovLog.verbose(TAG) { "修改后的数据：${JsonUtils.toJson(mPagerMap)}" }

        mPagerAdapter.setShowAddCard(true)
    }


    /**
     * A read-only view of the same map, not a copy, so callers see later changes.
     */
    val stackPageMap: Map<Int, List<DeviceItem>>
        get() = mPagerMap

    override fun addFeastCard(bean: FeastBean?) {
        // Feast and group-control cards both ask for a MIDDLE slot.
        addCard(CardTypeEnum.FEAST, DeviceFlowLayout.CardType.MIDDLE, bean)
    }

    override fun addGroupControlCard(bean: GroupControlBean?) {
        addCard(CardTypeEnum.GROUP_CONTROL, DeviceFlowLayout.CardType.MIDDLE, bean)
    }

    override fun onAddDeviceCard(isOpenEditDeviceCard: Boolean, info: DeviceInfo?) {
        // A null device is ignored and nothing is placed.
        info ?: return
        val cte = if (isOpenEditDeviceCard) {
            // skuType 1 maps to the light card and 2 to the household card, and any other value
            // falls through to the temperature card.
            when (info.skuType) {
                1 -> {
                    CardTypeEnum.LIGHT_DEVICE_BIG
                }

                2 -> {
                    CardTypeEnum.HOUSEHOLD_DEVICE_BIG
                }

                else -> {
                    CardTypeEnum.TEMPERATURE_DEVICE_BIG
                }
            }
        } else {
            when (info.skuType) {
                1 -> {
                    CardTypeEnum.LIGHT_DEVICE_SMALL
                }

                2 -> {
                    CardTypeEnum.HOUSEHOLD_DEVICE_SMALL
                }

                else -> {
                    CardTypeEnum.TEMPERATURE_DEVICE_SMALL
                }
            }
        }
        // The flag picks both the card family and the slot size: BIG with it, MIDDLE without.
        addCard(
            cte,
            if (isOpenEditDeviceCard) DeviceFlowLayout.CardType.BIG else DeviceFlowLayout.CardType.MIDDLE,
            info
        )
    }

    override fun onAddOneClickOpCard(bean: OneClickBean?) {
        // One-click cards are the only ones placed in a SMALL slot.
        addCard(CardTypeEnum.ONE_CLICK_EXECUTION, DeviceFlowLayout.CardType.SMALL, bean)
    }

    override fun onAddStackCard(isBig: Boolean) {
    }

    fun setBackgroundRes(resId: Int) {
        viewBg.setBackgroundResource(resId)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        // A null listener is ignored, so passing null cannot clear a listener set earlier.
        listener?.let {
            mOnItemClickListener = listener
        }
    }

    fun showIndicator() {
        // Calls within 200 ms of the last accepted call are dropped. For example, a call at 1090
        // ms after one accepted at 1000 ms returns at once.
        val timeGap = System.currentTimeMillis() - lastTime
        if (timeGap < 200) {
            return
        }
        lastTime = System.currentTimeMillis()
        // Posted so that the count and the current item are read after pending adapter and pager
        // updates have run.
        rvIndicator.post {
            // getItemCount returns 0 only on an exception, and even then one dot is shown. With 3
            // pages and page 1 current, the list is [false, true, false].
            val pageCount = if (mPagerAdapter.itemCount > 0) mPagerAdapter.itemCount else 1
            val light = mutableListOf<Boolean>()
            for (i in 0 until pageCount) {
                if (i == mViewPager.currentItem) {
                    light.add(true)
                } else {
                    light.add(false)
                }
            }
            mIndicatorAdapter?.setList(light)
        }
    }

    /**
     * The number of pages and their contents both come from the outer mPagerMap; bigLayout picks
     * the page layout.
     */
    inner class StackBigPagerAdapter(private val bigLayout: Boolean) :
        RecyclerView.Adapter<StackBigPagerAdapter.StackBigViewHolder>() {

        private var showAddCard = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StackBigViewHolder {
            val layoutId =
                if (bigLayout) R.layout.home_stack_big_layout else R.layout.home_stack_small_layout
            val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return StackBigViewHolder(view)
        }

        inner class StackBigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var flowLayout: DeviceFlowLayout = itemView.findViewById(R.id.stackBigFlowLayout)

        }

        /**
         * A null argument counts as false. Every call rebinds all pages, which adds or strips
         * placeholders on each of them.
         */
        fun setShowAddCard(isShow: Boolean? = false) {
            this.showAddCard = isShow ?: false
            notifyDataSetChanged()
        }

        /**
         * Counts the pages among 0..2 that hold at least one real card, working on copies so
         * nothing is stripped here; getOrPut does put back a missing key, though. In add-card
         * mode, if page realCount-1 has no insert slot, one more page is offered for the
         * placeholder. For example, pages 0 and 1 with cards and page 1 full gives 3. The result
         * is at least 1, and 0 on an exception.
         */
        override fun getItemCount(): Int {
            return try {
                var realCount = 0
                for (i in 0..2) {
                    val list = mutableListOf<DeviceItem>()
                    list.addAll(mPagerMap.getOrPut(i) { mutableListOf() })
                    list.removeIf { condition(it) }
                    if (!ListUtils.isEmpty(list)) realCount++
                }

                // 如果当前页面容不下+，显示相应的页数
                if (1 <= realCount && realCount < 3 && showAddCard) {
                    MatrixUtils.clearMatrix(mMatrix)
                    val index = MatrixUtils.findInsertPosition(
                        mMatrix, mPagerMap[realCount - 1], columns, rows
                    )
                    if (index == null) {
                        realCount++
                    }
                }

                if (realCount == 0) {
                    realCount = 1
                }

                realCount
            } catch (e: Exception) {
                0
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(
            holder: StackBigViewHolder,
            @SuppressLint("RecyclerView") position: Int,
        ) {
            try {
                val itemCount = holder.flowLayout.rows
                val pageItems = mPagerMap[position]
                // Old placeholders are removed first so that repeated binds leave at most one on
                // the page.
                pageItems?.removeIf { condition(it) }

                if (showAddCard) {


                    //如果能放的下才会显示
                    MatrixUtils.clearMatrix(mMatrix)
                    // The result carries x, y and a height for the placeholder, or null when the
                    // page has no room.
                    val index =
                        MatrixUtils.findInsertPosition(
                            mMatrix,
                            pageItems,
                            columns, rows
                        )
                    var isAdd = false

                    index?.let {
                        GovLog.verbose(TAG) { "叠放第${position} 页有空闲位置，显示添加卡片" }
                        val item = DeviceItem()
                        item.itemType = CardTypeEnum.ADD_CARD
                        item.x = it.first
                        item.y = it.second
                        item.height = it.third
                        // add returns a non-null Boolean, so isAdd is true whenever the page list
                        // exists.
                        isAdd = pageItems?.add(item) != null
                    }

                    if (!isAdd) {
                        GovLog.verbose(TAG) { "叠放第${position} 页没有空闲位置" }
                    }


                }
                // The flow adapter works on the live page list, so edits made through it or by the
                // dialog change mPagerMap directly. The second argument is 1 for the big layout
                // and 2 for the small one.
                val layout =
                    DeviceFlowLayout.DeviceFlowAdapter(pageItems ?: mutableListOf(), if (bigLayout) 1 else 2)
                layout.setOnItemClickListener(object : OnItemClickListener {
                    // Tapping a card's position asks for removal confirmation with both the item
                    // index and this page's index.
                    override fun onPositionClick(itemPosition: Int) {
                        showConfirmDialog(holder, layout, pageItems ?: mutableListOf(), itemPosition, position)
                    }

                    override fun onDeviceClick(position: Int, deviceInfo: DeviceInfo?) {
                        mOnItemClickListener?.onDeviceClick(position, deviceInfo)
                    }

                    override fun onDeviceLongClick(position: Int, deviceInfo: DeviceInfo?) {
                        mOnItemClickListener?.onDeviceLongClick(position, deviceInfo)
                    }

                    override fun onOneClickItemClick(position: Int, data: OneClickBean?) {
                        mOnItemClickListener?.onOneClickItemClick(position, data)
                    }

                    override fun onGroupControlClick(position: Int, data: GroupControlBean?) {
                        mOnItemClickListener?.onGroupControlClick(position, data)
                    }

                    override fun onGroupControlSwitch(position: Int, data: GroupControlBean?) {
                        mOnItemClickListener?.onGroupControlSwitch(position, data)
                    }

                    // Tapping the add placeholder posts HomePageEvent 1004 instead of calling the
                    // container's listener.
                    override fun onAddItemClick() {
                        EventBus.getDefault().post(
                            HomePageEvent(
                                1004
                            )
                        )
                    }

                    override fun onFeastClick(position: Int, data: FeastBean?) {
                        mOnItemClickListener?.onFeastClick(position, data)
                    }

                    override fun onDeviceAction(position: Int, action: Int, data: DeviceInfo?) {
                        mOnItemClickListener?.onDeviceAction(position, action, data)
                    }

                    override fun onDeviceSwitch(position: Int, data: DeviceInfo?) {
                        mOnItemClickListener?.onDeviceSwitch(position, data)
                    }

                    override fun onFeastSwitch(position: Int, feastBean: FeastBean?) {
                        mOnItemClickListener?.onFeastSwitch(position, feastBean)
                    }
                })
                layout.setShowAddCard(showAddCard)
                holder.flowLayout.setAdapter(layout)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * On confirm this removes the card from the page and from the cached stack list. If page 0
         * or 1 is left with no real card, later pages shift forward and stack numbers are
         * renumbered; otherwise only this page gets a new placeholder and a refresh.
         */
        @SuppressLint("RestrictedApi")
        fun showConfirmDialog(
            holder: StackBigViewHolder,
            layout: DeviceFlowLayout.DeviceFlowAdapter,
            pageItems: MutableList<DeviceItem>,
            itemPosition: Int,
            pagePosition: Int,
        ) {
            GovDialog.Builder(holder.itemView.context)
                .setTitle(StringUtils.getString(com.lanronia.pad.base.res.R.string.whether_remove_this_card))
                .setMessage(
                    StringUtils.getString(
                        com.lanronia.pad.base.res.R.string.only_remove_this_view
                    )
                )
                .setNegativeButton(
                    com.lanronia.pad.base.res.R.string.cancel,
                    object : GovDialog.OnClickListener {
                        override fun onClick(dialog: GovDialog?) {
                            dialog?.dismiss()
                        }
                    }
                )
                .setPositiveButton(
                    com.lanronia.pad.base.res.R.string.sure,
                    object : GovDialog.OnClickListener {
                        override fun onClick(dialog: GovDialog?) {
                            dialog?.dismiss()
                            //记录删除
                            pageItems[itemPosition].indexDeviceViewList?.deviceViewId?.let {
                                RoomDataHelper.addSelectedId(it)
                            }
                            //同步更新缓存
                            RoomDataHelper.getCurrentColumnDevices()?.get(
                                RoomDataHelper.currentLevel - 1
                            )?.forEach { item ->
                                if (mIndexDeviceView?.deviceViewId == item.indexDeviceViewList?.deviceViewId) {
                                    val deviceId = getDevice(pageItems[itemPosition])
                                    var stackView: StackDeviceView? = null
                                    item.indexDeviceViewList?.stackDeviceViewList?.forEach {
                                        if (it.device == deviceId) {
                                            stackView = it
                                        }
                                    }
                                    stackView?.let {
                                        item.indexDeviceViewList?.stackDeviceViewList?.remove(it)
                                    }
                                }
                            }
                            // This must come after the cache update above, since that code still
                            // reads pageItems[itemPosition].
                            pageItems.removeAt(itemPosition)
                            val filterList = pageItems.filter { item ->
                                item.itemType != CardTypeEnum.ADD_CARD
                            }
                            // 满足条件（最后一条数据被删除）的时候 原容器删除最后一页
                            if (pagePosition in 0..1) {
                                if (ListUtils.isEmpty(filterList)) {
                                    //   1、如果删除的是第一页 则下一页数据全部向上提；
                                    if (pagePosition == 0) {
                                        mPagerMap[0] = mPagerMap[1] ?: mutableListOf()
                                    }
                                    //  2、后面一页的数据向前移，并清空第三页
                                    mPagerMap[1] = mPagerMap[2] ?: mutableListOf()
                                    mPagerMap[2] = mutableListOf()
                                    // 更新数据
                                    mPagerMap[0]?.forEach { pageItem ->
                                        val deviceId = getDevice(pageItem)
                                        RoomDataHelper.getCurrentColumnDevices()?.get(
                                            RoomDataHelper.currentLevel - 1
                                        )?.forEach { value ->
                                            if (mIndexDeviceView?.deviceViewId == value.indexDeviceViewList?.deviceViewId) {
                                                val stackDeviceList =
                                                    value.indexDeviceViewList?.stackDeviceViewList

                                                stackDeviceList?.forEach {
                                                    if (it.device == deviceId) {
                                                        it.stackNum = 1
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    mPagerMap[1]?.forEach { pageItem ->
                                        val deviceId = getDevice(pageItem)
                                        RoomDataHelper.getCurrentColumnDevices()?.get(
                                            RoomDataHelper.currentLevel - 1
                                        )?.forEach { value ->
                                            if (mIndexDeviceView?.deviceViewId == value.indexDeviceViewList?.deviceViewId) {
                                                val stackDeviceList =
                                                    value.indexDeviceViewList?.stackDeviceViewList

                                                stackDeviceList?.forEach {
                                                    if (it.device == deviceId) {
                                                        it.stackNum = 2
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Strips placeholders and hides the container if no real card
                                    // is left. The rebind and indicator refresh then follow the
                                    // new page count.
                                    checkIsLastStackCard()
                                    setShowAddCard(showAddCard)
                                    showIndicator()
                                    return
                                }
                            }
                            // The old placeholder may now sit in the wrong place, so it is dropped
                            // and the free slot is searched again.
                            pageItems.removeIf { item ->
                                condition(item)
                            }
                            MatrixUtils.clearMatrix(mMatrix)
                            val pace = MatrixUtils.findInsertPosition(
                                mMatrix, pageItems, columns, rows
                            )
                            pace?.let {
                                val item = DeviceItem()
                                item.itemType = CardTypeEnum.ADD_CARD
                                item.x = it.first
                                item.y = it.second
                                item.height = it.third
                                pageItems.add(item)
                            } ?: GovLog.verbose(TAG) { "没有空位---->>>>" }
                            // Only this page's flow adapter is refreshed. Page count and the other
                            // pages stay as they were.
                            layout.refreshData(pageItems, PreviewStateManager.previewing)
                        }

                    }
                ).dialog.show()
        }


    }
}
