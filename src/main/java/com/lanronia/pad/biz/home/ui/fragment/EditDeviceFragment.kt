/*
 * Lets the user pick a big or small card for one device, either to add a new card or to resize a
 * card already placed in the current room layout. initViews reads the device and the added flag
 * from the arguments and wires two checkboxes that uncheck each other. It also routes the add
 * button: new devices go to the edit callback, and placed devices go through changeCardSize.
 * isCardBig reports the card's current size. changeCardSize finds the card among the pages from
 * RoomDataHelper, rewrites its type, position or stack entry, sets RoomDataHelper.reloadFlag and
 * posts a RefreshByMemoryEvent on EventBus.
 */
package com.lanronia.pad.biz.home.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.ext.invisible
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.bean.FeastBean
import com.lanronia.pad.biz.home.bean.GroupControlBean
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.biz.home.bean.RefreshByMemoryEvent
import com.lanronia.pad.biz.home.bean.StackDeviceView
import com.lanronia.pad.biz.home.callback.ICloseEditDialog
import com.lanronia.pad.biz.home.databinding.HomeEditDeviceBinding
import com.lanronia.pad.biz.home.dialog.EditDialog
import com.lanronia.pad.biz.home.ui.viewmodel.EditDeviceViewModel
import com.lanronia.pad.biz.home.utils.MatrixUtils
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.biz.home.widget.utils.CardTypeEnum
import com.lanronia.pad.common.base.BaseFragment
import com.lanronia.pad.common.db.table.DeviceInfo
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

class EditDeviceFragment : BaseFragment<HomeEditDeviceBinding, EditDeviceViewModel>() {
    /**
     * Device being edited. isCardBig matches cards on both its device and sku, while
     * changeCardSize matches on device alone.
     */
    private var deviceInfo: DeviceInfo? = null
    private var editCallback: EditDialog.OnEditCallback? = null
    private var closeDialogCallback: ICloseEditDialog? = null
    /**
     * True when the device already has a card in the room; it shows the description and turns the
     * add button into a resize button.
     */
    private var added = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HomeEditDeviceBinding {
        return HomeEditDeviceBinding.inflate(inflater, container, false)
    }

    override fun initData() {

    }

    override fun initViews() {
        // Arguments come from newInstance; the device is read once here and kept for the lookups
        // in isCardBig and changeCardSize.
        deviceInfo = arguments?.getSerializable(DEVICE_TYPE_KEY) as DeviceInfo
        added = arguments?.getBoolean(IS_ADDED_KEY) ?: false
        GovLog.v(TAG) { "-------isAddedDevice=$added" }
        if (added) {
            binding.tvDescription.visible()
        } else {
            binding.tvDescription.invisible()
        }


        // Everything below, including all click handling, is set up only when deviceInfo is
        // non-null.
        deviceInfo?.run {
            // Picks the big and small preview images by skuType; a value other than the three
            // constants leaves both images as laid out.
            when (skuType) {
                SKU_TYPE_LIGHT -> {
                    binding.ivLeft.setImageResource(R.mipmap.home_pic_device_light_big)
                    binding.ivRight.setImageResource(R.mipmap.home_pic_device_light_small)
                }

                SKU_TYPE_ENVIRONMENT -> {
                    binding.ivLeft.setImageResource(R.mipmap.home_pic_device_environment_big)
                    binding.ivRight.setImageResource(R.mipmap.home_pic_device_environment_small)
                }

                SKU_TYPE_SMALL_APPLIANCE -> {
                    binding.ivLeft.setImageResource(R.mipmap.home_pic_device_xiaojiadian_big)
                    binding.ivRight.setImageResource(R.mipmap.home_pic_device_xiaojiadian_small)
                }
            }

            // Each listener unchecks the other box when its own is checked, so at most one size is
            // selected at a time.
            binding.cbLeft.setOnCheckedChangeListener { buttonView, isChecked ->
                onBigCardChecked(buttonView, isChecked)
            }
            binding.cbRight.setOnCheckedChangeListener { buttonView, isChecked ->
                onSmallCardChecked(buttonView, isChecked)
            }
            // Tapping a preview image or its label checks the matching box, which in turn unchecks
            // the other one.
            binding.ivLeft.setSingleClick {
                binding.cbLeft.isChecked = true
            }
            binding.ivRight.setSingleClick {
                binding.cbRight.isChecked = true
            }
            binding.tvLeft.setSingleClick {
                binding.cbLeft.isChecked = true
            }
            binding.tvRight.setSingleClick {
                binding.cbRight.isChecked = true
            }
            // The size is read from cbLeft only, so when neither box is checked the button means
            // small card.
            binding.btnAdd.setSingleClick {
                val isBigCard = binding.cbLeft.isChecked// 当前是否选中了大卡片
                if (added) {
                    // isCardBig returns null when the card can't be found, and null never equals a
                    // Boolean, so an unknown size takes the else branch: resize and close.
                    if (isBigCard == isCardBig()) {
                        // 新选中的卡片大小与当前卡片一致
                        GovToast.showToast(StringUtils.getString(R.string.device_added_to_room))
                        // Same size: the toast shows and the dialog stays open; changeCardSize
                        // checks the size again itself and returns without change when it already
                        // matches.
                        changeCardSize(isBigCard)
                    } else {
                        changeCardSize(isBigCard)
                        closeDialogCallback?.onClose()
                    }
                } else {
                    // For a device not yet placed, the callback does the adding; the fragment only
                    // passes on the chosen size and the device.
                    editCallback?.onAddDeviceCard(isBigCard, deviceInfo)
                    closeDialogCallback?.onClose()
                }
            }
        }
    }

