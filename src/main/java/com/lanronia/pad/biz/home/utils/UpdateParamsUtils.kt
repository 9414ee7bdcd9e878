/*
 * Turns the home screen's card layout into a DeviceViewRequest for saving or updating the view,
 * and turns server stack entries into DeviceItem cards. getUpdateParams reads each screen's cards
 * for the current column from RoomDataHelper. It skips add cards and empty stack containers, then
 * emits one DeviceViewBean per card plus one per stacked child. Cards loaded from the server copy
 * their stored IndexDeviceView fields, while locally edited cards take their device, skuType and
 * cardType from the type of their editData. getCardSpan and getViewType map a CardTypeEnum to the
 * numeric span and view type that the request carries.
 */
package com.lanronia.pad.biz.home.utils

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.bean.DeviceViewBean
import com.lanronia.pad.biz.home.bean.DeviceViewRequest
import com.lanronia.pad.biz.home.bean.FeastBean
import com.lanronia.pad.biz.home.bean.GroupControlBean
import com.lanronia.pad.biz.home.bean.IndexDeviceView
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.biz.home.bean.StackDeviceView
import com.lanronia.pad.biz.home.widget.DeviceFlowLayout
import com.lanronia.pad.biz.home.widget.utils.CardTypeEnum
import com.lanronia.pad.common.db.table.DeviceInfo

object UpdateParamsUtils {
    const val TAG = "UpdateDeviceUtils"

    /**
     * Returns the width code sent in the request. A stack container (vt 2) gives 0; otherwise the
     * result is 1, 2 or 3 for the SMALL, MIDDLE or BIG layout type that MatrixUtils maps cte to,
     * and 0 for any other layout type. For example, vt 1 with a card that maps to MIDDLE gives 2.
     */
    fun getCardSpan(cte: CardTypeEnum, vt: Int): Int {
        return if (vt == 2) {
            0
        } else {
            when (MatrixUtils.toLayoutCardType(cte)) {
                DeviceFlowLayout.CardType.SMALL -> 1
                DeviceFlowLayout.CardType.MIDDLE -> 2
                DeviceFlowLayout.CardType.BIG -> 3
                else -> 0
            }
        }
    }

    /**
     * Buckets stack entries into a map whose keys 0, 1 and 2 hold the entries with stackNum 1, 2
     * and 3; entries with any other stackNum are dropped. All three keys are always present in
     * that order, with empty lists when deviceStacks is null or nothing matches.
     */
    fun groupByStackNum(
        deviceStacks: List<StackDeviceView>?
    ): Map<Int, List<DeviceItem>> {
        val result = linkedMapOf<Int, List<DeviceItem>>()
        val listZero = mutableListOf<DeviceItem>()
        val listOne = mutableListOf<DeviceItem>()
        val listTwo = mutableListOf<DeviceItem>()
        deviceStacks?.filter { it.stackNum == 1 }?.forEach {
            listZero.add(it.toDeviceItem())
        }
        deviceStacks?.filter { it.stackNum == 2 }?.forEach {
            listOne.add(it.toDeviceItem())
        }
        deviceStacks?.filter { it.stackNum == 3 }?.forEach {
            listTwo.add(it.toDeviceItem())
        }
        result[0] = listZero
        result[1] = listOne
        result[2] = listTwo
        return result
    }

    /**
     * Keeps the whole stack entry as an IndexDeviceView on the card so that getUpdateParams can
     * later copy its server fields back unchanged; the card type is resolved from skuType,
     * cardType and stackCss.
     */
    fun StackDeviceView.toDeviceItem(): DeviceItem {
        val cardItem = MatrixUtils.resolveCardType(
            skuType,
            cardType,
            stackCss
        )
        val indexDeviceView = IndexDeviceView(
            deviceViewId, device, sku, skuType, cardType, stackCss, viewType, stackId, stackNum,
            coordinateX, coordinateY
        )
        return DeviceItem().apply {
            x = coordinateX
            y = coordinateY
            itemType = cardItem
            indexDeviceViewList = indexDeviceView
        }
    }

