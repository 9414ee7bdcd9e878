/*
 * Loads device and command lists for an edit dialog and searches the items already held in
 * LiveData. requestDeviceAndCommandData shows loading, posts a locally built DeviceCommandBean,
 * then runs the device and command requests in parallel with a user SKU config refresh. When both
 * requests succeed it posts and applies the combined result, and it caches the device list. search
 * reads the current values of the four list LiveData fields and returns tagged matches in a fixed
 * category order.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.biz.home.api.homeApiService
import com.lanronia.pad.biz.home.bean.DeviceCommandBean
import com.lanronia.pad.biz.home.bean.EditCommand
import com.lanronia.pad.biz.home.bean.EditSearchResultBean
import com.lanronia.pad.biz.home.bean.FeastBean
import com.lanronia.pad.biz.home.bean.GroupControlBean
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.biz.home.utils.DeviceInfoHelper
import com.lanronia.pad.common.base.BaseViewModel
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.manager.DeviceManager
import com.lanronia.pad.common.manager.saveDeviceInfoListInCache
import com.lanronia.pad.common.manager.SkuConfigManager
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditDialogViewModel : BaseViewModel() {
    /**
     * Set through postValue from the IO coroutine, so observers get it on the main thread, first
     * with the locally built bean and later with the network-backed one.
     */
    val deviceCommand = MutableLiveData<DeviceCommandBean>()

    /**
     * search reads this and the next three lists through .value; a null value makes that category
     * contribute nothing.
     */
    val deviceInfos = MutableLiveData<List<DeviceInfo>>()
    val oneClicks = MutableLiveData<List<OneClickBean>>()
    val feasts = MutableLiveData<List<FeastBean>>()
    val groupControls = MutableLiveData<List<GroupControlBean>>()

    fun requestDeviceAndCommandData() {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            // Posting the locally built command first gives observers data right away; it is
            // replaced only if both requests below succeed.
            deviceCommand.postValue(DeviceInfoHelper.buildDeviceCommand())
            //设备列表
            val deviceInfoRequest = async {
                withContext(Dispatchers.IO) {
                    try {
                        // An offline check returns a network-error response instead of throwing,
                        // and the catch converts thrown errors the same way, so await() yields a
                        // BaseResponse for ordinary failures.
                        if (!NetworkUtils.isConnected()) {
                            GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                            return@withContext BaseResponse.networkError<List<DeviceInfo>>()
                        }
                        val response = homeApiService.getDeviceList()
                        if (response.isTokenExpired) {
                            handlerTokenExpired()
                            // After the token handler runs, cancel() cancels this request's
                            // coroutine scope.
                            cancel()
                        }
                        if (response.isPasswordChange) {
                            handlerPasswordChange()
                            cancel()
                        }
                        response
                    } catch (e: Throwable) {
                        GovLog.debug("HttpLog") { "http request error:" + e.message }
                        ExceptionHandler.fromThrowable(e).covert2Response()
                    }
                }
            }
            //命令列表
            val commandRequest = async {
                withContext(Dispatchers.IO) {
                    try {
                        if (!NetworkUtils.isConnected()) {
                            GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                            return@withContext BaseResponse.networkError<EditCommand>()
                        }
                        val response = homeApiService.getCommandList()
                        if (response.isTokenExpired) {
                            handlerTokenExpired()
                            cancel()
                        }
                        if (response.isPasswordChange) {
                            handlerPasswordChange()
                            cancel()
                        }
                        response
                    } catch (e: Throwable) {
                        GovLog.debug("HttpLog") { "http request error:" + e.message }
                        ExceptionHandler.fromThrowable(e).covert2Response()
                    }
                }
            }
            //用户sku配置
            async { SkuConfigManager.requestUserSkuConfig({ if (it?.skuConfigs != null && it.skuConfigs!!.isNotEmpty()) SkuConfigManager.updateAllSkuConfig(it) }) }
            //设备列表网络请求结果
            val deviceListResponse = deviceInfoRequest.await()
            //用户命令列表网络请求结果
            val commandListResponse = commandRequest.await()
            // Both requests must succeed, because the combined bean needs both lists; data is
            // assumed non-null on success.
            if (deviceListResponse.isSuccess && commandListResponse.isSuccess) {
                val devices = deviceListResponse.data!!
                val commands = commandListResponse.data!!
                val deviceCommandBean = DeviceCommandBean(devices, commands)
                deviceCommand.postValue(deviceCommandBean)
                DeviceInfoHelper.applyCommand(deviceCommandBean)
            }
            // Caching depends only on the device request, so devices are still cached when the
            // command request fails.
            if (deviceListResponse.isSuccess && !ListUtils.isEmpty(deviceListResponse.data)) {
                DeviceManager.saveDeviceInfoListInCache(deviceListResponse.data as MutableList<DeviceInfo>)
            }
        }.invokeOnCompletion { dismissLoading() }
    }

    fun refreshCommands() {

    }

    fun refreshDevices() {

    }

    fun clearSearch() {

    }

    /**
     * Results are appended per category in order: devices, one-clicks, feasts, group controls.
     * Each item sits in its own try/catch, so an exception prints a stack trace and skips only
     * that item.
     */
    fun search(text: String): List<EditSearchResultBean> {
        val beans = mutableListOf<EditSearchResultBean>()
        deviceInfos.value?.forEach {
            try {
                // Device matching is case-sensitive on name or sku: "lamp" matches "desk lamp" but
                // not "Desk Lamp". The other categories compare in lowercase with Locale.ROOT.
                if (it.deviceName.contains(text) || it.sku.contains(text)) {
                    beans.add(EditSearchResultBean(1004, it))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        oneClicks.value?.forEach {
            try {
                if (it.name.lowercase(Locale.ROOT)
                        .contains(text.lowercase(Locale.ROOT))
                ) {
                    beans.add(EditSearchResultBean(1001, it))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        feasts.value?.forEach {
            try {
                // Empty text matches every name through contains(""), but this check still leaves
                // out feasts whose name is empty.
                if (!TextUtils.isEmpty(it.name) && it.name.lowercase(Locale.ROOT)
                        .contains(text.lowercase(Locale.ROOT))
                ) {
                    beans.add(EditSearchResultBean(1002, it))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        groupControls.value?.forEach {
            try {
                if (it.name.lowercase(Locale.ROOT)
                        .contains(text.lowercase(Locale.ROOT))
                ) {
                    beans.add(EditSearchResultBean(1003, it))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return beans
    }
}
