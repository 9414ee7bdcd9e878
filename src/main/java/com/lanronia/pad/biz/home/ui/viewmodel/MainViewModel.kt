/*
 * MainViewModel backs the home screen. It shows room tabs and wallpapers from the WallpaperManager
 * cache, refreshes them from the server, and merges device and command lists through
 * updateDeviceCommands. It also drives the edit-mode save and cancel flow for device views and
 * pings IoT devices for their online state. Room data flows from a response into
 * RoomWallpaperBean, is stored with WallpaperManager, then re-read as RoomBean and posted to
 * LiveData. Edit state lives in RoomDataHelper (selectedIds, stack lists, reloadFlag,
 * indexDeviceViewList) and is shared by saveEditData, saveOrUpdateView and cancelPreview. The
 * observer and scan methods register nothing unless lifecycleOwner is set before they are called.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ActivityUtils
import com.lanronia.ble.scan.BleScanner
import com.lanronia.ctlchannel.iot.Iot
import com.lanronia.ctlchannel.iot.IotGlobalFlowMgr
import com.lanronia.ctlchannel.iot.cmd.IotTransactions
import com.lanronia.lifecycle.api.ApplicationLifecycleManager
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.coroutines.launchRepeatOnLifecycle
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.biz.home.bean.ClientInfoRequest
import com.lanronia.pad.biz.home.bean.DeleteViewIdRequest
import com.lanronia.pad.biz.home.bean.DeviceCommandBean
import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.bean.EditCommand
import com.lanronia.pad.biz.home.bean.RequestDeviceListEvent
import com.lanronia.pad.biz.home.bean.RequestPaperRsp
import com.lanronia.pad.biz.home.bean.RoomBean
import com.lanronia.pad.biz.home.config.ClientInfoConfig
import com.lanronia.pad.biz.home.utils.DeviceInfoHelper
import com.lanronia.pad.biz.home.utils.PreviewStateManager
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.biz.home.utils.UpdateParamsUtils
import com.lanronia.pad.biz.home.widget.utils.CardTypeEnum
import com.lanronia.pad.common.base.BaseViewModel
import com.lanronia.pad.common.bean.RoomWallpaperBean
import com.lanronia.pad.common.bean.RoomWallpaperInfo
import com.lanronia.pad.common.bean.request.RefreshTokenRequest
import com.lanronia.pad.common.bean.respone.RedDotPrompt
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.event.HomePageEvent
import com.lanronia.pad.common.helper.ARouterHelper
import com.lanronia.pad.common.helper.ARouterJumpHelper
import com.lanronia.pad.common.helper.RedPointHelper
import com.lanronia.pad.common.helper.RequestRedPointCallback
import com.lanronia.pad.common.manager.DeviceManager
import com.lanronia.pad.common.manager.SkuConfigManager
import com.lanronia.pad.common.manager.UserInfoManager
import com.lanronia.pad.common.manager.WallpaperManager
import com.lanronia.pad.common.manager.saveDeviceInfoListInCache
import com.lanronia.pad.common.provider.IRequestUserInfoCallback
import com.lanronia.pad.common.provider.IUserInfoProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class MainViewModel : BaseViewModel() {

    /**
     * Re-entry guard for passwordChangeLogout. It is cleared once the request finishes, whether or
     * not it succeeded, so another attempt can follow.
     */
    var logoutInProgress = false

    /**
     * Used by saveEditData with removeIf to strip stacked children whose deviceViewId is currently
     * selected from each stack list.
     */
    val deviceCondition: (DeviceItem) -> Boolean = { item ->
        item.indexDeviceViewList?.deviceViewId in RoomDataHelper.selectedIds
    }

    /**
     *  打开刷新房间列表
     */
    val localRoomListLiveData: MutableLiveData<List<RoomBean>> = MutableLiveData()
    /**
     * Signal only: the callback in requestUserInfo posts true once user info has been fetched, and
     * carries no data.
     */
    val userInfoLiveData = MutableLiveData<Any>()

    /**
     * 更新房间列表
     */
    val remoteRoomListLiveData = MutableLiveData<List<RoomBean>?>()
    /**
     * A new Any() is posted for each signal, so observers react to every post rather than to a
     * value.
     */
    var editTipsLiveData = MutableLiveData<Any>()

    /**
     * 下拉刷新设备列表页
     */
    var refreshingLiveData = MutableLiveData<Boolean>()

    /**
     * 切换房间壁纸
     */
    var wallpaperUrlLiveData = MutableLiveData<String>()
    /**
     * Set true after a successful device-list response, even when the command request failed.
     */
    val dataLoadedLiveData = MutableLiveData<Boolean>()
    val paperLiveData = MutableLiveData<RequestPaperRsp>()
    /**
     * Starts false, so the red dot stays hidden until requestRedDotPrompt reports a reply.
     */
    val redDotLiveData = MutableLiveData<Boolean>(false)

    /**
     * Fire-and-forget: the result of submitCloseEditTips is not observed here.
     */
    fun closeEditTips() {
        viewModelScope.launch { submitCloseEditTips() }
    }

    /**
     * The local load runs first so cached tabs appear at once. The remote load calls
     * loadRoomListFromLocal again after a successful cache update, so localRoomListLiveData may
     * emit twice.
     */
    fun loadRooms() {
        loadRoomListFromLocal()
        loadRoomListFromRemote()
    }

    /**
     * 从本地缓存读取房间壁纸列表，并在主线程协程中通知页面
     */
    fun loadRoomListFromLocal() {
        GovLog.verbose("Wallpaper") { "loadRoomListFromLocal return roomWallPaperList size=${WallpaperManager.getRoomWallpaperInfo().room4WallPaperList.size}" }
        val room4WallPaperList = WallpaperManager.getRoomWallpaperInfo().room4WallPaperList
        // Each cached RoomWallpaperBean becomes a fresh RoomBean with four copied fields. An empty
        // cache posts an empty list.
        val list = room4WallPaperList.map {
            RoomBean().apply {
                columnId = it.columnId
                columnName = it.columnName
                imgUrl = it.imgUrl
                wallPaperId = it.wallPaperId
            }
        }
        // postValue delivers asynchronously on the main thread, so observers may see the list
        // after this method returns.
        viewModelScope.launch(Dispatchers.Main) {
            localRoomListLiveData.postValue(list)
        }
    }

    /**
     * 供 loadRooms 合并调用，内部有协程 IO；
     */
    fun loadRoomListFromRemote() {
        // Paired with the delayed dismiss at the end of the coroutine. That dismiss runs whether
        // the request succeeded or not.
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            val roomListResponse = withContext(Dispatchers.IO) {
                getRoomListResponse()
            }
            // 将服务器返回的数据转换为本地数据类列表
            val localRooms = if (roomListResponse.isSuccess) {
                roomListResponse.data?.map { serverRoom ->
                    RoomWallpaperBean(
                        columnId = serverRoom.columnId,
                        columnName = serverRoom.columnName,
                        imgUrl = serverRoom.imgUrl,
                        wallPaperId = serverRoom.wallPaperId
                    )
                }
            } else null

            if (localRooms != null) {
                val updateResult = WallpaperManager.updateRoomWallpaperInfo(
                    RoomWallpaperInfo().apply {
                        room4WallPaperList = localRooms.toMutableList()
                    }
                )
                // Tabs are re-posted only when updateRoomWallpaperInfo reports true; otherwise
                // observers keep the earlier local list.
                if (updateResult) {
                    loadRoomListFromLocal()
                }
            }
            // Dismissal waits 500 ms on the main looper and is skipped when the top activity is no
            // longer alive.
            Handler(Looper.getMainLooper()).postDelayed({
                if (ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())) dismissLoading()
            }, 500)
        }
    }

    /**
     * Stacked cards take two grid columns and all others take one. For example, HEAP_BIG gives 2
     * and any other CardTypeEnum gives 1.
     */
    fun spanForCardType(cte: CardTypeEnum): Int {
        return when (cte) {
            CardTypeEnum.HEAP_SMALL, CardTypeEnum.HEAP_BIG -> 2
            else -> 1
        }
    }

    /**
     * Both registrations need a non-null lifecycleOwner; if it is null, nothing is observed and
     * nothing fails.
     */
    fun initIotOnlineObserver() {
        lifecycleOwner?.let {
            it.launchRepeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Each online state (the devices' replies to sendOnlineStateCommand) is written to the
                // database while RESUMED.
                IotGlobalFlowMgr.sharedOnlineStateFlow.collect(IotOnlineStateCollector(this@MainViewModel))
            }
        }
        // Unlike the flow above, this LiveData observer stays active for the owner's whole
        // lifecycle rather than only while RESUMED.
        lifecycleOwner?.let {
            IotGlobalFlowMgr.workStateLiveData.observe(it, WorkStateObserver(this@MainViewModel))
        }
    }

    /**
     * 蓝牙扫描广播的生命周期管理，和 viewmodel 绑定
     */
    fun initScanObserver() {
        // Scan results are collected only while the owner is RESUMED. Collection is cancelled
        // below RESUMED and restarts on the next resume.
        lifecycleOwner?.let { owner ->
            owner.launchRepeatOnLifecycle(Lifecycle.State.RESUMED) {
                GovLog.debug("BLE_SCAN_SDetail") { "MainActivity: scan observer, not print anything" }
                BleScanner.getSharedScanResults().collect(ScanResultCollector(this@MainViewModel))
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun startBleScan() {
        lifecycleOwner?.let { owner ->
            owner.launchRepeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The stop calls run in a viewModelScope job, not the lifecycle block, so leaving
                // RESUMED does not cancel them.
                viewModelScope.launch(Dispatchers.IO) {
                    BleScanner.stopAll()
                    Iot.mqttLeakStop()
                }
                GovLog.verbose(TAG) { "MainActivity: start ble scan" }
                // The scan is handed viewModelScope rather than the lifecycle block's scope;
                // onCleared stops all scanning when the view model is destroyed.
                BleScanner.startScanForever(viewModelScope)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        GovLog.verbose("BLE_SCAN_SDetail") { "MainViewModel: onCleared stop all ble" }
        BleScanner.stopAll()
    }

    /**
     * Tab 切换时触发房间壁纸数据刷新
     */
    fun onRoomSelected(roomBean: RoomBean) {
        // Column, device and command requests run concurrently on IO and are awaited in turn.
        // Device commands are applied only when both the device and command responses succeed with
        // non-null data.
        viewModelScope.launch(Dispatchers.IO) {
            val requestColumns = async { requestColumns() }
            val requestDevices = async { requestDevices() }
            val requestCommands = async { requestCommands() }
            val rsp = requestColumns.await()
            val deviceInfoRsp = requestDevices.await()
            val editInfoRsp = requestCommands.await()
            if (deviceInfoRsp.isSuccess && editInfoRsp.isSuccess && deviceInfoRsp.data != null && editInfoRsp.data != null) {
                updateDeviceCommands(deviceInfoRsp.data, editInfoRsp.data)
            }
            if (rsp.isSuccess && rsp.data != null) {
                val data = rsp.data
                val localRooms = data?.map { serverRoom ->
                    RoomWallpaperBean(
                        columnId = serverRoom.columnId,
                        columnName = serverRoom.columnName,
                        imgUrl = serverRoom.imgUrl,
                        wallPaperId = serverRoom.wallPaperId
                    )
                }
                // Tabs are re-posted from the cache, not from the response, and only when the
                // cache update succeeded.
                localRooms?.let { rooms ->
                    val updateResult = WallpaperManager.updateRoomWallpaperInfo(
                        RoomWallpaperInfo().apply { room4WallPaperList = rooms.toMutableList() }
                    )
                    if (updateResult) {
                        val list = WallpaperManager.getRoomWallpaperInfo().room4WallPaperList.map { it ->
                            RoomBean().apply {
                                columnId = it.columnId
                                columnName = it.columnName
                                imgUrl = it.imgUrl
                                wallPaperId = it.wallPaperId
                            }
                        }
                        GovLog.verbose(TAG) { "Wallpaper loadRoomListFromLocal return wallPaperList.size=${list.size}" }
                        // Changed rooms go to the tabs (a room removed elsewhere: back to the first).
                        localRoomListLiveData.postValue(list)
                    }
                }
                // The selected room is matched by columnId against the server list. An empty
                // match, or no success, posts no wallpaper.
                val listResult = localRooms?.filter { it.columnId == roomBean.columnId }
                GovLog.debug(TAG) { "Wallpaper  action roomWallpaperBeanList" }
                if (!ListUtils.isEmpty(listResult) && listResult != null) {
                    listResult.first()?.let { wallpaperBean ->
                        GovLog.debug(TAG) { "Wallpaper  action wallpaperBean" }
                        // A wallpaper is posted only when the server URL differs from the tab's
                        // current imgUrl and is non-null. If the tab holds URL a and the server
                        // returns b, b is posted; if both are a, nothing is posted.
                        if (wallpaperBean.imgUrl != roomBean.imgUrl) {
                            GovLog.debug(TAG) { "Wallpaper  action wallpaperBean.imgUrl!=roomBean.imgUrl" }
                            wallpaperBean.imgUrl?.let { wallpaperUrlLiveData.postValue(it) }
                        }
                    }
                }
            }
        }
    }

    /**
     * 修改密码退出登录
     */
    fun passwordChangeLogout() {
        // A second call while a logout request is running returns immediately.
        if (logoutInProgress) return
        logoutInProgress = true
        viewModelScope.launch {
            showLoading()
            val response = withContext(Dispatchers.IO) { passwordChangeLogoutRequest() }
            dismissLoading()
            // Only on success is the session torn down in this order: user data cleared, logout
            // lifecycle notified, login page opened, IoT disconnected. On failure only the loading
            // view is dismissed.
            if (response.isSuccess) {
                UserInfoManager.clear()
                ApplicationLifecycleManager.onLogout()
                ARouterJumpHelper.jumpLogin()
                Iot.disconnect()
            }
            logoutInProgress = false
        }
    }

    /**
     * 刷新设备列表和房间列表
     */
    fun refreshData(showLoading: Boolean) {
        // The flag selects the progress UI: a loading view, or the pull-to-refresh indicator.
        // refreshingLiveData.value must be set on the main thread, so the caller must be on it.
        if (showLoading) {
            this.showLoading()
        } else {
            refreshingLiveData.value = true
        }
        viewModelScope.launch(Dispatchers.IO) {
            val requestColumns = async { requestColumns() }
            val requestDevices = async { requestDevices() }
            val requestCommands = async { requestCommands() }
            // The wallpaper request is neither awaited nor part of the success check below.
            async { requestWallpaper() }
            val rsp = requestColumns.await()
            val deviceInfoRsp = requestDevices.await()
            val editInfoRsp = requestCommands.await()
            // All three responses must succeed. Otherwise null is posted to remoteRoomListLiveData
            // and a toast shows the column response's message.
            if (rsp.isSuccess && deviceInfoRsp.isSuccess && editInfoRsp.isSuccess) {
                GovLog.verbose(TAG) { "Wallpaper refreshData event rsp.data=${rsp.data}" }
                // Either argument may be null; updateDeviceCommands still applies the command bean
                // and skips caching when the device list is null.
                updateDeviceCommands(deviceInfoRsp.data, editInfoRsp.data)
                val localRooms = rsp.data?.map { serverRoom ->
                    RoomWallpaperBean(
                        columnId = serverRoom.columnId,
                        columnName = serverRoom.columnName,
                        imgUrl = serverRoom.imgUrl,
                        wallPaperId = serverRoom.wallPaperId
                    )
                }
                // On success with null column data, remoteRoomListLiveData is not posted at all.
                localRooms?.let {
                    val roomWallpaperInfo = RoomWallpaperInfo()
                    roomWallpaperInfo.room4WallPaperList = it.toMutableList()
                    val updateResult = WallpaperManager.updateRoomWallpaperInfo(roomWallpaperInfo)
                    if (updateResult) {
                        val roomBeans = WallpaperManager.getRoomWallpaperInfo().room4WallPaperList.map { it ->
                            RoomBean().apply {
                                columnId = it.columnId
                                columnName = it.columnName
                                imgUrl = it.imgUrl
                                wallPaperId = it.wallPaperId
                            }
                        }
                        GovLog.verbose(TAG) { "Wallpaper refreshData event updateResult true roomBeans=$roomBeans" }
                        this@MainViewModel.remoteRoomListLiveData.postValue(roomBeans)
                    } else {
                        // Null tells observers the room list could not be stored.
                        this@MainViewModel.remoteRoomListLiveData.postValue(null)
                    }
                }
            } else {
                GovLog.verbose(TAG) { "Wallpaper refreshData event updateResult false" }
                this@MainViewModel.remoteRoomListLiveData.postValue(null)
                GovToast.showToast(rsp.message)
            }
            // Clears whichever progress UI was chosen at the start.
            if (showLoading) {
                dismissLoading()
            } else {
                refreshingLiveData.postValue(false)
            }
            // Online-state pings go out after every refresh, whatever the responses were.
            sendOnlineStateCommand()
            if (deviceInfoRsp.isSuccess) dataLoadedLiveData.postValue(true)
        }
    }

    /**
     * 仅刷新设备和命令列表（不处理房间壁纸）
     */
    fun requestDeviceAndCommandData() {
        // Same merge as refreshData but without room or wallpaper handling, and with no progress
        // UI.
        viewModelScope.launch(Dispatchers.IO) {
            val devicesDeferred = async { requestDeviceList() }
            val commandsDeferred = async { requestCommandList() }
            val deferredDeviceResponse = devicesDeferred.await()
            val deferredEditCommandResponse = commandsDeferred.await()
            if (deferredDeviceResponse.isSuccess && deferredEditCommandResponse.isSuccess) {
                updateDeviceCommands(deferredDeviceResponse.data, deferredEditCommandResponse.data)
            }
            if (deferredDeviceResponse.isSuccess) dataLoadedLiveData.postValue(true)
        }
    }

    /**
     * 请求编辑页面提示信息
     */
    fun requestEditTips() {
        // The flag is kept per account under the key accountId followed by _edit_tips. Once it is
        // true, the server is never asked again; a missing value counts as false.
        viewModelScope.launch(Dispatchers.IO) {
            val accountId = UserInfoManager.getUserInfo().accountId
            val key = "${accountId}_edit_tips"
            val isTips = GovStorageUtils.getInstance().getBooleanSync(key) ?: false
            GovLog.verbose(TAG) { "requestEditTips isTips=$isTips" }
            if (isTips) return@launch
            val response = withContext(Dispatchers.IO) { requestEditTipsHttp() }
            GovLog.verbose(TAG) { "requestEditTips response =$response" }
            if (response.isSuccess && response.data != null) {
                // isTip equal to 1 shows the tips without storing the flag, so the next call asks
                // again. Any other value stores true and ends future requests.
                if (response.data!!.isTip == 1) {
                    editTipsLiveData.postValue(Any())
                } else {
                    GovStorageUtils.getInstance().putBooleanSync(key, true)
                }
            }
        }
    }

    /**
     * 请求 paper 数据
     */
    fun requestPaper() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = withContext(Dispatchers.IO) { requestPaperHttp() }
            // response.data is posted even when null, as long as the call succeeded.
            if (response.isSuccess) paperLiveData.postValue(response.data)
        }
    }

    /**
     * The dot is shown only if at least one prompt has reply set. For example, [reply=false,
     * reply=true] gives true, while null or an empty list gives false.
     */
    fun requestRedDotPrompt() {
        RedPointHelper.requestReplies(viewModelScope, object : RequestRedPointCallback {
            override fun onRedPointResult(result: List<RedDotPrompt>?) {
                if (result == null || result.isEmpty()) {
                    redDotLiveData.postValue(false)
                } else {
                    redDotLiveData.postValue(result.any { it.reply })
                }
            }
        })
    }

    /**
     * 请求 Sku 协议
     */
    fun requestSkuProtocol() {
        GovLog.verbose(TAG) { "ViewModel Sku protocol requestSkuProtocol " }
        viewModelScope.launch(Dispatchers.IO) {
            runRequestSkuProtocol()
        }
    }

    /**
     * 请求用户信息
     */
    fun requestUserInfo() {
        // The user-info provider is looked up by route path. The callback posts only a completion
        // signal.
        ARouterHelper.getProvider(IUserInfoProvider::class.java, "/personal/request_userinfo").requestUserInfo(object : IRequestUserInfoCallback {
            override fun onUserInfoResult() {
                userInfoLiveData.postValue(true)
            }
        })
    }

    /**
     * 请求用户 Sku 配置
     */
    fun requestUserSkuConfig() {
        // loadUserSkuConfig runs before the remote request, and UserSkuConfigHandler receives the
        // remote result.
        SkuConfigManager.loadUserSkuConfig()
        SkuConfigManager.requestUserSkuConfig(UserSkuConfigHandler)
    }

    fun requestWallpaper() {
        viewModelScope.launch(Dispatchers.IO) {
            runRequestWallpaper()
        }
    }

    /**
     * 更新设备列表和命令列表
     */
    suspend fun updateDeviceCommands(deviceData: List<DeviceInfo>?, editCommand: EditCommand?) {
        // The command bean is applied even when deviceData is null. Only a non-null device list is
        // written to the device cache.
        val deviceCommandBean = DeviceCommandBean(deviceData, editCommand)
        DeviceInfoHelper.applyCommand(deviceCommandBean)
        deviceData?.let {
            DeviceManager.saveDeviceInfoListInCache(it.toMutableList())
        }
    }

    /**
     * 保存数据
     */
    fun saveEditData() {
        // Collects deletable stacked cards: HEAP_SMALL or HEAP_BIG items whose view has skuType 0,
        // stackCss 1 or 2, and an empty stackDeviceViewList.
        val currentItems = RoomDataHelper.getCurrentDeviceItems()
        val indexDeviceViewIds = mutableListOf<Int>()
        currentItems.forEach { item ->
            val indexDeviceView = item.indexDeviceViewList
            if (item.itemType == CardTypeEnum.HEAP_SMALL || item.itemType == CardTypeEnum.HEAP_BIG) {
                if (indexDeviceView != null) {
                    if (indexDeviceView.skuType == 0 && (indexDeviceView.stackCss == 1 || indexDeviceView.stackCss == 2)) {
                        if (ListUtils.isEmpty(indexDeviceView.stackDeviceViewList)) {
                            val deviceViewId = indexDeviceView.deviceViewId
                            GovLog.verbose(TAG) { "saveEditData deviceViewId=$deviceViewId" }
                            // 检查 indexDeviceView 是否是堆叠父设备
                            val indexDeviceViewId = RoomDataHelper.indexDeviceView?.deviceViewId
                            if (deviceViewId == indexDeviceViewId) {
                                // 依次移除满足条件的元素，遇到移除后仍不为空的堆叠列表即停止
                                val hasStackItems = RoomDataHelper.getStackList().any { (_, value) ->
                                    value.removeIf(deviceCondition)
                                    !ListUtils.isEmpty(value)
                                }
                                // Because any stops at the first stack list that is still
                                // non-empty, later lists are not pruned on this call, and the
                                // parent card is kept.
                                if (hasStackItems) {
                                    GovLog.verbose(TAG) { "saveEditData deviceViewId=$deviceViewId list not empty" }
                                } else {
                                    // 所有堆叠列表都已为空
                                    item.indexDeviceViewList?.deviceViewId?.let {
                                        indexDeviceViewIds.add(it)
                                    }
                                }
                            } else {
                                // A qualifying card other than RoomDataHelper.indexDeviceView is
                                // deleted without checking the stack lists.
                                item.indexDeviceViewList?.deviceViewId?.let {
                                    indexDeviceViewIds.add(it)
                                }
                            }
                        }
                    }
                }
            }
        }
        GovLog.verbose(TAG) { "saveEditData indexDeviceViewIds=$indexDeviceViewIds" }
        val selectedIds = RoomDataHelper.selectedIds
        // LinkedHashSet keeps first-seen order and drops duplicates. For example, card ids [5]
        // plus selected {5, 7} give [5, 7].
        val mergedSet = LinkedHashSet<Int>()
        mergedSet.addAll(indexDeviceViewIds)
        mergedSet.addAll(selectedIds)
        GovLog.verbose(TAG) { "saveEditData mergedSet=$mergedSet" }
        GovLog.verbose(TAG) { "saveEditData 移除选中值设置布局样式" }
        if (!ListUtils.isEmpty(mergedSet.toMutableList())) {
            showLoading()
            val request = DeleteViewIdRequest(mergedSet.toMutableList())
            viewModelScope.launch {
                val response = withContext(Dispatchers.IO) {
                    requestDeleteViewId(request)
                }
                if (response.isSuccess) {
                    GovLog.verbose(TAG) { "saveEditData requestDeleteViewIds" }
                    // reloadFlag must be set before saveOrUpdateView, which otherwise only leaves
                    // preview without saving the layout.
                    RoomDataHelper.reloadFlag = true
                    saveOrUpdateView(true)
                } else {
                    // On 410 the loading view is left showing and HomePageEvent(1008) is posted;
                    // other failures dismiss it.
                    if (response.status == 410) {
                        EventBus.getDefault().post(HomePageEvent(1008))
                    } else {
                        dismissLoading()
                        GovLog.verbose(TAG) { "requestDeleteViewIds saveOrUpdateView error msg=${response.message}" }
                    }
                }
            }
        } else {
            // With nothing to delete, saveOrUpdateView runs with isList false and sends a request
            // only if reloadFlag is already set.
            saveOrUpdateView(false)
        }
    }

    /**
     * 保存或者更新视图
     */
    fun saveOrUpdateView(isList: Boolean) {
        // When no reload is pending, preview mode ends locally and no request is made.
        if (!RoomDataHelper.reloadFlag) {
            GovLog.verbose(TAG) { "saveEditData saveOrUpdateView" }
            PreviewStateManager.setPreviewState(false, isList)
            dismissLoading()
            return
        }
        GovLog.verbose(TAG) { "saveEditData reloadFlag" }
        val request = UpdateParamsUtils.getUpdateParams()
        GovLog.verbose(TAG) { "saveEditData request=$request" }
        viewModelScope.launch(Dispatchers.Main) {
            showLoading()
            val response = withContext(Dispatchers.IO) {
                requestSaveOrUpdateView(request)
            }
            // The delayed dismiss is scheduled before the result is checked, so it runs on success
            // and on failure.
            Handler(Looper.getMainLooper())
                .postDelayed(
                    { if (ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())) dismissLoading() },
                    500
                )
            if (response.isSuccess) {
                GovLog.verbose(TAG) { "saveEditData requestSaveView" }
                // Edit state resets only on success. A failure keeps reloadFlag, stacks and
                // selected ids, so a retry sends the same update.
                RoomDataHelper.reloadFlag = false
                PreviewStateManager.setPreviewState(false, true)
                RoomDataHelper.resetStackList()
                RoomDataHelper.clearSelectedIds()
                // the saved views are no longer this preview's: a later Cancel must not remove them
                RoomDataHelper.indexDeviceViewList.clear()
            } else {
                // 410 only posts HomePageEvent(1008). 420 shows the message and then posts the
                // same event. Any other failure only shows the message.
                if (response.status == 410) {
                    EventBus.getDefault().post(HomePageEvent(1008))
                } else if (response.status == 420) {
                    GovToast.showToast(response.message)
                    EventBus.getDefault().post(HomePageEvent(1008))
                } else {
                    GovLog.verbose(TAG) { "saveEditData requestSaveView error" }
                    GovToast.showToast(response.message)
                }
            }
        }
    }

    /**
     * 发送在线状态命令
     */
    fun sendOnlineStateCommand() {
        // No pings are sent while IoT is disconnected.
        val isOnline = Iot.isConnected()
        GovLog.info(TAG) { "Iot ping start isOnline=$isOnline" }
        if (!isOnline) {
            return
        }
        // 筛选出 supportConnectType 不为 2 且 topic 不为空的设备
        val filteredDevices = DeviceManager.getCurrentDeviceInfo().filter {
            it.supportConnectType != 2 && !it.topic.isNullOrEmpty()
        }
        // 遍历筛选出的设备，发布数据
        filteredDevices.forEach { device ->
            val topic = device.topic!!
            // One status read is sent per remaining device. Replies arrive on
            // IotGlobalFlowMgr.sharedOnlineStateFlow, not here.
            val data = iotTransactions.createTransaction(true)
            val buildTransaction = Iot.readCmd(topic, data, "status", 0)
            GovLog.error(TAG) {
                "Iot ping end sendOnlineStateCommand buildTransaction=$buildTransaction device=$device "
            }
        }
    }

    /**
     * Created on first use and then reused for every ping from this view model.
     */
    val iotTransactions: IotTransactions by lazy { IotTransactions() }

    /**
     * 取消预览，删除预览列表中的视图
     */
    fun cancelPreview() {
        // Collects the non-null view ids created during this preview so they can be deleted on
        // cancel.
        val deviceViewIds = mutableListOf<Int>()
        RoomDataHelper.indexDeviceViewList.forEach { view ->
            view.deviceViewId?.let {
                deviceViewIds.add(it)
            }
        }
        GovLog.verbose(TAG) { "cancelPreview deviceViewIds=$deviceViewIds" }
        // The list is cleared before the request, so after this call it is empty whatever the
        // server answers.
        RoomDataHelper.indexDeviceViewList.clear()
        if (!ListUtils.isEmpty(deviceViewIds)) {
            showLoading()
            val request = DeleteViewIdRequest(deviceViewIds.toMutableList())
            viewModelScope.launch {
                val response = withContext(Dispatchers.IO) {
                    requestDeleteViewId(request)
                }
                // On success, RequestDeviceListEvent asks for the device list to be reloaded
                // without the removed views. A 410 leaves loading shown and posts
                // HomePageEvent(1008).
                if (response.isSuccess) {
                    GovLog.verbose(TAG) { "cancelPreview requestDeleteViewIds" }
                    dismissLoading()
                    PreviewStateManager.setPreviewState(false)
                    EventBus.getDefault().post(RequestDeviceListEvent())
                } else if (response.status == 410) {
                    EventBus.getDefault().post(HomePageEvent(1008))
                } else {
                    GovLog.verbose(TAG) { "cancelPreview requestDeleteViewIds error msg=${response.message}" }
                    dismissLoading()
                }
            }
        } else {
            PreviewStateManager.setPreviewState(false)
        }
    }

    /**
     * 按配置检查并上报客户端信息
     */
    fun checkClientInfoReport() {
        // Nothing is sent unless at least one of the three change checks is true.
        viewModelScope.launch {
            val config = ClientInfoConfig.instance()
            val needReportInfo = config.isValueChanged()
            val needReportDevice = config.isSdkChanged()
            val needReportSetting = config.isLanguageChanged()
            GovLog.info(TAG) { "ClientInfo check info=$needReportInfo device=$needReportDevice setting=$needReportSetting" }
            if (!needReportInfo && !needReportDevice && !needReportSetting) return@launch

            val request = ClientInfoRequest()
            request.pushToken = config.latestValue

            val response = withContext(Dispatchers.IO) {
                requestClientInfo(request)
            }
            val success = response.isSuccess
            GovLog.info(TAG) { "ClientInfo report: success=$success" }

            if (success) {
                val newToken = request.pushToken
                // The value that was sent is recorded as applied, read back from the request, only
                // after a successful report.
                config.updateAppliedValue(newToken)
            }
        }
    }

    fun checkNeedRefreshToken() {
        // A value of 0 or below counts as never set, and no refresh is attempted.
        val updateTokenTimer = UserInfoManager.getUserInfo().updateTokenTimer
        GovLog.verbose(TAG) { "checkNeedRefreshToken updateTokenTimer:$updateTokenTimer" }
        val tokenExpireCycle = UserInfoManager.getUserInfo().tokenExpireCycle
        GovLog.verbose(TAG) { "checkNeedRefreshToken tokenExpireCycle=$tokenExpireCycle" }
        if (updateTokenTimer <= 0) {
            return
        }

        // Elapsed time in whole minutes since the last refresh, compared with half of
        // tokenExpireCycle. For example, with a cycle of 1440 and 780 minutes elapsed, 780 > 720,
        // so a refresh starts.
        val passTime = (System.currentTimeMillis() - updateTokenTimer) / 60_000
        GovLog.verbose(TAG) { "checkNeedRefreshToken passTime=$passTime" }
        if (passTime > tokenExpireCycle / 2) {
            val refreshToken = UserInfoManager.getRefreshToken()
            // Without a stored refresh token there is nothing to send, so the method returns.
            if (TextUtils.isEmpty(refreshToken)) {
                return
            }
            GovLog.verbose(TAG) { "requestRefreshToken start" }
            val request = RefreshTokenRequest(refreshToken)
            viewModelScope.launch {
                val tokenRequest = checkNeedRefreshTokenRemote(request)
                if (tokenRequest.isSuccess) {
                    GovLog.verbose(TAG) { "requestRefreshToken Success" }
                    // On success the timer restarts from now, so the next check waits another half
                    // cycle.
                    UserInfoManager.getUserInfo().updateTokenTimer = System.currentTimeMillis()
                } else {
                    GovLog.verbose(TAG) { "requestRefreshToken Error status=${tokenRequest.status}" }
                }
            }
        }
    }
}