    fun getUpdateParams(): DeviceViewRequest {
        GovLog.e(TAG) { "保存或者更新视图" }
        val currentColumnDevices = RoomDataHelper.getCurrentColumnDevices()
        GovLog.e(TAG) { "要保存的卡片原始数据：${JsonUtils.toJson(currentColumnDevices)}" }
        val request = DeviceViewRequest()
        request.columnId = RoomDataHelper.getCurrentColumnId()
        request.editVersion = RoomDataHelper.getTotalCount()
        val deviceViewList = mutableListOf<DeviceViewBean>()
        // Keys are zero-based screen indices, and the request numbers screens from one, so key 0
        // is sent as screenNum 1.
        currentColumnDevices?.forEach { entry ->
            val key = entry.key
            for (deviceItem in entry.value) {
                if (deviceItem.itemType == CardTypeEnum.ADD_CARD) {
                    continue
                }
                val viewList = deviceItem.indexDeviceViewList
                // A stack container (viewType 2) with no children is left out of the request
                // entirely.
                if (viewList != null && viewList.viewType == 2 && ListUtils.isEmpty(viewList.stackDeviceViewList)) {
                    GovLog.w(TAG) { "过滤掉空的叠放容器" }
                } else {
                    GovLog.e(TAG) { "deviceItem=" + JsonUtils.toJson(deviceItem) }
                    // The bean reaches the list only in branches that call
                    // deviceViewList.add(this), so a card with neither indexDeviceViewList nor
                    // editData, or with an unmatched editData type, produces no entry.
                    DeviceViewBean().apply {
                        screenNum = key + 1
                        coordinateX = deviceItem.x
                        coordinateY = deviceItem.y
                        //服务器原始数据
                        if (deviceItem.indexDeviceViewList != null) {
                            GovLog.e(TAG) { "------>indexDeviceViewList不为空" }
                            deviceViewId = deviceItem.indexDeviceViewList?.deviceViewId
                            device = deviceItem.indexDeviceViewList?.device
                            sku = deviceItem.indexDeviceViewList?.sku
                            skuType = deviceItem.indexDeviceViewList?.skuType
                            // Uses the stored viewType, so a server stack container is sent with
                            // cardType 0 whatever its layout type.
                            cardType = getCardSpan(
                                deviceItem.itemType,
                                deviceItem.indexDeviceViewList?.viewType ?: 0
                            )
                            viewType = getViewType(deviceItem.itemType)
                            // Top-level cards are sent with stackId 0; only the stacked children
                            // below keep their own stackId.
                            stackId = 0
                            stackNum = deviceItem.indexDeviceViewList?.stackNum
                            if (!ListUtils.isEmpty(deviceItem.indexDeviceViewList?.stackDeviceViewList)) {
                                // Each child of a stack is added before its container, with its
                                // own server stackId, stackNum and coordinates but the container's
                                // screenNum.
                                deviceItem.indexDeviceViewList?.stackDeviceViewList?.forEach {
                                    GovLog.e(TAG) { "添加从服务器获取的叠放数据" }
                                    val stackDeviceViewBean = DeviceViewBean().apply {
                                        deviceViewId = it.deviceViewId
                                        screenNum = key + 1
                                        device = it.device
                                        sku = it.sku
                                        skuType = it.skuType
                                        cardType = it.cardType
                                        viewType = it.viewType
                                        stackId = it.stackId
                                        stackNum = it.stackNum
                                        coordinateX = it.coordinateX
                                        coordinateY = it.coordinateY
                                    }
                                    deviceViewList.add(stackDeviceViewBean)
                                }
                            }
                            deviceViewList.add(this)
                        } else if (deviceItem.editData != null) {
                            //本地编辑的卡片，服务器数据为空
                            GovLog.e(TAG) { "------>editData" }
                            when (val editData = deviceItem.editData) {
                                is OneClickBean -> {
                                    GovLog.e(TAG) { "------>一键执行" }
                                    device = editData.siriEngineId.toString()
                                    // Cards of this kind are sent with fixed codes, skuType 4 and
                                    // cardType 1; the feast and group control branches below use 5
                                    // and 6 with cardType 2.
                                    skuType = 4
                                    cardType = 1
                                    viewType = getViewType(deviceItem.itemType)
                                    stackId = 0
                                    deviceViewList.add(this)
                                }
                                is FeastBean -> {
                                    GovLog.e(TAG) { "------>盛宴" }
                                    device = editData.feastId.toString()
                                    skuType = 5
                                    cardType = 2
                                    viewType = getViewType(deviceItem.itemType)
                                    stackId = 0
                                    deviceViewList.add(this)
                                }
                                is GroupControlBean -> {
                                    GovLog.e(TAG) { "------>盛宴" }
                                    device = editData.controlId.toString()
                                    skuType = 6
                                    cardType = 2
                                    viewType = getViewType(deviceItem.itemType)
                                    stackId = 0
                                    deviceViewList.add(this)
                                }
                                is DeviceInfo -> {
                                    GovLog.e(TAG) { "------>设备" }
                                    device = editData.device
                                    sku = editData.sku
                                    skuType = editData.skuType
                                    // A locally added device is never a stack, so vt is passed as
                                    // 1 and its span comes from the layout type alone.
                                    cardType = getCardSpan(deviceItem.itemType, 1)
                                    viewType = getViewType(deviceItem.itemType)
                                    stackId = 0
                                    deviceViewList.add(this)
                                }
                                else -> {
                                    GovLog.e(TAG) { "------>未匹配到类型" }
                                }
                            }
                        }
                    }
                }
            }
            // The same growing list is assigned again after each screen, so after the last screen
            // it holds every screen's entries. When currentColumnDevices is null, the request
            // keeps whatever list it was constructed with.
            request.deviceViewList = deviceViewList
            GovLog.e(TAG) { "保存或者更新的入参:" + JsonUtils.toJson(request) }
        }
        return request
    }

    /**
     * Maps the two heap card types to 2, the stack container value that getCardSpan and the empty
     * container filter test for, and every other card type to 1.
     */
    fun getViewType(itemType: CardTypeEnum) = when (itemType) {
        CardTypeEnum.HEAP_SMALL,
        CardTypeEnum.HEAP_BIG -> 2

        else -> 1
    }
}