    /**
     * Returns whether the placed card for deviceInfo is big, matching on both device and sku. It
     * returns null when the room has no items, when nothing matches or when the lookup throws.
     * Each item is checked in order (main view, then its stacked views, then editData), and the
     * first hit wins. Main-view and editData answers come from MatrixUtils.isBigDeviceCard on
     * itemType; stacked answers come from cardType.
     */
    private fun isCardBig(): Boolean? {
        try {
            val allList = RoomDataHelper.getCurrentDeviceItems()
            if (allList.isEmpty()) return null

            // run is inline, so the returns inside the loop leave isCardBig itself.
            deviceInfo?.run {
                //获取下设备信息
                val currentDevice = device
                val currentSku = sku
                // 遍历卡片数据集合
                for (deviceItem in allList) {
                    // 从卡片信息中获取setDeviceView信息
                    val setDeviceView = deviceItem.indexDeviceViewList
                    // 如果当前的设备信息==》无叠放
                    if (setDeviceView != null && setDeviceView.sku == currentSku && setDeviceView.device == currentDevice) {
                        return MatrixUtils.isBigDeviceCard(deviceItem.itemType)
                    }

                    //叠放的逻辑
                    val stackDeviceViewList = setDeviceView?.stackDeviceViewList ?: emptyList()
                    if (setDeviceView != null && !ListUtils.isEmpty(stackDeviceViewList)) {
                        for (stackView in stackDeviceViewList) {
                            if (stackView.device == currentDevice && stackView.sku == currentSku) {
                                // Stacked entries carry their size in cardType; 3 is the value
                                // changeCardSize writes for a big card, and 2 is the value it
                                // writes for a small one.
                                return stackView.cardType == 3
                            }
                        }
                    }

                    // Only editData that is a DeviceInfo can match here, unlike in changeCardSize,
                    // which also matches the other editData kinds by id.
                    val dataIncome = deviceItem.editData
                    if (dataIncome != null) {
                        if (dataIncome is DeviceInfo && dataIncome.device == currentDevice && dataIncome.sku == currentSku) {
                            return MatrixUtils.isBigDeviceCard(deviceItem.itemType)
                        }

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 改变卡片大小
     */
    private fun changeCardSize(changeToBig: Boolean) {
        // Finds the first card on any page whose main view, stacked view or editData belongs to
        // deviceInfo.device, then edits that card's data in the page lists. Outer cards are
        // resized using an occupancy grid of their page; stacked cards are resized within their
        // stack page. The event is posted whenever the early checks pass, even when no room for a
        // big card was found.
        val evt = RefreshByMemoryEvent() // 用于刷新内存数据的事件

        val allColumnCards = RoomDataHelper.getCurrentColumnDevices()
        // 设置变量默认值
        var currentColumn = -1// 卡片所在的页
        var currentCard: DeviceItem? = null // 当前卡片的信息
        var currentStackViews: List<StackDeviceView>? = null // 当前卡片叠放层的集合
        var targetStackView: StackDeviceView? = null // 当前卡片的叠放层信息
        // 根据deviceInfo查找对应的卡片及其所在的页
        if (allColumnCards != null) {
            // 遍历数据集合
            outerLabel@ for (entry in allColumnCards.entries) {
                val index = entry.key// 卡片所在的页
                // 遍历某一页的卡片
                for (cardInfo in entry.value) {
                    val indexDeviceViewList = cardInfo.indexDeviceViewList
                    // 判断是不是主卡设备
                    if (indexDeviceViewList?.device == this.deviceInfo?.device) {
                        GovLog.v(TAG) { "匹配到卡片在页码${index}外层" }
                        currentColumn = index
                        currentCard = cardInfo
                        break@outerLabel
                    }
                    // 取出叠放层数据
                    val stackDeviceView = indexDeviceViewList?.stackDeviceViewList
                    if (stackDeviceView != null) {
                        // 遍历叠放里的所有的设备
                        for (stackView in stackDeviceView) {
                            // 判断当前堆里的设备与当前设备一致，那么当前堆就是要改变的卡片
                            if (stackView.device == this.deviceInfo?.device) {
                                GovLog.v(TAG) { "匹配到卡片在页码${index}叠放层，" }
                                currentColumn = index
                                currentCard = cardInfo
                                currentStackViews = stackDeviceView
                                targetStackView = stackView
                                break@outerLabel
                            }
                        }
                    }
                    // 比较卡片上的编辑数据
                    val homeDeviceButtonView = cardInfo.editData
                    // Non-device cards are matched by turning their id into a string; for example,
                    // a FeastBean with feastId 12 matches a device of "12".
                    val matched = when (homeDeviceButtonView) {
                        is DeviceInfo -> homeDeviceButtonView.device == deviceInfo?.device
                        is OneClickBean -> homeDeviceButtonView.siriEngineId.toString() == deviceInfo?.device
                        is FeastBean -> homeDeviceButtonView.feastId.toString() == deviceInfo?.device
                        is GroupControlBean -> homeDeviceButtonView.controlId.toString() == deviceInfo?.device
                        else -> false
                    }
                    if (matched) {
                        currentColumn = index
                        currentCard = cardInfo
                        break@outerLabel
                    }
                }
            }
        }
        // Nothing matched: return without setting reloadFlag or posting the event.
        if (currentCard == null) {
            GovLog.d(TAG) { "没有匹配到已保存的设备" }
            return
        }
        // For outer cards x and y are grid coordinates on the page; for stacked cards they are
        // replaced below by the stack entry's own coordinates.
        var targetX = currentCard.x
        var targetY = currentCard.y
        // Any item type other than the two heap types is treated as a card placed directly on the
        // page.
        if (currentCard.itemType != CardTypeEnum.HEAP_BIG && currentCard.itemType != CardTypeEnum.HEAP_SMALL) {
            // 卡片在外层
            GovLog.d(TAG) { "在外层x=$targetX y=${targetY}" }

            // 当前卡片大小与要改成的大小一致，不需要处理
            if (MatrixUtils.isBigDeviceCard(currentCard.itemType) == changeToBig) {
                GovLog.i(TAG) { "当前是${if (changeToBig) "大卡" else "小卡"},与要改变的卡片一致，不需要做什么" }
                return
            }
            // 基本的数据判断完毕，这里开始真正的操作流程
            val allCardData = RoomDataHelper.getCurrentColumnDevices() // 取出所有页的卡片信息
            //  判断是主卡数据集合不为空
            val currentCardDatas = allCardData?.get(currentColumn)
            if (ListUtils.isEmpty(currentCardDatas)) {
                GovLog.d(TAG) { "列表为空，发生异常" }
                return
            }

            // Shrinking maps each of the three BIG types to its SMALL counterpart at the same x
            // and y. Other types keep their itemType, and only cards that have a main view get
            // cardType 2.
            if (!changeToBig) {// 如果要改成小卡
                for (card in currentCardDatas!!) {
                    if (card.x == targetX && card.y == targetY) {
                        if (card.itemType == CardTypeEnum.LIGHT_DEVICE_BIG) {
                            card.itemType = CardTypeEnum.LIGHT_DEVICE_SMALL
                        } else if (card.itemType == CardTypeEnum.HOUSEHOLD_DEVICE_BIG) {
                            card.itemType = CardTypeEnum.HOUSEHOLD_DEVICE_SMALL
                        } else if (card.itemType == CardTypeEnum.TEMPERATURE_DEVICE_BIG) {
                            card.itemType = CardTypeEnum.TEMPERATURE_DEVICE_SMALL
                        }

                        val am = card.indexDeviceViewList ?: continue
                        am.cardType = 2
                    }
                }
                // The page is read again only for the log line; reloadFlag is set after each
                // change that goes through.
                val updatedColumns = RoomDataHelper.getCurrentColumnDevices()
                val updatedCards = updatedColumns?.get(currentColumn)
                RoomDataHelper.reloadFlag = true
                GovLog.v(TAG) { "修改成小卡后:" + JsonUtils.toJson(updatedCards) }
            } else {
                // 点击小卡变大卡
                //创建一个二维数组表
                var matrix =
                    arrayOf(intArrayOf(0, 0, 0, 0), intArrayOf(0, 0, 0, 0), intArrayOf(0, 0, 0, 0), intArrayOf(0, 0, 0, 0), intArrayOf(0, 0, 0, 0), intArrayOf(0, 0, 0, 0), intArrayOf(0, 0, 0, 0))
                //初始化数组
                MatrixUtils.clearMatrix(matrix)
                // Builds a 7-row by 4-column occupancy grid indexed as matrix[y][x], marking every
                // card on the page with the size pair from MatrixUtils.getCardSize.
                for (cardPreData in currentCardDatas!!) {
                    val cardSize = MatrixUtils.getCardSize(cardPreData.itemType)
                    MatrixUtils.markOccupied(matrix, cardPreData.x, cardPreData.y, cardSize.first, cardSize.second)
                }
                MatrixUtils.printMatrix(matrix, TAG)

                //判断上方或下方是否有空间变成大卡
                if ((targetY - 1 >= 0 && matrix[targetY - 1][targetX] == 0) || (targetY + 2 <= 6 && matrix[targetY + 2][targetX] == 0)) {
                    for (cardPreData in currentCardDatas) {
                        if (cardPreData.x == targetX && cardPreData.y == targetY) {
                            if (cardPreData.itemType == CardTypeEnum.LIGHT_DEVICE_SMALL) {
                                cardPreData.itemType = CardTypeEnum.LIGHT_DEVICE_BIG
                            } else if (cardPreData.itemType == CardTypeEnum.HOUSEHOLD_DEVICE_SMALL) {
                                cardPreData.itemType = CardTypeEnum.HOUSEHOLD_DEVICE_BIG
                            } else if (cardPreData.itemType == CardTypeEnum.TEMPERATURE_DEVICE_SMALL) {
                                cardPreData.itemType = CardTypeEnum.TEMPERATURE_DEVICE_BIG
                            }
                            // When the cell above is free the card's y moves up one row, even if
                            // the cell below is free too; otherwise y is kept.
                            if (targetY - 1 >= 0 && matrix[targetY - 1][targetX] == 0) {
                                GovLog.i(TAG) { "上方有空间改成大卡" }
                                cardPreData.y = targetY - 1
                            } else {
                                GovLog.i(TAG) { "下方有空间改成大卡" }
                            }
                            val am = cardPreData.indexDeviceViewList ?: continue
                            am.cardType = 3
                        }

                    }
                    val updatedColumns = RoomDataHelper.getCurrentColumnDevices()
                    val updatedCards = updatedColumns?.get(currentColumn)
                    GovLog.v(TAG) { "修改成大卡后:" + JsonUtils.toJson(updatedCards) }
                    RoomDataHelper.reloadFlag = true
                } else {
                    // No free cell: nothing changes, but the event below is still posted.
                    GovLog.i(TAG) { "没有空间改成大卡" }
                }
            }
        } else {
            // 卡片在叠放里
            GovLog.d(TAG) { "在叠放里面" }
            // A heap-type card found through its main view or editData has no stack entry, so
            // there is nothing to resize.
            if (targetStackView == null) {
                GovLog.d(TAG) { "数据异常，targetStackView未空" }
                return
            }
            // From here the size and position checks use the stack entry's coordinates, and its
            // size comes from resolveCardType on its skuType and cardType.
            targetX = targetStackView.coordinateX
            targetY = targetStackView.coordinateY
            val isBig = MatrixUtils.isBigDeviceCard(
                MatrixUtils.resolveCardType(targetStackView.skuType, targetStackView.cardType, 0)
            )
            // 当前卡片大小与要改成的大小一致，不需要处理
            if (isBig == changeToBig) {
                val text = if (isBig) "大卡" else "小卡"
                GovLog.i(TAG) { "叠放里当前是$text,与要改变的卡片一致，不需要做什么" }
                return
            }
            // 当前设备所在的叠放页
            var screenNum = -1
            currentStackViews?.forEach {
                if (it.device == deviceInfo?.device) {
                    screenNum = it.stackNum
                }
            }
            // 同一叠放页里的卡片
            val screenStackDeviceList = currentStackViews?.filter { it.stackNum == screenNum }
            if (ListUtils.isEmpty(screenStackDeviceList)) {
                GovLog.d(TAG) { "数据异常，当前叠放层卡片数据为空" }
                return
            }
            GovLog.v(TAG) { "叠放页${screenNum}数据" + JsonUtils.toJson(screenStackDeviceList) }
            // Small stack: shrinking sets cardType 2 at 0,0. Growing works only when the device is
            // alone on its stack page, so a page with two entries leaves the card small.
            if (currentCard.itemType == CardTypeEnum.HEAP_SMALL) {
                // 小叠放
                if (!changeToBig) {
                    screenStackDeviceList?.forEach {
                        if (it.device == deviceInfo?.device) {
                            it.cardType = 2
                            it.coordinateX = 0
                            it.coordinateY = 0
                        }
                    }
                    val updatedColumns = RoomDataHelper.getCurrentColumnDevices()
                    val updatedCards = updatedColumns?.get(currentColumn)
                    // The event records the stack entry and the direction; changeToBig is set only
                    // in the stack branches, so events for outer cards carry its default.
                    evt.stackDeviceView = targetStackView
                    evt.changeToBig = false
                    GovLog.v(TAG) { "小叠放里修改成小卡后:" + JsonUtils.toJson(updatedCards) }
                    RoomDataHelper.reloadFlag = true
                } else {
                    // One entry means the device has its stack page to itself; it becomes big at
                    // 0,0.
                    if (screenStackDeviceList!!.size == 1) {
                        GovLog.v(TAG) { "小叠放卡放得下，直接修改成大卡" }
                        for (stackView in screenStackDeviceList) {
                            if (stackView.device == deviceInfo?.device) {
                                stackView.cardType = 3
                                stackView.coordinateX = 0
                                stackView.coordinateY = 0
                            }
                        }
                        evt.stackDeviceView = targetStackView
                        evt.changeToBig = true
                        val updatedColumns = RoomDataHelper.getCurrentColumnDevices()
                        val updatedCards = updatedColumns?.get(currentColumn)
                        GovLog.v(TAG) { "小叠放里修改成大卡后:" + JsonUtils.toJson(updatedCards) }
                        RoomDataHelper.reloadFlag = true
                    } else {
                        GovLog.d(TAG) { "叠放里没有空间改成大卡" }
                    }
                }
            } else if (!changeToBig) {
                // 大叠放里改成小卡
                for (stackView in screenStackDeviceList!!) {
                    if (stackView.device == deviceInfo?.device) {
                        stackView.cardType = 2
                        stackView.coordinateX = targetX
                        stackView.coordinateY = 0
                    }
                }
                evt.stackDeviceView = targetStackView
                evt.changeToBig = false
                val updatedColumns = RoomDataHelper.getCurrentColumnDevices()
                val updatedCards = updatedColumns?.get(currentColumn)
                RoomDataHelper.reloadFlag = true
                GovLog.v(TAG) { "大叠放里修改成小卡后:" + JsonUtils.toJson(updatedCards) }
            } else {
                // 大叠放里改成大卡
                val matrix = arrayOf(intArrayOf(0, 0), intArrayOf(0, 0), intArrayOf(0, 0))
                // Grid of 3 rows by 2 columns for one big-stack page, filled from each entry's
                // resolved size and coordinates.
                MatrixUtils.clearMatrix(matrix)
                for (stackView in screenStackDeviceList!!) {
                    val cardSize = MatrixUtils.getCardSize(
                        MatrixUtils.resolveCardType(stackView.skuType, stackView.cardType, 0)
                    )
                    MatrixUtils.markOccupied(matrix, stackView.coordinateX, stackView.coordinateY, cardSize.first, cardSize.second)
                }
                MatrixUtils.printMatrix(matrix, TAG)
                // targetY + 2 <= 2 holds only for targetY 0, so growing downward needs
                // matrix[2][x] free; from a lower row only the cell above counts. Either way the
                // entry goes to row 0 in the same column.
                if ((targetY - 1 >= 0 && matrix[targetY - 1][targetX] == 0) || (targetY + 2 <= 2 && matrix[targetY + 2][targetX] == 0)) {
                    for (stackView in screenStackDeviceList) {
                        if (stackView.device == deviceInfo?.device) {
                            stackView.cardType = 3
                            stackView.coordinateX = targetX
                            stackView.coordinateY = 0
                        }
                    }
                    evt.stackDeviceView = targetStackView
                    evt.changeToBig = true
                    val updatedColumns = RoomDataHelper.getCurrentColumnDevices()
                    val updatedCards = updatedColumns?.get(currentColumn)
                    GovLog.v(TAG) { "大叠放里修改成大卡后:" + JsonUtils.toJson(updatedCards) }
                    RoomDataHelper.reloadFlag = true
                } else {
                    // As in the outer grid, no room leaves the data unchanged while the event is
                    // still posted.
                    GovLog.i(TAG) { "大叠放里面没有空间改成大卡" }
                }
            }
        }

        // Overwrites any earlier value with the matched stack entry, which is null for outer
        // cards, right before posting on the default EventBus.
        evt.stackDeviceView = targetStackView
        EventBus.getDefault().post(evt)
    }

    override fun initListeners() {

    }

    /**
     * A null callback is ignored, so an earlier one stays in place.
     */
    fun setEditCallback(editCallback: EditDialog.OnEditCallback?) {
        if (editCallback != null) {
            this.editCallback = editCallback
        }
    }

    /**
     * btnAdd invokes this callback after adding a new card, or after a resize where the chosen
     * size differed from the found one.
     */
    fun setCloseDialogCallback(callback: ICloseEditDialog) {
        this.closeDialogCallback = callback
    }

    /**
     * Only checking clears the other box; unchecking leaves both clear, which btnAdd reads as
     * small.
     */
    private fun onBigCardChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            binding.cbRight.isChecked = false
        }
    }

    /**
     * Mirror of onBigCardChecked for the right-hand box.
     */
    private fun onSmallCardChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            binding.cbLeft.isChecked = false
        }
    }

    companion object {
        private const val DEVICE_TYPE_KEY = "device_type"
        private const val IS_ADDED_KEY = "is_added"
        /**
         * skuType values that initViews uses to choose the preview images.
         */
        const val SKU_TYPE_LIGHT = 1
        const val SKU_TYPE_SMALL_APPLIANCE = 2
        const val SKU_TYPE_ENVIRONMENT = 3
        /**
         * Bundles the item and the added flag for initViews, which casts itemData to DeviceInfo,
         * so callers must pass one.
         */
        fun newInstance(itemData: Serializable, isAdded: Boolean): EditDeviceFragment {
            val fragment = EditDeviceFragment()
            val bundle = Bundle()
            bundle.putSerializable(DEVICE_TYPE_KEY, itemData)
            bundle.putBoolean(IS_ADDED_KEY, isAdded)
            fragment.arguments = bundle
            return fragment
        }
    }
}
