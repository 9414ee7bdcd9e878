package com.lanronia.pad.biz.home.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.ctlchannel.ble.checkBlueToothOpen
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.bean.DragViewInfo
import com.lanronia.pad.biz.home.bean.FeastBean
import com.lanronia.pad.biz.home.bean.GroupControlBean
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.biz.home.bean.StackDeviceView
import com.lanronia.pad.biz.home.callback.IAnimatorListener
import com.lanronia.pad.biz.home.callback.OnItemClickListener
import com.lanronia.pad.biz.home.control.GroupOpComm
import com.lanronia.pad.biz.home.databinding.HomeDeviceListFragmentBinding
import com.lanronia.pad.biz.home.dialog.EditDialog
import com.lanronia.pad.biz.home.ui.viewmodel.DeviceListViewModel
import com.lanronia.pad.biz.home.utils.MatrixUtils
import com.lanronia.pad.biz.home.utils.PreviewStateManager
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.biz.home.widget.DeviceFlowLayout
import com.lanronia.pad.biz.home.widget.drag.DragManager
import com.lanronia.pad.biz.home.widget.utils.CardTypeEnum
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.base.BaseFragment
import com.lanronia.pad.common.comm.BleIotOpCommDialog
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.event.HomePageEvent
import com.lanronia.pad.common.helper.ARouterJumpHelper
import com.lanronia.pad.common.manager.CacheOptionDataManager
import com.lanronia.pad.biz.home.utils.DeviceInfoHelper
import com.lanronia.pad.common.manager.SkuConfigManager
import com.lanronia.pad.common.permission.GovPermissionHelper
import com.lanronia.pad.base.utils.utils.AppUtils
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus

/**
 * The overridden add methods below share one pattern: they size the card, ask the layout's matrix
 * for a free slot, and then either place the card on this page or pass the half-built item to the
 * host.
 */
