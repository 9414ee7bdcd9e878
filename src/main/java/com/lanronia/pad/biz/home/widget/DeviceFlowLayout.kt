/*
 * Lays out home cards on a fixed grid and keeps a matrix of taken cells in step with an adapter's
 * items. setAdapter links the nested DeviceFlowAdapter and the layout both ways. Each data update
 * in the adapter calls updateUi, which reuses, creates or removes child views by key, binds them,
 * marks the matrix again and requests layout. onMeasure and onLayout then size and place each
 * child from its holder's card type and cell. For dragging, the layout converts screen points to
 * cells, animates a card between cells and gives DragManager a bitmap of a long-pressed card.
 */
package com.lanronia.pad.biz.home.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.ui.R
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.visibleByBoolean
import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.bean.DragViewInfo
import com.lanronia.pad.biz.home.bean.FeastBean
import com.lanronia.pad.biz.home.bean.GroupControlBean
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.biz.home.callback.IAnimatorListener
import com.lanronia.pad.biz.home.callback.OnItemClickListener
import com.lanronia.pad.biz.home.utils.DeviceInfoHelper
import com.lanronia.pad.biz.home.utils.MatrixUtils
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.biz.home.utils.UpdateParamsUtils.groupByStackNum
import com.lanronia.pad.biz.home.widget.drag.DragManager
import com.lanronia.pad.biz.home.widget.utils.AbsDeviceFlowAdapter
import com.lanronia.pad.biz.home.widget.utils.CardTypeEnum
import com.lanronia.pad.biz.home.widget.utils.ViewHolder
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.manager.SkuConfigManager

/**
 * Grid of home cards placed by cell: an item at (x, y) with MatrixUtils.getCardSize (w, h) covers
 * mMatrix[y..y+h-1][x..x+w-1]. columns is the matrix's first size (cells down) and rows its second
 * (cells across): 7 x 4 on a home page, 3 x 2 in a big stack (flow_type big_stack), 3 x 1 in a
 * small stack (small_stack). mMatrix always holds the cells taken by the adapter's cards.
 */
class DeviceFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    enum class CardType { SMALL, MIDDLE, BIG, STACK }

    val columns: Int
    val rows: Int
    val mMatrix: Array<IntArray>
    /**
     * Null until setAdapter; updateUi does nothing while it is null.
     */
    private var adapter: DeviceFlowAdapter? = null
    /**
     * Holders for the current children, in adapter order. onMeasure and onLayout find a child's
     * holder here, so a child view with no matching holder is skipped by both.
     */
    private val holders = mutableListOf<ViewHolder>()

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.DeviceFlowLayout)
        // A missing flow_type reads as -1 and gives the home-page grid.
        val flowType = ta.getInt(R.styleable.DeviceFlowLayout_flow_type, -1)
        // A TypedArray must be recycled once its values are read.
        ta.recycle()
        // Any non-negative flow_type gives 3 cells down. rows is 2 for 0, 1 for 1, and 4 for
        // anything else, so a flow_type of 2 or more gives 3 x 4.
        columns = if (flowType < 0) 7 else 3
        rows = when (flowType) { 0 -> 2; 1 -> 1; else -> 4 }
        mMatrix = Array(columns) { IntArray(rows) }
    }

    fun setAdapter(adapter: DeviceFlowAdapter) {
        // The back-reference is set first so that the adapter's later updateData calls reach this
        // layout; then the children are built for the initial data.
        this.adapter = adapter
        adapter.layout = this
        updateUi()
    }

    /**
     * rows counts cells across, so the width is divided by rows. Integer division drops the
     * remainder: an inner width of 1001 over 4 gives 250, leaving 1 px unused. Before the first
     * measure this is 0.
     */
    private fun cellWidth() = (measuredWidth - paddingLeft - paddingRight) / rows
    /**
     * Likewise, columns counts cells down; 1400 px over 7 gives 200.
     */
    private fun cellHeight() = (measuredHeight - paddingTop - paddingBottom) / columns

    /**
     * Rebuilds the children from the adapter: holders whose key (ViewHolder.buildKey) is gone are
     * removed, holders with a key still present are kept, the others are created; then all are
     * bound and the matrix is marked again.
     */
    internal fun updateUi() {
        val adapter = adapter ?: return
        GovLog.verbose(TAG, UpdateUiStartMessage)
        val items = adapter.data
        // Each item's key comes from binding the item into a temporary ViewHolder(this);
        // newKeyList[i] is the key of item i.
        val newKeyList = items.map { item -> ViewHolder(this).also { it.bind(item) }.buildKey() }.toMutableList()
        GovLog.verbose(TAG, NewDataMessage(newKeyList))
        // These keys are held now but are absent from the new data; their views leave the tree
        // first.
        val deleteKeyList = holders.map { it.buildKey() }.filter { it !in newKeyList }.toMutableList()
        GovLog.verbose(TAG, DeleteKeyListMessage(deleteKeyList))
        deleteKeyList.forEach { deleteKey ->
            holders.filter(SameKeyMatcher(deleteKey)).forEach { removeView(it.itemView) }
            // Every holder sharing a deleted key is removed, duplicates included.
            holders.removeAll(SameKeyMatcher(deleteKey))
        }
        // The survivors form a pool. Each reused holder is taken out of the pool, so when keys
        // repeat each item gets a different holder.
        val kept = holders.toMutableList()
        holders.clear()
        val inflater = LayoutInflater.from(context)
        items.forEachIndexed { position, item ->
            val key = newKeyList[position]
            // Example: old keys [A, B] and new keys [B, C]. A is deleted, B's holder is reused at
            // position 0, and C gets a new view and holder built from its itemType.
            val cached = kept.firstOrNull { it.buildKey() == key }
            val holder = if (cached != null) {
                kept.remove(cached)
                GovLog.verbose(TAG, TempViewHolderCacheMessage(cached))
                cached
            } else {
                // createView takes the ordinal and createHolder takes the enum; both switch on the
                // same CardTypeEnum.
                adapter.createHolder(adapter.createView(inflater, this, item.itemType.ordinal), item.itemType).also {
                    it.bind(item)
                    addView(it.itemView)
                    GovLog.verbose(TAG, NewViewHolderCreateMessage(it))
                }
            }
            // Reused and new holders are both bound to the current item again, then bindViewHolder
            // wires them with the current position.
            holder.bind(item)
            holders.add(holder)
            adapter.bindViewHolder(holder, position, item.itemType.ordinal)
        }
        // Whatever is left in the pool matched no item, for example one of two holders sharing a
        // key when the new data has that key only once.
        kept.forEach { removeView(it.itemView) }
        // The matrix is rebuilt from scratch from the item positions and card sizes, not from the
        // views, so it follows the data even before layout runs.
        MatrixUtils.clearMatrix(mMatrix)
        items.forEach { item ->
            MatrixUtils.getCardSize(item.itemType).let { MatrixUtils.markOccupied(mMatrix, item.x, item.y, it.first, it.second) }
        }
        // Requests a new measure and layout pass so that new children are sized and moved holders
        // are placed.
        requestLayout()
    }

    private fun spanOf(holder: ViewHolder): Pair<Int, Int> {
        val size = MatrixUtils.getCardSize(holder.cardType)
        // The add card has no size of its own: it takes one column and the free height found for it.
        return if (holder.cardType == CardTypeEnum.ADD_CARD) Pair(1, maxOf(holder.height, 1)) else size
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        GovLog.verbose(TAG, OnMeasureStartMessage)
        // The layout takes its own size from the specs; each child is then measured EXACTLY at its
        // span times the cell size.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val holder = holders.firstOrNull { it.itemView === child }
            if (holder == null) {
                // An unmatched child is not measured and keeps its previous measured size.
                GovLog.verbose(TAG, OnMeasureCacheMismatchMessage)
                continue
            }
            val span = spanOf(holder)
            // Example: a 1000 x 1400 px home grid with no padding has 250 x 200 cells, so a child
            // with span (2, 1) is measured at exactly 500 x 200.
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth() * span.first, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellHeight() * span.second, MeasureSpec.EXACTLY))
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        GovLog.verbose(TAG, OnLayoutStartMessage)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val holder = holders.firstOrNull { it.itemView === child }
            if (holder == null) {
                GovLog.verbose(TAG, OnLayoutCacheMismatchMessage)
                continue
            }
            // x counts cells across and y counts cells down. Example: a holder at (1, 3) with 250
            // x 200 cells is placed at left 250 and top 600, plus padding.
            val left = paddingLeft + holder.x * cellWidth()
            val top = paddingTop + holder.y * cellHeight()
            // The size comes from onMeasure, so the child fills its span only when measure used
            // the same cell sizes.
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }

    /**
     * Grid cell (x, y) under a screen point, clamped to the grid.
     */
    fun dragViewStop(x: Int, y: Int): Pair<Int, Int> {
        val location = IntArray(2)
        getLocationOnScreen(location)
        // The offset from the layout's screen origin and padding is divided by the cell size.
        // maxOf(..., 1) avoids dividing by zero before the first measure. Example: origin (100,
        // 50), no padding, 250 x 200 cells, point (620, 480) gives (2, 2).
        val cellX = ((x - location[0] - paddingLeft) / maxOf(cellWidth(), 1)).coerceIn(0, rows - 1)
        // Integer division truncates toward zero and coerceIn clamps, so a point above or below
        // the grid maps to row 0 or the last row.
        val cellY = ((y - location[1] - paddingTop) / maxOf(cellHeight(), 1)).coerceIn(0, columns - 1)
        return Pair(cellX, cellY)
    }

    /**
     * Screen position of the top-left corner of the cell under a screen point, or null when the
     * point is outside this layout.
     */
    fun getCoordinateByXY(x: Int, y: Int): Pair<Int, Int>? {
        val location = IntArray(2)
        getLocationOnScreen(location)
        // The bounds include the padding, so a point inside the padding passes this check and then
        // clamps to the nearest edge cell.
        if (x < location[0] || y < location[1] || x >= location[0] + width || y >= location[1] + height) return null
        val cell = dragViewStop(x, y)
        // Continuing the example above, point (620, 480) returns (100 + 500, 50 + 400) = (600,
        // 450).
        return Pair(location[0] + paddingLeft + cell.first * cellWidth(), location[1] + paddingTop + cell.second * cellHeight())
    }

    /**
     * Animates the card standing at cell (fromX, fromY) to cell (toX, toY), then tells the
     * listener. The drop point and drag start are only logged.
     */
    fun moveItemCard(fromX: Int, fromY: Int, toX: Int, toY: Int, startX: Int, startY: Int,
                     dropX: Int, dropY: Int, listener: IAnimatorListener?) {
        GovLog.verbose(TAG) { "moveItemCard ($fromX,$fromY)->($toX,$toY) start=($startX,$startY) drop=($dropX,$dropY)" }
        val holder = holders.firstOrNull(RemoveViewMatcher(fromX, fromY))
        if (holder == null) {
            GovLog.verbose(TAG, MoveItemEmptyViewMessage)
            // Even with no card at the source cell, the listener is still told the animation
            // finished, so a caller waiting on it can go on.
            listener?.onAnimationFinish()
            return
        }
        // Translates by the difference in cells. Example: from (0, 0) to (2, 1) with 250 x 200
        // cells moves the card 500 px right and 200 px down.
        holder.itemView.animate()
            .translationX(((toX - fromX) * cellWidth()).toFloat())
            .translationY(((toY - fromY) * cellHeight()).toFloat())
            .setDuration(FLStackContainer.MOVE_CARD_DURATION)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // A ViewPropertyAnimator keeps its listener for later animations of the same
                    // view, so it is cleared here. The translation is reset so the card shows at
                    // its laid-out cell again until new data moves it.
                    holder.itemView.animate().setListener(null)
                    holder.itemView.translationX = 0f
                    holder.itemView.translationY = 0f
                    listener?.onAnimationFinish()
                }
            })
            .start()
    }

    /**
     * Starts dragging a card in edit mode: a bitmap copy goes to DragManager, which hands it to the
     * drag layer (FLStackContainer).
     */
    internal fun startDrag(holder: ViewHolder, position: Int, item: DeviceItem, fromStack: Boolean) {
        val view = holder.itemView
        // A view that has not been laid out has zero size, and Bitmap.createBitmap rejects a zero
        // size, so no drag starts.
        if (view.width <= 0 || view.height <= 0) return
        GovLog.verbose(TAG, CardLongPressLogMessage)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Draws the card's current look into the bitmap that DragManager receives.
        view.draw(Canvas(bitmap))
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val page = RoomDataHelper.currentLevel - 1
        // RoomDataHelper.currentLevel minus one fills both page fields of DragViewInfo, and
        // fromStack is passed both inside it and on its own.
        DragManager.dispatchStackDrag(
            DragViewInfo(bitmap, view.width, view.height, position, item, page, page, fromStack, location[0], location[1]),
            fromStack
        )
    }

    /**
     * type: 0 a home page, 1 a big stack, 2 a small stack (stack pages use the *_stack card
     * layouts). In edit mode (preview or add-card shown) taps are dropped, delete icons show, and a
     * long press starts a drag.
     */
    class DeviceFlowAdapter(data: List<DeviceItem>, private val type: Int) : AbsDeviceFlowAdapter(data) {
        /**
         * Receives every tap, delete and add-card event from all cards, and is also handed to
         * stack containers.
         */
        var listener: OnItemClickListener? = null
        /**
         * Set by DeviceFlowLayout.setAdapter. Until then updateData only stores the data.
         */
        internal var layout: DeviceFlowLayout? = null
        private var previewing = false
        private var showAddCard = false

        fun setOnItemClickListener(listener: OnItemClickListener?) {
            this.listener = listener
        }

        /**
         * Nothing is rebound here; the new value takes effect at the next updateData.
         */
        fun setShowAddCard(show: Boolean) {
            showAddCard = show
        }

        fun updateData(list: List<DeviceItem>, previewing: Boolean) {
            // Replaces the data and rebuilds the layout at once. previewing is overwritten on
            // every call, so callers must pass it each time.
            data = list
            this.previewing = previewing
            layout?.updateUi()
        }

        fun refreshData(list: List<DeviceItem>, previewing: Boolean) {
            // The same as updateData, plus a log line.
            GovLog.verbose(TAG, RefreshListLogMessage)
            updateData(list, previewing)
        }

        fun getDataList(): List<DeviceItem> = data

        /** True when no real card (only the add card, or nothing) is shown. */
        fun isEmpty() = data.none { it.itemType != CardTypeEnum.ADD_CARD }

        /**
         * editData wins when it is a DeviceInfo. Otherwise the result is whatever
         * DeviceInfoHelper.findDeviceInfo returns for the device of indexDeviceViewList.
         */
        fun toDeviceInfo(item: DeviceItem): DeviceInfo? =
            item.editData as? DeviceInfo ?: DeviceInfoHelper.findDeviceInfo(item.indexDeviceViewList?.device)

        /**
         * Gives the command's id as a string for one-click, feast and group-control items; for
         * other items it gives the device of indexDeviceViewList, which may be null.
         */
        private fun idOf(item: DeviceItem): String? = when (val e = item.editData) {
            is OneClickBean -> e.siriEngineId.toString()
            is FeastBean -> e.feastId.toString()
            is GroupControlBean -> e.controlId.toString()
            else -> item.indexDeviceViewList?.device
        }

        override fun getItemCount() = data.size

        /**
         * item is a CardTypeEnum ordinal, as passed by updateUi; entries[item] throws for an
         * ordinal out of range.
         */
        override fun createView(layoutInflater: LayoutInflater, container: ViewGroup, item: Int): View {
            val stack = type != 0
            val layoutId = when (CardTypeEnum.entries[item]) {
                CardTypeEnum.LIGHT_DEVICE_BIG -> if (stack) R.layout.ui_big_light_card_stack else R.layout.ui_big_light_card_view
                CardTypeEnum.LIGHT_DEVICE_SMALL -> if (stack) R.layout.ui_small_light_card_stack else R.layout.ui_small_light_card_view
                CardTypeEnum.HOUSEHOLD_DEVICE_BIG -> if (stack) R.layout.ui_big_electric_card_stack else R.layout.ui_big_electric_card_view
                CardTypeEnum.HOUSEHOLD_DEVICE_SMALL -> if (stack) R.layout.ui_small_electric_card_stack else R.layout.ui_small_electric_card_view
                CardTypeEnum.TEMPERATURE_DEVICE_BIG -> if (stack) R.layout.ui_big_tem_hum_card_stack else R.layout.ui_big_tem_hum_card_view
                CardTypeEnum.TEMPERATURE_DEVICE_SMALL -> if (stack) R.layout.ui_small_tem_hum_card_stack else R.layout.ui_small_tem_hum_card_view
                CardTypeEnum.GROUP_CONTROL -> if (stack) R.layout.ui_group_op_stack else R.layout.ui_group_op_view
                CardTypeEnum.FEAST -> if (stack) R.layout.ui_feast_card_stack else R.layout.ui_feast_card_view
                CardTypeEnum.ONE_CLICK_EXECUTION -> if (stack) R.layout.ui_one_click_op_stack else R.layout.ui_one_click_op_view
                // Both heap types build a StackContainer in code instead of inflating a layout;
                // the flag is true only for the big one.
                CardTypeEnum.HEAP_BIG -> return StackContainer(true, container.context)
                CardTypeEnum.HEAP_SMALL -> return StackContainer(false, container.context)
                // The add card's layout comes from the home module's R class, while all the others
                // come from base.ui's R.
                CardTypeEnum.ADD_CARD -> com.lanronia.pad.biz.home.R.layout.home_stack_add
            }
            return layoutInflater.inflate(layoutId, container, false)
        }

        /**
         * This must stay in step with createView, because bindViewHolder casts the itemView of a
         * stack holder to StackContainer.
         */
        internal fun createHolder(view: View, cardType: CardTypeEnum): ViewHolder = when (cardType) {
            CardTypeEnum.LIGHT_DEVICE_BIG -> LightBigViewHolder(view)
            CardTypeEnum.LIGHT_DEVICE_SMALL -> LightSmallViewHolder(view)
            CardTypeEnum.HOUSEHOLD_DEVICE_BIG -> HouseholdBigViewHolder(view)
            CardTypeEnum.HOUSEHOLD_DEVICE_SMALL -> HouseholdSmallViewHolder(view)
            CardTypeEnum.TEMPERATURE_DEVICE_BIG -> TemHumBigViewHolder(view)
            CardTypeEnum.TEMPERATURE_DEVICE_SMALL -> TemHumSmallViewHolder(view)
            CardTypeEnum.GROUP_CONTROL -> GroupOpViewHolder(view)
            CardTypeEnum.FEAST -> FeastViewHolder(view)
            CardTypeEnum.ONE_CLICK_EXECUTION -> OneClickOpViewHolder(view)
            CardTypeEnum.HEAP_BIG -> StackBigViewHolder(view)
            CardTypeEnum.HEAP_SMALL -> StackSmallViewHolder(view)
            CardTypeEnum.ADD_CARD -> AddDeviceViewHolder(view)
        }

        private fun bindDevice(info: DeviceInfo?, logo: android.widget.ImageView, name: android.widget.TextView,
                               offline: android.widget.ImageView, delete: android.widget.ImageView, edit: Boolean) {
            name.text = info?.deviceName
            // An empty or missing image URL skips Glide.
            if (!info?.skuImg.isNullOrEmpty()) Glide.with(logo).load(info?.skuImg).into(logo)
            // The card shows offline only when device info exists and both iotOnline and bleOnline
            // are 0. Null info never shows the offline icon.
            offline.visibleByBoolean(info != null && info.iotOnline == 0 && info.bleOnline == 0)
            delete.visibleByBoolean(edit)
        }

        /** Household cards show the ice maker state named by the sku config for the device status. */
        private fun bindIceState(info: DeviceInfo?, text: android.widget.TextView) {
            // Without device info the text is left unchanged.
            if (info == null) return
            GovLog.verbose(TAG, DeviceStatusKeyMessage(info))
            GovLog.verbose(TAG, DeviceTextMessage(info))
            text.text = SkuConfigManager.getIceMakeState(info.sku, info.extInfo?.deviceStatus)
        }

        override fun bindViewHolder(holder: ViewHolder, itemPosition: Int, itemViewType: Int) {
            val item = data[itemPosition]
            // The edit mode is read once per bind and captured by the click lambdas, so a change
            // to previewing or showAddCard reaches the cards only after updateData rebinds them.
            val edit = previewing || showAddCard
            val info = toDeviceInfo(item)
            val id = idOf(item)
            // Reports the position captured at bind time, not the card's position at tap time.
            val removeClick: (View) -> Unit = { listener?.onPositionClick(itemPosition) }
            // Only light and household cards set this; other cards fall through to the other
            // branches of the long-press handler below.
            var longClick: (() -> Unit)? = null
            when (holder) {
                is LightBigViewHolder -> {
                    bindDevice(info, holder.deviceLogo, holder.name, holder.offlineIcon, holder.deleteIcon, edit)
                    holder.container.setSingleClick { DeviceClickAction2(edit, this, itemPosition, item)() }
                    longClick = DeviceLongClickAction4(edit, this, itemPosition, item)
                    // On and off taps are dropped in edit mode. The device info is looked up again
                    // at tap time instead of reusing the bound value.
                    holder.turnOnButton.setSingleClick { if (!edit) listener?.onClickDeviceON(itemPosition, toDeviceInfo(item)) }
                    holder.turnOffButton.setSingleClick { if (!edit) listener?.onClickDeviceOFF(itemPosition, toDeviceInfo(item)) }
                    // Brightness shows 0 without device info, and the seek listener is attached
                    // only when info exists.
                    holder.brightnessSeekBar.setValue(info?.brightness ?: 0)
                    if (info != null) holder.brightnessSeekBar.setOnSeekBarChangeListener(DeviceSeekBarListener(info, this, itemPosition, item))
                    holder.deleteIcon.setSingleClick(onClick = removeClick)
                }
                is LightSmallViewHolder -> {
                    bindDevice(info, holder.deviceLogo, holder.name, holder.offlineIcon, holder.deleteIcon, edit)
                    holder.container.setSingleClick { DeviceClickAction10(edit, this, itemPosition, item)() }
                    longClick = DeviceLongClickAction12(edit, this, itemPosition, item)
                    holder.turnOnButton.setSingleClick { if (!edit) listener?.onClickDeviceON(itemPosition, toDeviceInfo(item)) }
                    holder.turnOffButton.setSingleClick { if (!edit) listener?.onClickDeviceOFF(itemPosition, toDeviceInfo(item)) }
                    holder.deleteIcon.setSingleClick(onClick = removeClick)
                }
                is HouseholdBigViewHolder -> {
                    bindDevice(info, holder.ivDeviceLogo, holder.tvName, holder.ivOffline, holder.ivDelete, edit)
                    holder.container.setSingleClick { DeviceClickAction18(edit, this, itemPosition, item)() }
                    bindIceState(info, holder.tvMakerIceState)
                    longClick = DeviceLongClickAction20(edit, this, itemPosition, item)
                    holder.btnOn.setSingleClick { if (!edit) listener?.onClickDeviceON(itemPosition, toDeviceInfo(item)) }
                    holder.btnOff.setSingleClick { if (!edit) listener?.onClickDeviceOFF(itemPosition, toDeviceInfo(item)) }
                    holder.ivDelete.setSingleClick(onClick = removeClick)
                }
                is HouseholdSmallViewHolder -> {
                    bindDevice(info, holder.ivDeviceLogo, holder.tvName, holder.ivOffline, holder.ivDelete, edit)
                    holder.container.setSingleClick { DeviceClickAction26(edit, this, itemPosition, item)() }
                    bindIceState(info, holder.tvMakerIceState)
                    longClick = DeviceLongClickAction28(edit, this, itemPosition, item)
                    holder.btnOn.setSingleClick { if (!edit) listener?.onClickDeviceON(itemPosition, toDeviceInfo(item)) }
                    holder.btnOff.setSingleClick { if (!edit) listener?.onClickDeviceOFF(itemPosition, toDeviceInfo(item)) }
                    holder.ivDelete.setSingleClick(onClick = removeClick)
                }
                is TemHumBigViewHolder -> {
                    bindDevice(info, holder.deviceLogo, holder.name, holder.offlineIcon, holder.deleteIcon, edit)
                    // Shows "--" when there is no info or the value is null.
                    holder.temText.text = info?.temperature?.toString() ?: "--"
                    holder.humText.text = info?.humidity?.toString() ?: "--"
                    holder.container.setSingleClick { DeviceClickAction34(edit, this, itemPosition, item)() }
                    holder.deleteIcon.setSingleClick(onClick = removeClick)
                }
                is TemHumSmallViewHolder -> {
                    bindDevice(info, holder.deviceLogo, holder.name, holder.offlineIcon, holder.deleteIcon, edit)
                    holder.temText.text = info?.temperature?.toString() ?: "--"
                    holder.humText.text = info?.humidity?.toString() ?: "--"
                    holder.container.setSingleClick { DeviceClickAction39(edit, this, itemPosition, item)() }
                    holder.deleteIcon.setSingleClick(onClick = removeClick)
                }
                is OneClickOpViewHolder -> {
                    // The name comes from editData when it is a OneClickBean; otherwise it is
                    // looked up by id. A null id is passed on as "".
                    holder.oneClickName.text = (item.editData as? OneClickBean ?: DeviceInfoHelper.findOneClick(id))?.name
                    holder.deleteIcon.visibleByBoolean(edit)
                    holder.container.setSingleClick { DeviceOneClickAction44(edit, this, itemPosition, id ?: "")() }
                    holder.deleteIcon.setSingleClick(onClick = removeClick)
                }
                is FeastViewHolder -> {
                    holder.feastName.text = (item.editData as? FeastBean ?: DeviceInfoHelper.findFeastBean(id))?.name
                    holder.ivDelete.visibleByBoolean(edit)
                    // btnOff and the container run the same action class, while btnOn runs a
                    // different one.
                    holder.btnOn.setSingleClick { FeastSwitchAction47(edit, this, itemPosition, id ?: "")() }
                    holder.btnOff.setSingleClick { FeastClickAction48(edit, this, itemPosition, id ?: "")() }
                    holder.container.setSingleClick { FeastClickAction48(edit, this, itemPosition, id ?: "")() }
                    holder.ivDelete.setSingleClick(onClick = removeClick)
                }
                is GroupOpViewHolder -> {
                    holder.groupOpName.text = (item.editData as? GroupControlBean ?: DeviceInfoHelper.findGroupControl(id))?.name
                    holder.ivDelete.visibleByBoolean(edit)
                    // Here the container and btnOn share one action class, while btnOff runs the
                    // switch action.
                    holder.container.setSingleClick { GroupControlClickAction51(edit, this, itemPosition, id ?: "")() }
                    holder.btnOn.setSingleClick { GroupControlClickAction51(edit, this, itemPosition, id ?: "")() }
                    holder.btnOff.setSingleClick { GroupControlSwitchAction52(edit, this, itemPosition, id ?: "")() }
                    holder.ivDelete.setSingleClick(onClick = removeClick)
                }
                is StackBigViewHolder, is StackSmallViewHolder -> {
                    // The cast relies on createView returning a StackContainer for both heap
                    // types.
                    val stack = holder.itemView as StackContainer
                    item.indexDeviceViewList?.let { view ->
                        val pages = groupByStackNum(view.stackDeviceViewList).mapValues { it.value.toMutableList() }
                        stack.setList(pages, view, itemPosition, false)
                    }
                    // The stack gets this adapter's listener, so taps inside the stack reach the
                    // same OnItemClickListener.
                    stack.setOnItemClickListener(listener)
                    holder.itemView.findViewById<View>(R.id.ivDelete).let {
                        it.visibleByBoolean(edit)
                        it.setSingleClick(onClick = removeClick)
                    }
                }
                is AddDeviceViewHolder -> holder.container.setSingleClick { listener?.onAddItemClick() }
            }
            if (holder !is AddDeviceViewHolder) {
                (holder.itemView.findViewById<View>(R.id.container) ?: holder.itemView).setOnLongClickListener {
                    when {
                        // In edit mode a long press always starts a drag. fromStack is true on big
                        // and small stack pages.
                        edit -> layout?.startDrag(holder, itemPosition, item, type != 0)
                        longClick != null -> longClick()
                        else -> layout?.performLongClick()
                    }
                    // Returning true consumes the long press, so no click follows it.
                    true
                }
            }
        }
    }

    companion object {
        private const val TAG = "DeviceFlowLayout"
    }
}
