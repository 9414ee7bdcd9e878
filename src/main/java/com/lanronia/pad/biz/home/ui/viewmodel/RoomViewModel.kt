/*
 * RoomViewModel loads the home-screen device layout for a column, keeps a JSON copy per column and
 * account in local storage, and publishes it through a LiveData. Both loading paths call initViews
 * first and fetch getHomeIndex only if that succeeds; a 410 status posts HomePageEvent(1008) on
 * EventBus. getDeviceList shows cached cards first, then refreshes from the server and posts again
 * only when something changed. requestNetworkDeviceList skips the cache read and always stores and
 * posts a successful result. buildDeviceItems turns one IndexList into grid items.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanronia.pad.base.core.http.GovHttpUtils
import com.lanronia.pad.base.core.http.httpRequest
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.biz.home.api.IHomeApi
import com.lanronia.pad.biz.home.api.homeApiService
import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.bean.DeviceRspBean
import com.lanronia.pad.biz.home.bean.IndexList
import com.lanronia.pad.biz.home.bean.InitViewsRequest
import com.lanronia.pad.biz.home.utils.MatrixUtils
import com.lanronia.pad.biz.home.utils.PreviewStateManager
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.common.base.BaseViewModel
import com.lanronia.pad.common.event.HomePageEvent
import com.lanronia.pad.common.manager.UserInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class RoomViewModel : BaseViewModel() {
    /**
     * Set to the current time whenever getDeviceList starts; nothing in this class reads it.
     */
    var lastRequestTime: Long = 0
    /**
     * Both loading paths use this storage instance, keyed by "deviceList_<columnId>_<accountId>".
     */
    private val storeName = "index_device_list"
    private val deviceRspLiveData = MutableLiveData<DeviceRspBean?>()

    fun getDeviceLiveData() = deviceRspLiveData
    /**
     * Carries no data: a fresh Any() is posted as a signal only after a successful getDeviceList
     * call with changePageLimit true.
     */
    val pageLimitLiveData = MutableLiveData<Any?>()

    /**
     * Returns true when at least one IndexList has a non-empty indexDeviceViewList; a null bean or
     * null indexList gives false. The loop never breaks, so every list is logged. Example: lists
     * [] and [a] give true.
     */
    private fun haveDeviceCard(deviceRspBean: DeviceRspBean?): Boolean {
        var result = false
        if (deviceRspBean?.indexList == null) {
            GovLog.verbose(TAG) { "本地缓存为空" }
            return false
        }
        for (indexList in deviceRspBean.indexList) {
            GovLog.verbose(TAG) { "--->>>--->>>" + JsonUtils.toJson(indexList.indexDeviceViewList) }
            if (!ListUtils.isEmpty(indexList.indexDeviceViewList)) {
                result = true
            }
        }
        GovLog.verbose(TAG) { "本地是否缓存了卡片：$result" }
        return result
    }


    /**
     * 从服务器刷新最新设备列表，这里只处理不同情况的loading展示及数据更新，在外面做数据的展示
     */
    fun requestNetworkDeviceList(columnId: Int, showLoading: Boolean = true) {
        GovLog.verbose(TAG) { "从服务器刷新设备列表" }
        // For columnId 3 and accountId 42 the key is "deviceList_3_42", the same key getDeviceList
        // reads.
        val datastoreKey = "deviceList_" + columnId + "_" + UserInfoManager.getUserInfo().accountId
        viewModelScope.launch {
            if (showLoading) {
                showLoading()
            }
            // The home index is fetched only after initViews succeeds; on failure the loading
            // dialog is closed and nothing is posted.
            val views = httpRequest {
                homeApiService.initViews(InitViewsRequest(columnId))
            }
            if (!views.isSuccess) {
                if (views.status == 410) {
                    EventBus.getDefault().post(HomePageEvent(1008))
                }
                if (showLoading) {
                    dismissLoading()
                }
                return@launch
            }
            val response = httpRequest {
                GovHttpUtils.createService(IHomeApi::class.java).getHomeIndex(columnId)
            }
            // Dismissed before the result is checked, so the dialog closes on both success and
            // failure.
            if (showLoading) {
                dismissLoading()
            }
            if (!response.isSuccess || response.data == null) {
                return@launch
            } else {
                RoomDataHelper.setTotalCount(response.data!!.editVersion)
                GovLog.verbose(TAG) { "RoomViewModel获取房间列表" }
                PreviewStateManager.setPreviewState(false)
                // Runs on IO, so postValue is needed; the JSON is stored before the value is
                // posted.
                viewModelScope.launch(Dispatchers.IO) {
                    GovLog.verbose(TAG) { "从服务器获取首页列表" }
                    val store = GovStorageUtils.getInstance(storeName)
                    store.putString(datastoreKey, JsonUtils.toJson(response.data))
                    deviceRspLiveData.postValue(response.data)
                }
            }
            return@launch
        }
    }

    //build deviceItem
    fun buildDeviceItems(indexList: IndexList): ArrayList<DeviceItem> {
        val deviceItems = ArrayList<DeviceItem>()
        // Each view becomes one item at its own coordinates, in list order; a null stackCss is
        // passed as 0.
        indexList.indexDeviceViewList.forEach {
            val deviceItem = DeviceItem().apply {
                x = it.coordinateX
                y = it.coordinateY
                indexDeviceViewList = it
                isPerview = false
                itemType = MatrixUtils.resolveCardType(it.skuType, it.cardType, it.stackCss?: 0)
            }
            deviceItems.add(deviceItem)
        }
        return deviceItems
    }

    /**
     * 获取设备信息
     */
    fun getDeviceList(columnId: Int, showLoading: Boolean, changePageLimit: Boolean? = false) {
        val datastoreKey = "deviceList_" + columnId + "_" + UserInfoManager.getUserInfo().accountId
        lastRequestTime = System.currentTimeMillis()
        viewModelScope.launch(Dispatchers.Main) {
            // Reads the cache off the main thread; a missing or empty string yields null, which
            // haveDeviceCard treats as no cards.
            val deviceRsp = withContext(Dispatchers.IO) {
                val store = GovStorageUtils.getInstance(storeName)
                val data = store.getString(datastoreKey)
                if (!TextUtils.isEmpty(data)) JsonUtils.parse(data, DeviceRspBean::class.java) else null
            }
            GovLog.verbose(TAG) { "从本地数据获取首页列表" }
            val cacheCard = haveDeviceCard(deviceRsp)
            if (cacheCard) {
                getDeviceLiveData().postValue(deviceRsp)
            }
            // A cache with cards lets the screen show without a dialog unless the caller asks for
            // one; every dismiss below uses the same condition so show and dismiss stay paired.
            if (showLoading || !cacheCard) {
                showLoading()
            }
            // Launched as a separate coroutine in viewModelScope, so the network calls run after
            // the cached value has been posted.
            viewModelScope.launch {
                val views = httpRequest {
                    homeApiService.initViews(InitViewsRequest(columnId))
                }
                if (!views.isSuccess) {
                    if (views.status == 410) {
                        EventBus.getDefault().post(HomePageEvent(1008))
                    }
                    if (showLoading || !cacheCard) {
                        dismissLoading()
                    }
                    // A toast is shown only when the failure is a broken network.
                    if (views.isNetworkBroken) {
                        GovToast.showToast(views.message)
                    }
                    return@launch
                }
                val response = httpRequest {
                    GovHttpUtils.createService(IHomeApi::class.java).getHomeIndex(columnId)
                }
                if (showLoading || !cacheCard) {
                    dismissLoading()
                }
                if (!response.isSuccess || response.data == null) {
                    // A 410 status posts the event and suppresses the network toast.
                    if (response.status == 410) {
                        EventBus.getDefault().post(HomePageEvent(1008))
                    } else if (response.isNetworkBroken) {
                        GovToast.showToast(response.message)
                    }
                    return@launch
                } else {
                    RoomDataHelper.setTotalCount(response.data!!.editVersion)
                    viewModelScope.launch(Dispatchers.IO) {
                        val curLocalData = JsonUtils.toJson(response.data)
                        val store = GovStorageUtils.getInstance(storeName)
                        val dbData = store.getString(datastoreKey)
                        // Compares serialized JSON. If it is unchanged, the value is posted only
                        // when the cache had no cards. Example: if cached cards were already shown
                        // and the JSON is equal, nothing is posted. Otherwise the cache is
                        // overwritten and the new data posted.
                        if (dbData == curLocalData) {
                            GovLog.verbose(TAG) { "服务器数据与本地数据一致" }
                            if (!cacheCard) {
                                getDeviceLiveData().postValue(response.data)
                            }
                        } else {
                            GovLog.verbose(TAG) { "本地服务器数据不一致，使用服务器数据更新本地" }
                            store.putString(datastoreKey, JsonUtils.toJson(response.data))
                            getDeviceLiveData().postValue(response.data)
                        }
                        // Fires after the comparison whether or not the data changed, but never
                        // when either request failed.
                        if (changePageLimit == true) {
                            pageLimitLiveData.postValue(Any())
                        }
                    }
                }
            }
        }
    }

}