class DeviceListFragment : BaseFragment<HomeDeviceListFragmentBinding, DeviceListViewModel>(),
    EditDialog.OnEditCallback {
    /**
     * True only between onResume and onPause, which are the only two places that set it.
     */
    var resumed = false
    /**
     * The page's working card list. The adapter was built on this same instance and
     * setDeviceListData prunes it in place, so every loader clears and refills it rather than
     * replacing it.
     */
    val deviceItemList: MutableList<DeviceItem> = mutableListOf()
    /**
     * Created once; later content reaches it only through updateData in setDeviceListData, which
     * passes the deduplicated copy rather than deviceItemList itself.
     */
    private var deviceAdapter: DeviceFlowLayout.DeviceFlowAdapter = DeviceFlowLayout.DeviceFlowAdapter(deviceItemList, 0)
    /**
     * Lets the first onResume skip a render, because initData has just rendered the arguments;
     * later resumes re-render unless a preview or drag is in progress.
     */
    private var firstResume = true
    /**
     * currentPage is zero-based and totalPage is a count, so the last page is the one where
     * totalPage == currentPage + 1, e.g. page 2 of 3; setDeviceListData reports onPageFull only
     * for that page.
     */
    private var totalPage: Int = 0
    var currentPage: Int = 0
    /**
     * The column this page belongs to, used as the first key when the page is written back with
     * RoomDataHelper.putDeviceItems.
     */
    private var columnId = 0
    /**
     * Set by the host through setCardOptionCallback; every use goes through ?., so events raised
     * before it is set are dropped.
     */
    private var cardOptionCallback: ICardOptionCallback? = null

    /**
     * Scratch occupancy grid of 7 rows by 4 cells, read as matrix[y][x]. setDeviceListData and
     * stopDragHandler both clear it and refill it when they need it, so its contents mean
     * something only right after the refill within the same call.
     */
    private val matrix: Array<IntArray> = arrayOf(
        intArrayOf(0, 0, 0, 0), intArrayOf(0, 0, 0, 0), intArrayOf(0, 0, 0, 0), intArrayOf(0, 0, 0,
            0
        ),
        intArrayOf(0, 0, 0, 0), intArrayOf(0, 0, 0, 0), intArrayOf(0, 0, 0, 0)
    )
    private var dragDeviceItem: DeviceItem? = null

    /**
     * Becomes true at the end of initData. While it is false, setDeviceList and the add methods
     * return early, and showDeviceListOnUi and setDeviceListByMemory store the list without
     * rendering it.
     */
    var ready = false


    /**
     * Hooks through which this page hands the host what it cannot finish alone: a page emptied of
     * cards, a new card with no free slot here, a drop that changed another page, and a full last
     * page in preview mode.
     */
    interface ICardOptionCallback {
        fun onRemoveAllCard(currentPage: Int)
        /**
         * item already carries its itemType and editData but no slot position, so the host can
         * place it on another page.
         */
        fun onAddDeviceCardFull(currentPage: Int, isBig: Boolean, deviceInfo: DeviceInfo, item:
        DeviceItem)
        /**
         * addFeastCardFull and addGroupControlCardFull receive the same kind of half-built item,
         * typed FEAST or GROUP_CONTROL, with the bean as its editData.
         */
        fun addFeastCardFull(currentPage: Int, feastBean: FeastBean, item: DeviceItem)
        fun addGroupControlCardFull(currentPage: Int, groupControlBean: GroupControlBean, item:
        DeviceItem)
        /**
         * Here item carries only its itemType: HEAP_BIG when isBig, otherwise HEAP_SMALL.
         */
        fun onAddStackCardFull(currentPage: Int, isBig: Boolean, item: DeviceItem)
        /**
         * 切换页数
         */
        fun onPageChanged(currentPage: Int)
        /**
         * Raised by refreshStackPage with the drag's start page when that page is not the one
         * shown here.
         */
        fun onStackPageChanged(currentPage: Int)
        /**
         * Raised from setDeviceListData only in preview mode, and only when the last page has no
         * free position left.
         */
        fun onPageFull()
    }


    /**
     * attachToParent is false; the fragment machinery adds the returned root to the container
     * itself.
     */
    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): HomeDeviceListFragmentBinding {
        return HomeDeviceListFragmentBinding.inflate(inflater, container, false)
    }

    companion object {
        /**
         * Keys written by newInstance and read by initData; both sides use these constants, so a
         * value must not change while bundles built with it still exist.
         */
        const val COLUMN_ID_KEY = "column_id"
        const val PAGE_TOTAL_KEY = "page_total_ley"
        const val PAGE_NUM_KEY = "page_num_key"
        const val PAGE_DATA_KEY = "page_data_key"
        const val PAGE_DEVICE_ITEM_KEY = "page_device_item"
        const val DRAG_LOG_TAG = "drag_test1"
        /**
         * Only packs the arguments; nothing is read until initData runs. A null columnId is stored
         * as 0.
         */
        fun newInstance(
            columnId: Int? = 0, totalPage: Int, currentPage: Int, deviceItemList:
            ArrayList<DeviceItem>
        ): DeviceListFragment {
            val fragment = DeviceListFragment()
            val bundle = Bundle()
            bundle.putInt(COLUMN_ID_KEY, columnId ?: 0)
            bundle.putInt(PAGE_TOTAL_KEY, totalPage)
            bundle.putInt(PAGE_NUM_KEY, currentPage)
            bundle.putParcelableArrayList(PAGE_DATA_KEY, deviceItemList)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Installs the adapter's listener; initViews calls this once, right after the adapter is set
     * on the layout. The device handlers first stop cards whose supportType is non-zero and call
     * showSupportHint instead.
     */
    fun initEventCallback() {
        // 设备点击
        deviceAdapter.setOnItemClickListener(object : OnItemClickListener {
            // skuType 1 opens the light detail screen only when
            // SkuConfigManager.hasType2Support(sku) is true, and skuType 2 always opens the
            // appliance screen. Any other skuType does nothing and shows no hint.
            override fun onDeviceClick(position: Int, deviceInfo: DeviceInfo?) {
                deviceInfo?.run {
                    when (skuType) {
                        1 -> {
                            if (supportType != 0) {
                                showSupportHint(supportType)
                                // A plain return inside the inline run leaves onDeviceClick
                                // itself.
                                return
                            }
                            if (SkuConfigManager.hasType2Support(sku)){
                                ARouterJumpHelper.jumpLightDetail(this)
                            }
                        }

                        2 -> {
                            if (supportType != 0) {
                                showSupportHint(supportType)
                                return
                            }
                            ARouterJumpHelper.jumpHomeAppliances(this)
                        }
                    }
                }
            }

            override fun onClickDeviceON(position: Int, deviceInfo: DeviceInfo?) {
                GovLog.verbose(TAG) {
                    "onClickDeviceOn() called with: position = $position, " +
                            "deviceInfo1 = $deviceInfo, adapterPosition = $position"
                }
                deviceInfo?.run {
                    if (supportType != 0) {
                        showSupportHint(supportType)
                        return@run
                    }
                    AnalyticsRecorder.recordUseCount(this.sku, "cardSwitch")
                    AnalyticsRecorder.recordUseCountByKey("card_switch",this.sku)
                    // isOn is fixed by the handler: true here, false in onClickDeviceOFF.
                    // doRequestSwitch decides whether permissions must be requested before the
                    // dialog opens.
                    doRequestSwitch(deviceInfo, true)
                }
            }

            // The card's on and off buttons both report onDeviceSwitch; the device's current
            // switch state decides which way it goes.
            override fun onDeviceSwitch(position: Int, deviceInfo: DeviceInfo?) {
                // For example, switchState 1 goes to onClickDeviceOFF, while 0, any other value or
                // a null deviceInfo goes to onClickDeviceON, which then ignores the null.
                if (deviceInfo?.switchState == 1) onClickDeviceOFF(position, deviceInfo)
                else onClickDeviceON(position, deviceInfo)
            }

            // A long press on a card enters preview mode, as on the grid.
            override fun onDeviceLongClick(position: Int, deviceInfo: DeviceInfo?) {
                // Only sets the shared preview flag; this handler re-renders nothing itself.
                PreviewStateManager.setPreviewState(true)
            }

            // 一键点击
            override fun onOneClickItemClick(position: Int, oneClickBean: OneClickBean?) {
                // The bean goes to the view model even when it is null, and the analytics count
                // below is recorded either way.
                viewModel.triggerOneClickCommands(
                    requireContext(),
                    oneClickBean,
                    OneClickOpItemHandler(this@DeviceListFragment)
                )
                AnalyticsRecorder.recordUseCountByKey("effect_apply","oneKey")
            }

            // GroupControl点击
            override fun onGroupControlClick(position: Int, groupControlBean: GroupControlBean?) {
                AnalyticsRecorder.recordUseCountByKey("effect_apply","groupControl")
                // context may be null once the fragment is detached and is passed on as is. The
                // click passes true here, where onGroupControlSwitch passes false.
                groupControlBean?.run { GroupOpComm.showGroupOpCommLoadingDialog(context, this, true) }
            }


            // 移除卡片
            override fun onPositionClick(position: Int) {
                // Nothing happens without a context. A stack container with no stacked views is
                // removed at once, with no dialog. A stack container that holds views, or any
                // other card, asks first; the container case uses its own text.
                context?.run {
                    AnalyticsRecorder.recordShow("removeCardDialog")
                    var title = StringUtils.getString(R.string.whether_remove_this_card)
                    var message = StringUtils.getString(R.string.only_remove_this_view)
                    // 删除的是堆叠卡片
                    if (MatrixUtils.isHeapCard((deviceAdapter.getDataList()[position] as DeviceItem).itemType)) {
                        val removeDeviceViewId =
                            deviceItemList[position].indexDeviceViewList?.deviceViewId ?: return@run
                        // The container's stacked views are looked up by its view id; the
                        // confirmation text depends on whether any were found.
                        val deviceViewIds = RoomDataHelper.findStackDeviceViews(removeDeviceViewId)
                        val isEmpty = ListUtils.isEmpty(deviceViewIds)
                        if (isEmpty) {
                            AnalyticsRecorder.recordClick("removeCardDialog_doneBtn")
                            // 直接删除
                            deviceItemList[position].indexDeviceViewList?.deviceViewId?.run {
                                // The view id is recorded with addSelectedId while it can still be
                                // reached through the card, before the card leaves the list.
                                RoomDataHelper.addSelectedId(this)
                            }
                            // This direct path never calls onRemoveAllCard, even when the
                            // container was the page's last card.
                            this@DeviceListFragment.deviceItemList.removeAt(position)
                            setDeviceListData(this@DeviceListFragment.deviceItemList)
                            return@run
                        } else {
                            // Only the dialog text changes; the container is then removed through
                            // the same positive button as any other card.
                            title =
                                StringUtils.getString(R.string.whether_remove_this_container)
                            message =
                                StringUtils.getString(R.string.remove_the_container_will_remove_device)
                        }
                    }
                    // GovDialog's buttons do not close it themselves.
                    val dialog = GovDialog.Builder(this).setTitle(title).setMessage(
                        message
                    ).setNegativeButton(R.string.cancel, RemoveCardCancelListener()).setPositiveButton(R.string.sure) {
                        // 确定删除: the card's view id is kept for the save
                        RemoveCardDoneListener(this@DeviceListFragment, position).onClick(it)
                        // 通知删除: the page goes with its last card
                        if (deviceItemList.none { item -> item.itemType != CardTypeEnum.ADD_CARD }) {
                            // none is also true for an empty list, so a page left with no cards,
                            // or with only the placeholder, is reported to the host with its
                            // index.
                            GovLog.verbose(TAG, RemoveAllCardLog(currentPage))
                            cardOptionCallback?.onRemoveAllCard(currentPage)
                        }
                    }.dialog
                    // Nothing changes until a button is pressed; the dialog is built on the
                    // fragment's context.
                    dialog.show()
                }
            }

            // 开关
            override fun onClickDeviceOFF(position: Int, deviceInfo: DeviceInfo?) {
                GovLog.verbose(TAG) {
                    "onClickDeviceOff() called with: position = $position, " +
                            "deviceInfo1 = $deviceInfo, adapterPosition = $position"
                }
                deviceInfo?.run {
                    if (supportType != 0) {
                        showSupportHint(supportType)
                        return@run
                    }
                    AnalyticsRecorder.recordUseCount(this.sku, "cardSwitch")
                    AnalyticsRecorder.recordUseCountByKey("card_switch",this.sku)
                    doRequestSwitch(deviceInfo, false)
                }
            }


            override fun onGroupControlSwitch(position: Int, groupControlBean: GroupControlBean?) {
                AnalyticsRecorder.recordUseCountByKey("effect_apply","groupControl")
                // The only difference from onGroupControlClick is the false passed here.
                groupControlBean?.run { GroupOpComm.showGroupOpCommLoadingDialog(context, this, false) }
            }

            // 添加卡片
            override fun onAddItemClick() {
                // Posts a HomePageEvent with code 1002 on the default EventBus; this class only
                // posts it.
                EventBus.getDefault().post(HomePageEvent(1002))
            }

            override fun onFeastClick(position: Int, feastBean: FeastBean?) {
                AnalyticsRecorder.recordUseCountByKey("effect_apply","feast")
                feastBean?.run {
                    // A click passes false to triggerFeastPreview and onFeastSwitch passes true. A
                    // null bean is still counted in analytics but triggers nothing.
                    viewModel.triggerFeastPreview(this, false)
                }
            }

            override fun onFeastSwitch(position: Int, feastBean: FeastBean?) {
                AnalyticsRecorder.recordUseCountByKey("effect_apply","feast")
                feastBean?.run {
                    viewModel.triggerFeastPreview(this, true)
                }
            }

            // The progress is first cached per device and sku, then sent through the view model,
            // and then the operation dialog is shown with the same progress. A non-zero
            // supportType stops all three.
            override fun onDeviceAction(position: Int, progress: Int, deviceInfo: DeviceInfo?) {
                deviceInfo?.run {
                    if (supportType != 0) {
                        showSupportHint(supportType)
                        return@run
                    }
                    CacheOptionDataManager.instance.putCache(device,sku,progress)
                    viewModel.updateBrightness(sku,device,progress)
                    BleIotOpCommDialog(requireContext()).show(progress,this)
                }
            }

        })
    }

    /**
     * Filter for cards that cannot be shown. A device card is removed when its device is null, or
     * when deviceName is null and supportType is not 0. A device with no name but supportType 0 is
     * kept. A group control card is removed when its group is unknown (no editData, no stored group of its id). All other types are kept.
     */
    private val condition: (DeviceItem) -> Boolean = { it ->
        when (it.itemType) {
            CardTypeEnum.LIGHT_DEVICE_BIG,
            CardTypeEnum.LIGHT_DEVICE_SMALL,
            CardTypeEnum.TEMPERATURE_DEVICE_BIG,
            CardTypeEnum.TEMPERATURE_DEVICE_SMALL,
            CardTypeEnum.HOUSEHOLD_DEVICE_BIG,
            CardTypeEnum.HOUSEHOLD_DEVICE_SMALL
            -> {
                // The card's device is its DeviceInfo, looked up as the adapter does.
                val device = deviceAdapter.toDeviceInfo(it)
                (device == null || device.deviceName == null) && (device == null || device.supportType != 0)
            }

            CardTypeEnum.GROUP_CONTROL -> {
                // A card from the server carries its group's id; the group is looked up as the card shows it.
                (it.editData ?: DeviceInfoHelper.findGroupControl(it.indexDeviceViewList?.device)) == null
            }
            else ->
                false
        }
    }

    /**
     * Reloads this page from RoomDataHelper's column cache by currentPage. A missing page becomes
     * an empty list, and setDeviceListByMemory renders it only when ready.
     */
    fun refreshCurrentPage() {
        val deviceItems =
            RoomDataHelper.getCurrentColumnDevices()?.get(currentPage)
        setDeviceListByMemory(
            columnId, totalPage, currentPage, deviceItems ?: mutableListOf()
        )
    }

    /**
     * page is only compared, never loaded. The list is reloaded from RoomDataHelper's temp items
     * at currentPage, or kept as it is if there are none, and then re-rendered. If page differs
     * from currentPage, e.g. 0 while this is page 1, the host gets onStackPageChanged(0).
     */
    fun refreshStackPage(page: Int?) {
        val tempItem = RoomDataHelper.loadTempDeviceItems()?.get(currentPage)
        tempItem?.run {
            deviceItemList.clear()
            deviceItemList.addAll(this)
        }
        setDeviceListData(deviceItemList)
        page?.run {
            if (currentPage != this)
                cardOptionCallback?.onStackPageChanged(this)
        }
    }

    /**
     * Replaces any earlier host; each page holds a single callback.
     */
    fun setCardOptionCallback(callback: ICardOptionCallback) {
        this.cardOptionCallback = callback
    }

    /**
     * Null beans and calls before initData are ignored. The feast card takes a MIDDLE slot,
     * searched in the layout's own mMatrix rather than in this fragment's scratch matrix; if no
     * slot is free, the half-built item goes to the host through addFeastCardFull.
     */
    override fun addFeastCard(feastBean: FeastBean?) {
        if (feastBean == null) return
        if (!ready) return
        val deviceItem = DeviceItem()
        deviceItem.itemType = CardTypeEnum.FEAST
        deviceItem.editData = feastBean
        val result = MatrixUtils.findEmptySlot(
            binding.deviceFlowLayout.mMatrix,
            DeviceFlowLayout.CardType.MIDDLE,
            binding.deviceFlowLayout.columns,
            binding.deviceFlowLayout.rows
        )
        result?.run {
            // The slot's first value becomes the card's x and its second value becomes y.
            deviceItem.x = this.first.toInt()
            deviceItem.y = this.second.toInt()
            deviceItemList.add(deviceItem)
            // Raised before the render; this class only ever sets the flag.
            RoomDataHelper.reloadFlag = true
            setDeviceListData(deviceItemList)
        } ?: run {
            GovLog.verbose(TAG) {
                "没有空位置,需要重建一页，中等卡片"
            }
            cardOptionCallback?.addFeastCardFull(currentPage, feastBean, deviceItem)
        }
    }

    /**
     * Follows the same path as addFeastCard, with a GROUP_CONTROL card holding the bean, and calls
     * addGroupControlCardFull when no MIDDLE slot is free.
     */
    override fun addGroupControlCard(groupControlBean: GroupControlBean?) {
        if (groupControlBean == null) return
        if (!ready) return
        val deviceItem = DeviceItem()
        deviceItem.itemType = CardTypeEnum.GROUP_CONTROL
        deviceItem.editData = groupControlBean
        val result = MatrixUtils.findEmptySlot(
            binding.deviceFlowLayout.mMatrix,
            DeviceFlowLayout.CardType.MIDDLE,
            binding.deviceFlowLayout.columns,
            binding.deviceFlowLayout.rows
        )
        result?.run {
            deviceItem.x = this.first.toInt()
            deviceItem.y = this.second.toInt()
            deviceItemList.add(deviceItem)
            RoomDataHelper.reloadFlag = true
            setDeviceListData(deviceItemList)
        } ?: run {
            GovLog.verbose(TAG) {
                "没有空位置,需要重建一页，中等卡片"
            }
            cardOptionCallback?.addGroupControlCardFull(currentPage, groupControlBean, deviceItem)
        }
    }

    /**
     * Posted to the UI thread, or dropped if there is no activity. While previewing, while
     * dragging, or before ready, the call is dropped entirely: neither the page fields nor the
     * list change. setDeviceListByMemory, by contrast, always stores them.
     */
    fun setDeviceList(
        columnId: Int, totalPage: Int, currentPage: Int,
        deviceItemList: List<DeviceItem>
    ) {
        activity?.runOnUiThread {
            if (PreviewStateManager.previewing || DragManager.dragging ||
                !ready
            ) {
                GovLog.debug(TAG) { "not show card device list" }
                return@runOnUiThread
            }
            GovLog.debug(TAG) { "show card device list, ready=$ready" }
            GovLog.verbose(TAG) {
                "setDeviceList called with: columnId = $columnId , " + "totalPage=$totalPage ,currentPage=$currentPage,this.columnId=${this.columnId}"
            }
            this.columnId = columnId
            this.totalPage = totalPage
            this.currentPage = currentPage
            this.deviceItemList.clear()
            this.deviceItemList.addAll(deviceItemList)
            setDeviceListData(this.deviceItemList)
        }
    }

    /**
     * Replaces only the cards, keeping columnId and the page numbers, and renders only when ready.
     * A list stored before initData is overwritten there, because initData clears the list and
     * reloads the arguments.
     */
    fun showDeviceListOnUi(deviceItemList: List<DeviceItem>) {
        activity?.runOnUiThread {
            this.deviceItemList.clear()
            this.deviceItemList.addAll(deviceItemList)
            if (ready) {
                setDeviceListData(this.deviceItemList)
            }
        }
    }

    /**
     * Unlike setDeviceList, this ignores the preview and drag state and always stores the page
     * fields and cards; it renders only when ready.
     */
    fun setDeviceListByMemory(
        columnId: Int, totalPage: Int, currentPage: Int,
        deviceItemList: List<DeviceItem>
    ) {
        activity?.runOnUiThread {
            GovLog.debug(TAG) { "setDeviceListByMemory() called " }
            GovLog.verbose(TAG) {
                "setDeviceListByMemory() called with: columnId = [$columnId], " +
                        "totalPage = [$totalPage], currentPage = [$currentPage], this.currentPage = [${this.currentPage}]"
            }
            GovLog.verbose(TAG) {
                "setDeviceListByMemory() called with: deviceItemList = " +
                        "[$deviceItemList]"
            }
            this.columnId = columnId
            this.totalPage = totalPage
            this.currentPage = currentPage
            // Copying first keeps the data when the caller passes this.deviceItemList itself,
            // which clear() would otherwise empty before addAll runs.
            val mutableList = mutableListOf<DeviceItem>()
            deviceItemList.forEach { mutableList.add(it) }
            this.deviceItemList.clear()
            this.deviceItemList.addAll(mutableList)
            if (ready) {
                setDeviceListData(this.deviceItemList)
            }
        }
    }

    /**
     * Re-renders whatever deviceItemList holds now, regardless of the ready, preview or drag
     * state.
     */
    fun refreshList() {
        setDeviceListData(deviceItemList)
    }


    /**
     * Reads the view binding, so it may run only while the view exists. The adapter and
     * RoomDataHelper's stored page are both given the same deduplicated list, so what is shown and
     * what is saved come from one source.
     */
    fun setDeviceListData(deviceItemList: MutableList<DeviceItem>?) {
        // removeIf changes the list passed in, usually this.deviceItemList itself, so filtered
        // cards are dropped from the fragment's list for good, not just from the view. A placeholder
        // the list brings from the room's cached pages goes too: the page adds its own below.
        deviceItemList?.removeIf { condition(it) || it.itemType == CardTypeEnum.ADD_CARD }
        // The argument must be non-null, because this cast does not accept null. distinctBy keeps
        // the first card for each (x, y): two cards both at (0, 2) leave only the earlier one. The
        // result is a new list, so the placeholder added below never enters deviceItemList.
        val deleteRepDeviceItems = deviceItemList?.distinctBy { Pair(it.x, it.y) } as MutableList<DeviceItem>
        // Outside preview mode the matrix stays cleared; only the preview branch uses it.
        MatrixUtils.clearMatrix(matrix)
        if (PreviewStateManager.previewing) {
            // ret holds the placeholder's x, y and height as first, second and third, or is null
            // when the page has no room.
            val ret = MatrixUtils.findInsertPosition(
                matrix, deleteRepDeviceItems, binding.deviceFlowLayout.columns, binding.deviceFlowLayout.rows
            )
            if (ret != null) {
                // 添加完卡片后当前页面未满，
                RoomDataHelper.foldStates[currentPage] = false
                val deviceItem = DeviceItem()
                deviceItem.run {
                    itemType = CardTypeEnum.ADD_CARD
                    x = ret.first.toInt()
                    y = ret.second.toInt()
                    height = ret.third.toInt()
                }
                GovLog.verbose(TAG) { "----->>>添加卡片,总页=$totalPage 当前页=$currentPage" }
                // 判断前几页是否已满，未满需要清除添加卡片
                var foldPage = true
                // The placeholder goes only on the first page that has room: any earlier page
                // marked false in foldStates blocks it, and pages with no entry count as full. For
                // example, with foldStates {0: true, 1: false} and currentPage 2, foldPage becomes
                // false and no placeholder is added here.
                for (i in 0 until currentPage) {
                    if (RoomDataHelper.foldStates.containsKey(i)) {
                        val page = RoomDataHelper.foldStates[i]
                        if (page == false)
                            foldPage = false
                    }
                }
                if (foldPage) {
                    RoomDataHelper.foldStates[currentPage] = false
                    deleteRepDeviceItems.add(deviceItem)
                }
            } else {
                GovLog.verbose(TAG) {
                    "----->>>卡片放满 总页=$totalPage 当前页=$currentPage"
                }
                // 当前页面已满
                RoomDataHelper.foldStates[currentPage] = true
                // For example, with totalPage 3 and currentPage 2, a full page triggers
                // onPageFull; a full page 0 or 1 only records true in foldStates.
                if (totalPage == (currentPage + 1)) {
                    cardOptionCallback?.onPageFull()
                }
            }
        }
        // Stored under columnId and currentPage, including the placeholder when one was added;
        // deviceMap below is keyed by currentPage alone.
        RoomDataHelper.putDeviceItems(columnId, currentPage, deleteRepDeviceItems)
        this.deviceItemList.toSet().toMutableList()
        // 去掉重复的
        RoomDataHelper.deviceMap[currentPage] = deleteRepDeviceItems.toSet().toMutableList()
        GovLog.verbose(TAG) { "setDeviceListData: update adapter" }
        // The adapter receives the deduplicated list, placeholder included, together with the
        // current preview flag.
        deviceAdapter.updateData(deleteRepDeviceItems, PreviewStateManager.previewing)
        // The empty hint follows RoomDataHelper.getCurrentDeviceItems(), not the list just
        // rendered.
        if (ListUtils.isEmpty(RoomDataHelper.getCurrentDeviceItems().toList())) {
            binding.llEmptyDevice.visible()
        } else {
            binding.llEmptyDevice.gone()
        }
    }


    /**
     * The same render as refreshList, but skipped until initData has run.
     */
    fun refreshIfReady() {
        if (ready)
            setDeviceListData(deviceItemList)
    }

    /**
     * Returns at once when no activity is attached. supportType is formatted into the error text,
     * which follows the description on a second line. Cancel only dismisses the dialog; the
     * positive button runs SupportHintClickListener.
     */
    fun showSupportHint(supportType: Int) {
        val activity = activity ?: return
        val errorMsg = StringUtils.getString(R.string.hint_4_app_older_error_msg, supportType)
        val description = StringUtils.getString(R.string.daol_des)
        val message = """
            $description
            $errorMsg
            """.trimIndent()
        GovDialog.Builder(activity).setTitle(StringUtils.getString(R.string.dialog_app_older_title))
            .setMessage(message).setNegativeButton(R.string.cancel) {
                it?.dismiss()
            }.setPositiveButton(R.string.sure, SupportHintClickListener()).dialog.show()
    }

    /**
     * function runs only from requestPermission's callback, so the switch dialog waits until that
     * flow calls back.
     */
    fun doRequestConnectPermission(function: () -> Unit) {
        requestPermission {
            function()
        }
    }


    /**
     * The first matching capability wins. Devices with supportBleIot() open the dialog directly
     * when the network is connected; offline, they need BLE permission, Bluetooth on and GPS on,
     * or permission is requested first. Devices with only supportBleConnect() need the same three
     * whatever the network state. All others open the dialog directly. Example: supportBleIot()
     * true, offline, Bluetooth off leads to doRequestConnectPermission and then the dialog. Must
     * run while attached, because of requireContext().
     */
    fun doRequestSwitch(deviceInfo: DeviceInfo, isOn: Boolean) {
        deviceInfo.run {
            if (supportBleIot()) {
                if (!NetworkUtils.isConnected()) {
                    if (!GovPermissionHelper.isBleGranted(requireContext()) || !checkBlueToothOpen() || !AppUtils.isGpsEnabled(
                            requireContext()
                        )
                    ) {
                        doRequestConnectPermission {
                            openBleIotDialog(this, isOn)
                        }
                    } else {
                        openBleIotDialog(this, isOn)
                    }
                } else {
                    openBleIotDialog(this, isOn)
                }
            } else if (supportBleConnect()) {
                if (!GovPermissionHelper.isBleGranted(requireContext()) || !checkBlueToothOpen() || !AppUtils.isGpsEnabled(
                        requireContext()
                    )
                ) {
                    doRequestConnectPermission {
                        openBleIotDialog(this, isOn)
                    }
                } else {
                    openBleIotDialog(this, isOn)
                }
            } else if (supportIotConnect()) {
                openBleIotDialog(this, isOn)
            } else {
                openBleIotDialog(this, isOn)
            }
        }
    }


    /**
     * Creates a new dialog on each call; requireContext() requires the fragment to be attached.
     */
    fun openBleIotDialog(deviceInfo: DeviceInfo, isOn: Boolean) {
        BleIotOpCommDialog(requireContext()).show(isOn, deviceInfo)
    }

    /**
     * Null deviceInfo and calls before initData are ignored. isBig picks both the slot height
     * (BIG, otherwise MIDDLE) and the card size, and skuType picks the kind: 1 light, 2 household,
     * anything else temperature. For example, skuType 3 with isBig false gives
     * TEMPERATURE_DEVICE_SMALL.
     */
    override fun onAddDeviceCard(isBig: Boolean, deviceInfo: DeviceInfo?) {
        if (deviceInfo == null) return
        if (!ready) return
        GovLog.verbose("Matrix") {
            "onAddDeviceCard() called with: isBig = $isBig"
        }
        val height = if (isBig) DeviceFlowLayout.CardType.BIG else DeviceFlowLayout.CardType.MIDDLE
        val deviceItem = DeviceItem()
        deviceItem.itemType = if (isBig) {
            when (deviceInfo.skuType) {
                1 -> CardTypeEnum.LIGHT_DEVICE_BIG
                2 -> CardTypeEnum.HOUSEHOLD_DEVICE_BIG
                else -> CardTypeEnum.TEMPERATURE_DEVICE_BIG
            }
        } else {
            when (deviceInfo.skuType) {
                1 -> CardTypeEnum.LIGHT_DEVICE_SMALL
                2 -> CardTypeEnum.HOUSEHOLD_DEVICE_SMALL
                else -> CardTypeEnum.TEMPERATURE_DEVICE_SMALL
            }
        }
        deviceItem.editData = deviceInfo
        val result = MatrixUtils.findEmptySlot(
            binding.deviceFlowLayout.mMatrix,
            height,
            binding.deviceFlowLayout.columns,
            binding.deviceFlowLayout.rows
        )
        result?.run {
            deviceItem.x = first.toInt()
            deviceItem.y = second.toInt()
            deviceItemList.add(deviceItem)
            RoomDataHelper.reloadFlag = true
            setDeviceListData(deviceItemList)
        } ?: run {
            GovLog.verbose(TAG) {
                "没有空位置,需要重建一页，中等卡片"
            }
            cardOptionCallback?.onAddDeviceCardFull(currentPage, isBig, deviceInfo, deviceItem)
        }
    }

    /**
     * Takes a SMALL slot. Unlike the other add methods, a full page here only logs: the host is
     * not asked to place the card elsewhere.
     */
    override fun onAddOneClickOpCard(oneClickBean: OneClickBean?) {
        if (!ready) return
        GovLog.verbose(TAG) {
            "onAddOneClickOpCard() called "
        }
        val result = MatrixUtils.findEmptySlot(
            binding.deviceFlowLayout.mMatrix, DeviceFlowLayout.CardType.SMALL, binding.deviceFlowLayout.columns,
            binding.deviceFlowLayout.rows
        )
        result?.run {
            val deviceItem = DeviceItem()
            deviceItem.itemType = CardTypeEnum.ONE_CLICK_EXECUTION
            deviceItem.editData = oneClickBean
            deviceItem.x = first.toInt()
            deviceItem.y = second.toInt()
            deviceItemList.add(deviceItem)
            RoomDataHelper.reloadFlag = true
            setDeviceListData(deviceItemList)
        } ?: run {
            GovLog.verbose(TAG) {
                "没有空位置,onAddOneClickOpCard"
            }
        }
    }

    /**
     * isBig takes a STACK-height slot and HEAP_BIG; otherwise a BIG-height slot and HEAP_SMALL. A
     * found slot does not put the card into deviceItemList here. It goes to viewModel.addStack,
     * and this page adds only items that arrive through deviceItemLiveData in initObserver.
     */
    override fun onAddStackCard(isBig: Boolean) {
        if (!ready) return
        val height =
            if (isBig) DeviceFlowLayout.CardType.STACK else DeviceFlowLayout.CardType.BIG
        val deviceItem = DeviceItem()
        deviceItem.itemType =
            if (isBig) CardTypeEnum.HEAP_BIG else CardTypeEnum.HEAP_SMALL
        // Logs the layout's matrix before the search; nothing changes.
        MatrixUtils.printMatrix(binding.deviceFlowLayout.mMatrix)
        val result = MatrixUtils.findEmptySlot(
            binding.deviceFlowLayout.mMatrix,
            height,
            binding.deviceFlowLayout.columns,
            binding.deviceFlowLayout.rows
        )
        result?.run {
            deviceItem.x = first.toInt()
            deviceItem.y = second.toInt()
            viewModel.addStack(isBig, deviceItem)
        } ?: run {
            GovLog.verbose(TAG) {
                "onAddStackCard空间不足 mCurrentPager=$currentPage"
            }
            cardOptionCallback?.onAddStackCardFull(currentPage, isBig, deviceItem)
        }
    }

    /**
     * Later resumes re-render the current list unless a preview or drag is in progress; the first
     * resume skips this because initData has just rendered.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        if (!PreviewStateManager.previewing && !firstResume && !DragManager.dragging) {
            setDeviceListData(deviceItemList)
        }
        firstResume = false
        // Registered on every resume and removed in onPause, so only resumed pages handle a drop.
        DragManager.addDragListener(mDragListener)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        DragManager.removeDragListener(mDragListener)
    }

    /**
     * ready is set only after the first render, so setDeviceList calls that arrive earlier are
     * dropped and add requests are ignored.
     */
    override fun initData() {
        GovLog.verbose(TAG) {
            "initData called"
        }
        // 获取传递过来的参数
        arguments?.run {
            this@DeviceListFragment.columnId = getInt(COLUMN_ID_KEY)
            this@DeviceListFragment.currentPage = getInt(PAGE_NUM_KEY)
            this@DeviceListFragment.totalPage = getInt(PAGE_TOTAL_KEY)
            val deviceItems = getParcelableArrayList<DeviceItem>(PAGE_DATA_KEY)
            deviceItemList.clear()
            // A missing list in the arguments leaves an empty page.
            deviceItemList.addAll(deviceItems?.toMutableList() ?: mutableListOf())
            GovLog.verbose(TAG) {
                "columnId:" + this@DeviceListFragment.columnId + ",totalPager=" + this@DeviceListFragment.totalPage + ",currentPager:" + this@DeviceListFragment.currentPage
            }
            GovLog.verbose(TAG) {
                "deviceItemList:" + deviceItemList.size
            }
        }
        setDeviceListData(deviceItemList)
        ready = true
    }

    /**
     * Each emitted item is appended and the page re-rendered; because of the !!, emissions must be
     * non-null.
     */
    override fun initObserver() {
        viewModel.deviceItemLiveData.observe(this) {
            deviceItemList.add(it!!)
            setDeviceListData(deviceItemList)
        }
    }

    override fun initViews() {
        GovLog.verbose(TAG) {
            "initViews called"
        }
        context?.run {
            // Top padding equal to the status bar height keeps the content below it.
            val height = ImmersionBar.getStatusBarHeight(this)
            binding.rootLayout.setPadding(0, height, 0, 0)
        }
        binding.deviceFlowLayout.setAdapter(deviceAdapter)
        // A long press on the grid or the root enters preview mode; cards have their own
        // long-press handler in initEventCallback.
        binding.deviceFlowLayout.setOnLongClickListener {
            PreviewStateManager.setPreviewState(true)
            true
        }
        binding.rootLayout.setOnLongClickListener {
            PreviewStateManager.setPreviewState(true)
            true
        }
        // Single taps on the grid or the root go to postEditEvent, which acts only on an empty
        // page.
        binding.deviceFlowLayout.setSingleClick {
            postEditEvent()
        }
        binding.rootLayout.setSingleClick {
            postEditEvent()
        }
        initEventCallback()
        // post waits until layout is done, so the position on screen is final; it is only logged.
        binding.deviceFlowLayout.post {
            val location = IntArray(2)
            binding.deviceFlowLayout.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            GovLog.verbose("Coordinates") { "Top-left corner of DeviceFlowLayout: x=$x, y=$y" }
        }
        binding.btnEdit.setSingleClick {
            PreviewStateManager.setPreviewState(true)
        }
    }

    /**
     * Posts HomePageEvent 1007 only when the adapter is empty and no drag is running, e.g. a tap
     * on an empty page.
     */
    fun postEditEvent() {
        if (!deviceAdapter.isEmpty() || DragManager.dragging) {
            return
        }
        EventBus.getDefault().post(HomePageEvent(1007))
    }

    /**
     * A single listener object per fragment, so DragManager can remove exactly the one added in
     * onResume.
     */
    private val mDragListener = object : DragManager.IDragListener {
        override fun stopDrag(
            x: Int, y: Int, dragViewInfo: DragViewInfo?,
            moveCardListener: DragManager.MoveCardListener?,
        ) {
            stopDragHandler(x, y, dragViewInfo, moveCardListener)
        }
    }

    /**
     * Applies a drop on this page. After the guards it rebuilds occupancy without the dragged
     * card. A free drop cell leads to a move: within this page, from another page, or out of a
     * stack. An occupied cell leads to pushing the card into a stack container or swapping two
     * cards of equal size. Anything that cannot be applied re-renders, which puts the card back.
     */
    fun stopDragHandler(
        x: Int, y: Int,
        dragViewInfo: DragViewInfo?,
        moveCardListener: DragManager.MoveCardListener?,
    ) {
        GovLog.verbose(DRAG_LOG_TAG) { "stopDragHandler() called with: " }
        GovLog.verbose(DRAG_LOG_TAG) {
            "initDragListener: dragListener stop dragViewInfo=$dragViewInfo"
        }
        // Drops are handled only while DragManager.stacking is set and the drag carries a card.
        if (!DragManager.stacking) return
        if (dragViewInfo?.deviceItem == null) return
        val dragDeviceItem = dragViewInfo.deviceItem!!
        GovLog.verbose(DRAG_LOG_TAG) {
            "initDragListener:stop x:$x y:$y, currentPage:$currentPage"
        }
        // dragViewStop maps the drop point to a grid cell; first is used as x and second as y, so
        // the cell is read as matrix[opY][opX].
        val position = binding.deviceFlowLayout.dragViewStop(x, y)
        // 需要处理的x,y
        val opX = position.first.toInt()
        val opY =  position.second.toInt()
        // 拖拽中卡片的matrix矩阵尺寸
        val cardSize = MatrixUtils.getCardSize(dragDeviceItem.itemType)

        // A copy, so taking the dragged card out for the occupancy check leaves deviceItemList
        // untouched.
        var deviceItems = mutableListOf<DeviceItem>()
        deviceItems.addAll(deviceItemList)

        // 如果是当前页的，涉及到拖动的换位和移动，要把拖动中的对象去掉
        if (dragViewInfo.isFromStack == false) {
            if (currentPage == dragViewInfo.startPage) {
                deviceItems.removeIf {
                    it.x == dragDeviceItem.x
                            && it.y == dragDeviceItem.y
                }
            }
        }
        MatrixUtils.clearMatrix(matrix)
        // The size is fixed at 7 by 4 to match matrix, instead of the layout's columns and rows
        // used in setDeviceListData.
        MatrixUtils.findInsertPosition(matrix, deviceItems, 7, 4)
        MatrixUtils.printMatrix(matrix, DRAG_LOG_TAG)
        //判断对应坐标有无冲突
        if (matrix[opY][opX] == 0) {
            // 没有冲突，开始查找空白位置
            GovLog.verbose(DRAG_LOG_TAG) { "该位置卡片矩阵空位置匹配" }
            // checkArea returns a position where a card of cardSize fits at the drop cell, or
            // null.
            val availablePointList = MatrixUtils.checkArea(
                matrix, opX, opY, cardSize.first.toInt(), cardSize.second.toInt()
            )
            if (availablePointList != null) {
                GovLog.verbose(DRAG_LOG_TAG) {
                    "卡片最终移动 startPage:${dragViewInfo.startPage} dragDeviceItem:$dragDeviceItem"
                }
                GovLog.verbose(DRAG_LOG_TAG) {
                    "index=$currentPage " + "x=${availablePointList.first}" + " y=" + "${availablePointList.second}"
                }
                RoomDataHelper.reloadFlag = true
                // 不是当前页，需要删除page中的device，从DeviceItemList中添加到目标page中。
                if (currentPage != dragViewInfo.startPage) {
                    GovLog.verbose(DRAG_LOG_TAG) {
                        "修改部分内容  "
                    }
                    // Cross-page drop out of a stack: the dragged view is removed from the start
                    // page's containers by its key, the emptied container may be hidden, and the
                    // card is detached and appended here.
                    if (dragViewInfo.isFromStack == true) {
                        // 需要看下是否符合要求，删除原先的
                        var matchName: Any? = null
                        if (dragDeviceItem.indexDeviceViewList != null) {
                            matchName = dragDeviceItem.indexDeviceViewList?.device
                        } else if (dragDeviceItem.editData != null) {
                            dragDeviceItem.editData?.run {
                                if (this is OneClickBean) {
                                    matchName = siriEngineId.toString()
                                }
                                if (this is FeastBean) {
                                    matchName = feastId.toString()
                                }
                                if (this is GroupControlBean) {
                                    matchName = controlId.toString()
                                }
                            }
                        }
                        val deviceViews =
                            RoomDataHelper.getCurrentColumnDevices()?.get(dragViewInfo.startPage)
                        deviceViews?.run {
                            // Each container loses at most one view: the last one in its list
                            // whose device equals the key.
                            forEach { deviceItem ->
                                var needRemove: StackDeviceView? = null
                                deviceItem.indexDeviceViewList?.stackDeviceViewList?.forEach {
                                    if (it.device == matchName) {
                                        GovLog.verbose(DRAG_LOG_TAG) {
                                            "stopDragHandler: startPage:${dragViewInfo.startPage} matchName:$matchName"
                                        }
                                        needRemove = it
                                    }
                                }
                                needRemove?.run {
                                    deviceItem.indexDeviceViewList?.stackDeviceViewList?.remove(this)
                                }
                            }
                        }
                        // 堆叠容器已空时加入隐藏列表
                        checkIsLastStackCard(dragViewInfo)
                        // 更新要拖拽的x,y
                        dragDeviceItem.x = availablePointList.first.toInt()
                        // Clearing deviceViewId and stackId detaches the view from its container;
                        // viewType becomes 1 and stackCss 0.
                        dragDeviceItem.y = availablePointList.second.toInt()
                        if (dragDeviceItem.indexDeviceViewList != null) {
                            dragDeviceItem.indexDeviceViewList?.run {
                                deviceViewId = null
                                stackId = null
                                viewType = 1
                                stackCss = 0
                            }
                        }
                        // Appended after its x and y are set, then rendered like any other card.
                        deviceItemList.add(dragDeviceItem)
                        GovLog.verbose(DRAG_LOG_TAG) {
                            "${currentPage}更新后的数据:" + JsonUtils.toJson(deviceItemList)
                        }
                        // 刷新
                        setDeviceListData(deviceItemList)
                    } else {
                        // 获取原有数据对应页的Devices。删除在该源数据的dragDeviceItem
                        RoomDataHelper.getCurrentColumnDevices()?.get(dragViewInfo.startPage)?.remove(
                            dragDeviceItem
                        )
                        // 更新要拖拽的x,y
                        dragDeviceItem.x = availablePointList.first.toInt()
                        // The card has already left the start page's cached list, through remove
                        // with the dragged item, before it is appended here with its new cell.
                        dragDeviceItem.y = availablePointList.second.toInt()
                        deviceItemList.add(dragDeviceItem)
                        // 刷新
                        setDeviceListData(deviceItemList)
                    }
                } else {
                    // 同一页，更新dragDeviceItem的x,y
                    GovLog.verbose(DRAG_LOG_TAG) {
                        "同一页内移动"
                    }
                    // Same-page drop out of a stack. The container is found by the dragged view's
                    // stackId, and its remaining views are renumbered so stackNum starts at 1 with
                    // no gaps. {2, 3} becomes {1, 2}, {1, 3} becomes {1, 2}, {2} or {3} becomes
                    // {1}, and {1, 2} stays as it is.
                    if (dragViewInfo.isFromStack == true) {
                        GovLog.verbose(DRAG_LOG_TAG) {
                            "是从堆叠拖拽出来的"
                        }
                        //删除堆叠数据，更新所有位置
                        val needRemove = dragDeviceItem.indexDeviceViewList
                        // A missing stackId becomes -1, which matches no container unless one has
                        // that id, in which case no renumbering happens.
                        val stackMatchId = needRemove?.stackId ?: -1
                        val deviceItem = deviceItemList.firstOrNull {
                            it.indexDeviceViewList?.deviceViewId == stackMatchId
                        }
                        // 更新堆叠数据
                        deviceItem?.indexDeviceViewList?.stackDeviceViewList?.let {

                            // 判断是否存在 stackNum 为 1 和 2 的设备
                            val hasStackId1 = it.any { view -> view.stackNum == 1 }
                            val hasStackId2 = it.any { view -> view.stackNum == 2 }

                            if (!hasStackId1 && !hasStackId2) {
                                // stackNum 1 和 2 都不存在
                                it.firstOrNull { view -> view.stackNum == 3 }?.apply {
                                    stackNum = 1
                                }
                            }

                            if (!hasStackId1 && hasStackId2) {
                                // stackNum 1 不存在，2 存在
                                it.firstOrNull { view -> view.stackNum == 2 }?.apply {
                                    stackNum = 1
                                }
                                it.firstOrNull { view -> view.stackNum == 3 }?.apply {
                                    stackNum = 2
                                }
                            }

                            if (hasStackId1 && !hasStackId2) {
                                // stackNum 1 存在，2 不存在
                                it.firstOrNull { view -> view.stackNum == 3 }?.apply {
                                    stackNum = 2
                                }
                            }
                        }
                        GovLog.verbose(DRAG_LOG_TAG) {
                            "修改后=" + JsonUtils.toJson(deviceItemList)
                        }
                        // 堆叠容器已空时加入隐藏列表
                        checkIsLastStackCard(dragViewInfo)
                        // The id is recorded before the reset below sets deviceViewId to null,
                        // which is why this step comes first.
                        dragDeviceItem.indexDeviceViewList?.deviceViewId?.run {
                            RoomDataHelper.addSelectedId(this)
                        }
                        // 更新要拖拽的x,y
                        dragDeviceItem.x = availablePointList.first.toInt()
                        dragDeviceItem.y = availablePointList.second.toInt()
                        if (dragDeviceItem.indexDeviceViewList != null) {
                            dragDeviceItem.indexDeviceViewList?.run {
                                deviceViewId = null
                                stackId = null
                                viewType = 1
                                stackCss = 0
                            }
                        }
                        deviceItemList.add(dragDeviceItem)
                    } else {
                        // 查看是否有重复的位置
                        deviceItemList.forEach {
                            if (it.x == dragDeviceItem.x && it.y == dragDeviceItem.y) {
                                GovLog.verbose(DRAG_LOG_TAG) {
                                    "查看是否有重复的位置"
                                }
                                it.x = availablePointList.first.toInt()
                                it.y = availablePointList.second.toInt()
                                it.indexDeviceViewList?.coordinateX = availablePointList.first.toInt()
                                it.indexDeviceViewList?.coordinateY = availablePointList.second.toInt()
                            }
                        }
                    }
                    // 刷新
                    setDeviceListData(deviceItemList)
                }
            } else {
                // No room at the drop cell: a card from a stack is restored by reloading the stack
                // data, and any other card by re-rendering the unchanged list.
                GovLog.verbose(DRAG_LOG_TAG) { "availablePointList没空位置" }
                if (dragViewInfo.isFromStack == true) {
                    refreshStackPage(dragViewInfo.startPage)
                    return
                }
                setDeviceListData(deviceItemList)
            }
        } else {
            if (dragViewInfo.isFromStack == true) {
                // A card taken from a stack is never applied to an occupied cell; its page is
                // restored instead.
                refreshStackPage(dragViewInfo.startPage)
            } else {
                // 位置有冲突,判断对应位置的item
                GovLog.verbose(DRAG_LOG_TAG) {
                    "位置有冲突,判断对应位置的item"
                }
                //需要移动的目标坐标
                // 遍历查找是否有对应的item
                val currentItem = MatrixUtils.findItemAt(deviceItemList, opX, opY)
                // findItemAt returns the card covering (opX, opY) in deviceItemList; if there is
                // none, nothing more happens for this drop.
                currentItem?.run {
                    // 目标是堆叠卡片，拖动的不是堆叠卡片，放入堆叠
                    if (MatrixUtils.isHeapCard(itemType) && !MatrixUtils.isHeapCard(dragDeviceItem.itemType)) {
                        // Pushing into a container happens only when a non-stack card lands on a
                        // stack card. This branch always returns, whether or not the push
                        // succeeded.
                        GovLog.verbose(DRAG_LOG_TAG) { "目标堆叠卡片移动放入  找空闲位置放入" }
                        GovLog.verbose(DRAG_LOG_TAG) {
                            "摊牌卡片位置=$currentItem"
                        }
                        // True when the target container is HEAP_BIG. It is passed to
                        // findStackPosition together with the container's views and the dragged
                        // card's type.
                        val bigIsSame = currentItem.itemType == CardTypeEnum.HEAP_BIG
                        val findStackPosition = MatrixUtils.findStackPosition(
                            bigIsSame,
                            currentItem.indexDeviceViewList?.stackDeviceViewList, dragDeviceItem.itemType
                        )
                        // findStackPosition gives the slot's x, y and index; stackNum below is the
                        // index plus 1, e.g. index 2 gives stackNum 3.
                        if (findStackPosition != null) {
                            GovLog.verbose(DRAG_LOG_TAG) { "如果有空位推入空位" }
                            // Raised before the start page's cache and the container are changed.
                            RoomDataHelper.reloadFlag = true
                            // 获取原有数据对应页的Devices。删除在该源数据的dragDeviceItem
                            RoomDataHelper.getCurrentColumnDevices()?.get(dragViewInfo.startPage)?.remove(
                                dragDeviceItem
                            )
                            // Recorded before the card becomes a stacked view.
                            dragDeviceItem.indexDeviceViewList?.deviceViewId?.run {
                                RoomDataHelper.addSelectedId(this)
                            }
                            // Built from the saved view first, then from editData; when both
                            // exist, the editData version is built second and replaces the first.
                            var moveStackDeviceView: StackDeviceView? = null
                            // deviceView 堆叠
                            if (dragDeviceItem.indexDeviceViewList != null) {
                                // For a saved view, the type and size come from its skuType and
                                // cardType. Every pushed view gets stackCss 0, cardType 3, and the
                                // container's deviceViewId as its stackId, or 0 if there is none.
                                GovLog.verbose(DRAG_LOG_TAG) { "deviceView 堆叠" }
                                // 数据用indexDeviceView
                                moveStackDeviceView = StackDeviceView(
                                    device = dragDeviceItem.indexDeviceViewList?.device
                                        ?: "",
                                    sku = dragDeviceItem.indexDeviceViewList?.sku ?: "",
                                    // 类型
                                    skuType = dragDeviceItem.indexDeviceViewList?.skuType ?: 0,
                                    // 尺寸
                                    viewType = dragDeviceItem.indexDeviceViewList?.cardType ?: 0,
                                    // 外表样式
                                    stackCss = 0,
                                    cardType = 3,
                                    // 父容器id
                                    stackId = currentItem.indexDeviceViewList?.deviceViewId ?: 0,
                                    // 在移动到堆叠容器中的位置
                                    stackNum = findStackPosition.third.toInt() + 1,
                                    coordinateX = findStackPosition.first.toInt(),
                                    coordinateY = findStackPosition.second.toInt()
                                )

                            }
                            // editData 堆叠
                            if (dragDeviceItem.editData != null) {
                                GovLog.verbose(DRAG_LOG_TAG) { "feastBean" }
                                val editData = dragDeviceItem.editData
                                // Only device cards take their size from getLayoutSpan; one-click
                                // views get viewType 1, and feast and group control views get 2.
                                val layoutSpan = MatrixUtils.getLayoutSpan(dragDeviceItem.itemType)
                                // 设备卡片
                                if (editData is DeviceInfo) {
                                    moveStackDeviceView = StackDeviceView(
                                        device = editData.device,
                                        sku = editData.sku,
                                        // 类型
                                        skuType = editData.skuType,
                                        // 尺寸
                                        viewType = layoutSpan,
                                        // 外表样式
                                        stackCss = 0,
                                        cardType = 3,
                                        // 父容器id
                                        stackId = currentItem.indexDeviceViewList?.deviceViewId
                                            ?: 0,
                                        // 在移动到堆叠容器中的位置
                                        stackNum = findStackPosition.third.toInt() + 1,
                                        coordinateX = findStackPosition.first.toInt(),
                                        coordinateY = findStackPosition.second.toInt()
                                    )
                                } else if (editData is OneClickBean) {
                                    // siriEngineId as a string becomes device, which is the key
                                    // the cross-page stack drop matches on; no sku is set.
                                    moveStackDeviceView = StackDeviceView(
                                        device = editData.siriEngineId.toString(),
                                        // 类型
                                        skuType = editData.skuType,
                                        // 尺寸
                                        viewType = 1,
                                        // 外表样式
                                        stackCss = 0,
                                        cardType = 3,
                                        // 父容器id
                                        stackId = currentItem.indexDeviceViewList?.deviceViewId
                                            ?: 0,
                                        // 在移动到堆叠容器中的位置
                                        stackNum = findStackPosition.third.toInt() + 1,
                                        coordinateX = findStackPosition.first.toInt(),
                                        coordinateY = findStackPosition.second.toInt()
                                    )
                                } else if (editData is GroupControlBean) {
                                    moveStackDeviceView = StackDeviceView(
                                        device = editData.controlId.toString(),
                                        // 类型
                                        skuType = editData.skuType,
                                        // 尺寸
                                        viewType = 2,
                                        // 外表样式
                                        stackCss = 0,
                                        cardType = 3,
                                        // 父容器id
                                        stackId = currentItem.indexDeviceViewList?.deviceViewId
                                            ?: 0,
                                        // 在移动到堆叠容器中的位置
                                        stackNum = findStackPosition.third.toInt() + 1,
                                        coordinateX = findStackPosition.first.toInt(),
                                        coordinateY = findStackPosition.second.toInt()
                                    )

                                } else if (editData is FeastBean) {
                                    moveStackDeviceView = StackDeviceView(
                                        device = editData.feastId.toString(),
                                        // 类型
                                        skuType = editData.skuType,
                                        // 尺寸
                                        viewType = 2,
                                        // 外表样式
                                        stackCss = 0,
                                        cardType = 3,
                                        // 父容器id
                                        stackId = currentItem.indexDeviceViewList?.deviceViewId
                                            ?: 0,
                                        // 在移动到堆叠容器中的位置
                                        stackNum = findStackPosition.third.toInt() + 1,
                                        coordinateX = findStackPosition.first.toInt(),
                                        coordinateY = findStackPosition.second.toInt()
                                    )
                                }
                            }
                            GovLog.debug(DRAG_LOG_TAG) { "moveStackDeviceView:$moveStackDeviceView" }
                            // 移动到堆栈中
                            moveStackDeviceView?.run {
                                // The container is taken out and appended again with the new view,
                                // so it moves to the end of deviceItemList. If ListUtils reports
                                // its view list empty, a new list holding only this view replaces
                                // it.
                                deviceItemList.remove(currentItem)
                                //添加数据
                                if (ListUtils.isEmpty(currentItem.indexDeviceViewList?.stackDeviceViewList)) {
                                    currentItem.indexDeviceViewList?.stackDeviceViewList = mutableListOf(this)
                                } else {
                                    currentItem.indexDeviceViewList?.stackDeviceViewList?.add(this)
                                }
                                deviceItemList.add(currentItem)
                            }
                            // The start page changed too, so the host is told to refresh it; a
                            // null startPage skips this.
                            dragViewInfo.startPage?.let {
                                cardOptionCallback?.onPageChanged(it)
                            }
                            // 刷新
                            setDeviceListData(deviceItemList)


                        }
                        // Container full: the card is put back, either by reloading the stack data
                        // or by re-rendering the list and refreshing the start page, and the
                        // out-of-space toast is shown.
                        if (findStackPosition == null) {
                            if (dragViewInfo.isFromStack == true) {
                                refreshStackPage(dragViewInfo.startPage)
                            } else {
                                // 更新dragView优先原来位置
                                setDeviceListData(deviceItemList)
                                dragViewInfo.startPage?.let {
                                    cardOptionCallback?.onPageChanged(it)
                                }
                            }
                            GovToast.showToast(StringUtils.getString(R.string.container_out_of_space))
                        }
                        return
                    }
                    if (!MatrixUtils.isSameSize(
                            currentItem.itemType,
                            dragDeviceItem.itemType
                        )
                    ) {
                        // Only cards of the same size swap; otherwise the card is put back.
                        GovLog.verbose(DRAG_LOG_TAG) { "不同尺寸，不换位置" }
                        if (dragViewInfo.isFromStack == true) {
                            refreshStackPage(dragViewInfo.startPage)
                        } else {
                            setDeviceListData(deviceItemList)
                        }
                        return
                    }
                    GovLog.verbose(DRAG_LOG_TAG) {
                        "交换位置"
                    }
                    GovLog.verbose(DRAG_LOG_TAG) {
                        " 拖动的卡片startPage=${dragViewInfo.startPage} dragDeviceItem=$dragDeviceItem"
                    }
                    GovLog.verbose(DRAG_LOG_TAG) {
                        "交换的卡片index=$currentPage " + "x=${currentItem.x}" + " y=" + "${currentItem.y}"
                    }
                    // Raised before either the cached start page or this page's list changes.
                    RoomDataHelper.reloadFlag = true
                    // 不是当前页，需要删除page中的device，从dragDeviceItem中添加到目标page中。
                    if (currentPage != dragViewInfo.startPage) {
                        // Cross-page swap. For example, a card at (0, 0) on page 0 dropped onto
                        // one at (2, 1) on page 1 ends at (2, 1) here, and the other card goes to
                        // (0, 0) in page 0's cached list.
                        GovLog.verbose(DRAG_LOG_TAG) {
                            "不同页面要交换位置"
                        }
                        // 获取原有数据对应页的Devices。删除在该源数据的dragDeviceItem
                        RoomDataHelper.getCurrentColumnDevices()?.get(dragViewInfo.startPage)?.remove(
                            dragDeviceItem
                        )
                        // 交换位置
                        val x = currentItem.x
                        val y = currentItem.y
                        // The target's cell was saved in x and y first, because these assignments
                        // overwrite it.
                        currentItem.run {
                            this.x = dragDeviceItem.x
                            this.y = dragDeviceItem.y
                        }
                        dragDeviceItem.run {
                            this.x = x
                            this.y = y
                        }
                        // 被替换的卡片放到原来的页面
                        RoomDataHelper.getCurrentColumnDevices()?.get(dragViewInfo.startPage)
                            ?.add(currentItem)
                        // The target leaves this page, and the dragged card takes its place in the
                        // list.
                        deviceItemList.remove(currentItem)
                        deviceItemList.add(dragDeviceItem)
                        dragViewInfo.startPage?.let {
                            cardOptionCallback?.onPageChanged(it)
                        }
                        // 刷新
                        setDeviceListData(deviceItemList)
                    } else {
                        // Same-page swap: both cards leave the list, swap cells and are added
                        // back, so they end up as its last two items. For example, a dragged card
                        // at (0, 0) dropped onto a card at (2, 0) sends that card to (0, 0) and
                        // the dragged one to (2, 0).
                        GovLog.verbose(DRAG_LOG_TAG) {
                            "移动到当前页，交换位置"
                        }
                        // 需要从列表中删除替换的对象
                        deviceItemList.remove(currentItem)
                        deviceItemList.remove(dragDeviceItem)
                        // 交换位置
                        val tempX = currentItem.x
                        val tempY = currentItem.y
                        // targetX and targetY hold the dragged card's old cell, the one the other
                        // card moves to. Both pairs go to moveItemCard, together with the drag's
                        // start point and the drop point x, y.
                        val targetX = dragDeviceItem.x
                        val targetY = dragDeviceItem.y
                        currentItem.run {
                            this.x = dragDeviceItem.x
                            this.y = dragDeviceItem.y
                        }
                        dragDeviceItem.run {
                            this.x = tempX
                            this.y = tempY
                        }
                        deviceItemList.add(currentItem)
                        deviceItemList.add(dragDeviceItem)
                        // Uses the raw drop point; the listener is called only when a coordinate
                        // is found and a listener was given.
                        val coordinate = binding.deviceFlowLayout.getCoordinateByXY(x, y)
                        if (coordinate != null && moveCardListener != null) {
                            moveCardListener.onCardMoved(coordinate.first.toInt(), coordinate.second.toInt())
                        }
                        // The list is already swapped, and setDeviceListData runs only from
                        // onAnimationFinish. A missing startX or startY is passed as 0.
                        binding.deviceFlowLayout.moveItemCard(
                            tempX, tempY, targetX, targetY,
                            dragViewInfo.startX ?: 0, dragViewInfo.startY
                                ?: 0, x, y, object : IAnimatorListener {
                                override fun onAnimationFinish() {
                                    // 刷新
                                    setDeviceListData(deviceItemList)
                                }
                            })
                    }
                }

            }
        }
    }

    /**
     * Hides a stack container on the start page once it is empty. forEach is inline, so return
     * leaves the whole method at the first item whose stack list is not empty. The container's id
     * reaches hiddenIds only if the container comes before any such item, its own list is empty,
     * and its deviceViewId equals the dragged view's stackId. For example, [empty container 5,
     * non-empty B] hides 5, while [non-empty B, empty container 5] hides nothing.
     */
    fun checkIsLastStackCard(dragViewInfo: DragViewInfo) {
        RoomDataHelper.getCurrentColumnDevices()
            ?.get(dragViewInfo.startPage)
            ?.forEach {
                if (!ListUtils.isEmpty(it.indexDeviceViewList?.stackDeviceViewList)) {
                    return
                }
                // 检查是否最后一个
                if (it.indexDeviceViewList?.deviceViewId == dragViewInfo.deviceItem?.indexDeviceViewList?.stackId) {
                    it.indexDeviceViewList?.deviceViewId?.run {
                        GovLog.debug(DRAG_LOG_TAG) { "最后一个 移除 $this" }
                        RoomDataHelper.hiddenIds.add(this)
                    }
                }
            }
    }

}
