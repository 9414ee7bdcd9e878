/*
 * A view model that sends the chosen DIY sort type to the server and loads custom DIY items for a
 * device. Loading the items first fetches the saved sort type, so that the list request uses it.
 * Results reach the UI through LiveData: the report result through orderResultLiveData, the sort
 * type through sortTypeLiveData and the list through categoryLiveData. pageNo keeps its value
 * between getCustomDiy calls.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanronia.ctlchannel.utils.launchOnUI
import com.lanronia.pad.base.core.http.httpRequest
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.device.api.getDeviceServer
import com.lanronia.pad.biz.device.bean.request.DiyOrderBean
import com.lanronia.pad.biz.device.bean.request.GetCustomDiyRequest
import com.lanronia.pad.biz.device.bean.response.DiyCategory
import com.lanronia.pad.biz.device.utlis.DiySortHelper
import com.lanronia.pad.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeviceModeVM : BaseViewModel() {

    private var pageNo = 1 // 注意：pageNo从1开始
    private val pageSize = 100
    val categoryLiveData =
        MutableLiveData<BaseResponse<DiyCategory>>()

    val orderResultLiveData = MutableLiveData<BaseResponse<Any>>()
    val sortTypeLiveData = MutableLiveData<Int>()

    /**
     * 上报最新的diy排序类型到server
     */
    fun reportDiyOrder(orderType: Int) {
        showLoading()
        this.viewModelScope.launch(Dispatchers.IO) {
            val resp = httpRequest {
                val bean = DiyOrderBean()
                bean.sortType = orderType
                getDeviceServer().postDiyOrder(bean)
            }
            // postValue is used because this runs on the IO dispatcher, not the main thread.
            orderResultLiveData.postValue(resp)
        }
    }

    fun getCustomDiy(
        sku: String,
        goodsType: Int,
        groupId: Int,
        lastDiyId: Int,
        device: String,
        isRefresh: Boolean,
        showLoading: Boolean = false,
        name: String = "",
    ) {
        GovLog.verbose(TAG) { "getCustomDiy() : groupId = $groupId  isRefresh=$isRefresh" }

        if (showLoading) {
            showLoading()
        }
        this.viewModelScope.launch(Dispatchers.IO) {
            val resp = httpRequest {
                getDeviceServer().getDiyOrder()
            }
            // If the sort-type request fails, order stays 0 and the list is still requested with
            // that value.
            var order = 0
            if (resp.isSuccess) {
                order = resp.data?.sortType ?: 0
                GovLog.debug("retrofit") { "sortType-->$order" }
                sortTypeLiveData.postValue(order)
                // Stores the fetched sort type for this sku and device pair.
                DiySortHelper.setSortIndex(sku, device, order)
            }
            // pageNo changes before the list request is built. For example, a refresh sends page
            // 1, and the next two non-refresh calls send pages 2 and 3.
            if (isRefresh) {
                pageNo = 1
            } else {
                pageNo++
            }
            val request = GetCustomDiyRequest(
                sku, goodsType, groupId, pageNo, pageSize, lastDiyId, name, order, device
            )

            val resp2 = httpRequest {
                getDeviceServer().getCustomDiy(request)
            }
            // Switches to the UI thread, so the value is set directly and the loading dialog is
            // closed only when this call opened it.
            launchOnUI {
                categoryLiveData.value = resp2
                if (showLoading) {
                    dismissLoading()
                }
            }
        }

    }

}
