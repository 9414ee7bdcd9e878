/*
 * Runs the actions of the home device list. A feast preview either asks the server to run a scene
 * or sends a BLE command to the first device of the feast. It also runs one-click commands through
 * a helper, saves brightness to the database, and adds a stack through an HTTP call. Progress is
 * shown through the base class's loading calls (show, then success, failed or dismiss), and a new
 * stack is added to the shared RoomDataHelper list. When the ViewModel is cleared, every
 * OneClickSendMgr sender is closed.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.ble.scan.BleScanner
import com.lanronia.ctlchannel.ClientUnionFactory
import com.lanronia.ctlchannel.ble.checkBlueToothOpen
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.GovHttpUtils
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.home.api.IHomeApi
import com.lanronia.pad.biz.home.bean.AddStackRequest
import com.lanronia.pad.biz.home.bean.AddStackRsp
import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.bean.FeastBean
import com.lanronia.pad.biz.home.bean.GroupCmdItem
import com.lanronia.pad.biz.home.bean.IndexDeviceView
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.biz.home.bean.ScenesFeastControlRequest
import com.lanronia.pad.biz.home.control.OneClickHelper
import com.lanronia.pad.biz.home.control.OneClickSendMgr
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.common.base.BaseViewModel
import com.lanronia.pad.common.db.GovDatabaseManager
import com.lanronia.pad.common.event.HomePageEvent
import com.lanronia.pad.common.manager.SkuConfigManager
import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.bean.FeastPreviewData
import com.lanronia.script.constant.JsPkgPriority
import com.lanronia.script.sendRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.util.UUID

class DeviceListViewModel : BaseViewModel() {
    val baseResponseLiveData = MutableLiveData<BaseResponse<Any>>()
    /**
     * Set only after addStack succeeds, holding the same DeviceItem with its new IndexDeviceView
     * attached.
     */
    val deviceItemLiveData = MutableLiveData<DeviceItem>()

    fun updateScrollPosition(scrollX: Int, scrollY: Int) {

    }

    /**
     * Video or Music, Op-On, Op-Off
     */
    fun triggerFeastPreview(feastBean: FeastBean, op2On: Boolean) {
        GovLog.error(TAG) { "触发执行场景：op2On=${op2On}  size=${feastBean.feastSkuList.size}" }
        scopeLaunch {
            showLoading(ResUtil.getStringRes(R.string.home_op_applay))
            // An empty list fails here, before the element at index 0 is read below.
            if (feastBean.feastSkuList.isEmpty()) {
                showLoadingFailed(ResUtil.getStringRes(R.string.common_op_failed))
                return@scopeLaunch
            }

            // Only the first entry is looked up, so its device record alone supplies the BLE
            // address, goodsType and sku config for the whole preview.
            val feast = feastBean.feastSkuList[0]
            val deviceInfo = GovDatabaseManager.getDeviceInfo(feast.sku, feast.device)
            if (deviceInfo == null) {
                showLoadingFailed(ResUtil.getStringRes(R.string.common_op_failed))
                return@scopeLaunch
            }

            // 判断是否为场景，如果为场景则后台请求
            if (feastBean.type == 13) {
                // Type 13 goes to the server instead of BLE, with mode 4 for on and 3 for off. For
                // example, op2On=false sends mode 3 with an empty list. A device record must still
                // exist, because the null check above runs first.
                val requestID = feastBean.feastId
                val mode = if (op2On) 4 else 3
                val scenesFeastControlRequest =
                    ScenesFeastControlRequest(requestID, arrayListOf(), mode)
                OneClickSendMgr.sendSceneFeast(scenesFeastControlRequest) { baseResponse, _ ->
                    if (baseResponse.isSuccess) {
                        showLoadingSuccess(ResUtil.getStringRes(R.string.common_op_success))
                    } else {
                        // A broken network gets its own retry message, and any other failure gets
                        // the generic one.
                        val errorMsg = if (baseResponse.isNetworkBroken) {
                            ResUtil.getStringRes(R.string.home_net_error_retry)
                        } else {
                            ResUtil.getStringRes(R.string.common_op_failed)
                        }
                        showLoadingFailed(errorMsg)
                    }
                }
                // Returning here skips the Bluetooth check, so scene requests still work when BLE
                // is off.
                return@scopeLaunch
            }

            /// 判断是否开启了蓝牙
            if (!checkBlueToothOpen()) {
                // The loading view is dismissed rather than shown as failed, because the toast
                // below asks the user to turn on Bluetooth.
                dismissLoading()
                withContext(Dispatchers.Main) {
                    GovToast.showToastById(R.string.home_toast_open_ble)
                }
                return@scopeLaunch
            }

            val bleAddress = deviceInfo.bleAddress
            if (bleAddress.isNullOrEmpty()) {
                showLoadingFailed(ResUtil.getStringRes(R.string.common_op_failed))
                return@scopeLaunch
            }

            // Type 11 is sent as "music", and every other non-scene type falls back to "movie".
            // For example, type 12 builds a movie preview.
            val feastPreviewData = when (feastBean.type) {
                11 -> FeastPreviewData(
                    goodsType = deviceInfo.goodsType,
                    op2On = op2On,
                    feastType = "music"
                )

                else -> FeastPreviewData(
                    goodsType = deviceInfo.goodsType,
                    op2On = op2On,
                    feastType = "movie"
                )
            }

            // Builds the common "feastPreview" command carrying the preview data, set to be
            // written with BLE encoding.
            val cmdRequest = CmdBuilder<Any>("COMMON".lowercase(), null, "feastPreview").setData(feastPreviewData)
                .setJsPkgPriority(JsPkgPriority.COMMON).setWriteEncodeBle().build()
            // BLE 协议
            val pair = SkuConfigManager.getBleUuidPair(deviceInfo.sku)
            GovLog.error(TAG){
                "deviceInfo:"+deviceInfo.toJson()
            }
            // The service and characteristic UUIDs come as a pair from the sku config, and
            // UUID.fromString throws if either string is malformed.
            val mgr = ClientUnionFactory.buildBleMgr(
                bleAddress = bleAddress,
                serviceUuid = UUID.fromString(pair.first),
                characteristicUuid = UUID.fromString(pair.second),
                isSupportMtuCmd = SkuConfigManager.isSupportMtuCmd(deviceInfo.sku)
            )

            // The connection starts before the collector below is launched, and that collector
            // runs as a child of the scopeLaunch coroutine.
            mgr.startBleConnect()
            // 监听连接结果
            launch {
                // Statuses other than success and failure are ignored, so the collector keeps
                // waiting until one of those two arrives.
                mgr.bleClient.connectStatusFlow.collect {
                    if (it == ConnectStatus.CONNECT_SUC) {
                        try {
                            // The reply is read as a Boolean, and the device id is passed as the
                            // tag.
                            val cmdResult = cmdRequest.sendRequest(mgr, targetType = Boolean::class.java, tag = deviceInfo.device)
                            withContext(Dispatchers.Main) {
                                if (cmdResult.isSuccess) {
                                    showLoadingSuccess(ResUtil.getStringRes(R.string.common_op_success))
                                } else {
                                    showLoadingFailed(ResUtil.getStringRes(R.string.common_op_failed))
                                }
                            }
                            GovLog.verbose(TAG) { "GOM 盛宴操作结果：$cmdResult" }
                        } finally {
                            // This runs whether the send succeeds or throws, so the loading view
                            // is always cleared and the connection released.
                            dismissLoading()
                            // Cancels the collecting coroutine so that later status emissions,
                            // such as those caused by close(), do not run this block again. The
                            // calls below do not suspend, so they still run.
                            cancel()
                            GovLog.verbose(TAG) { "GOM--------停止连接" }
                            mgr.close()
                            // Scanning is restarted in viewModelScope, so it stops when this
                            // ViewModel is cleared.
                            BleScanner.startScanForever(viewModelScope)
                        }
                    } else if (it == ConnectStatus.CONNECT_FAILED) {
                        // 设备连接失败
                        withContext(Dispatchers.Main) {
                            showLoadingFailed(ResUtil.getStringRes(R.string.common_op_failed))
                        }
                        // Same cleanup as the success path, except dismissLoading, since the
                        // failed state is already shown.
                        cancel()
                        mgr.close()
                        BleScanner.startScanForever(viewModelScope)
                    }
                }
            }

        }
    }

    fun triggerOneClickCommands(context: Context, oneClickBean: OneClickBean?, opResult: (List<GroupCmdItem>) -> Unit) {
        GovLog.verbose(TAG) { "---------oneClickBean:${oneClickBean?.toJson()}" }
        // A new helper is built for each call, and opResult receives the resulting group command
        // items.
        OneClickHelper(context).doOneClick(oneClickBean, opResult)
    }

    fun updateBrightness(sku: String, device: String, progress: Int) {
        // If sku or device is empty, nothing is written to the database and the call only logs.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            GovLog.verbose(TAG) { "更新亮度值失败，sku或者device为空" }
            return
        }
        // The database write runs on the IO dispatcher, and the caller does not wait for it.
        viewModelScope.launch(Dispatchers.IO) {
            GovLog.verbose(TAG) { "更新亮度sky=$sku device=$device progress=$progress" }
            GovDatabaseManager.updateBrightness(sku,device,progress)
        }
    }

    override fun onCleared() {
        super.onCleared()
        OneClickSendMgr.closeAll()
    }

    fun addStack(isBigStack:Boolean,deviceItem: DeviceItem) {
        showLoading()
        // stackCss is 2 for a big stack and 1 otherwise. The column and screen level are read from
        // RoomDataHelper at the time of the call.
        val request = AddStackRequest(
            columnId = RoomDataHelper.getCurrentColumnId(),
            screenNum = RoomDataHelper.currentLevel,
            stackCss = if (isBigStack){2}else{1},
            coordinateX = deviceItem.x,
            coordinateY = deviceItem.y
        )

        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                val httpBaseResponse = try {
                    // When offline, no request is made and a network-error response is returned.
                    // Any thrown error is turned into a response by ExceptionHandler.
                    if (NetworkUtils.isConnected()) {
                        val iotApi = GovHttpUtils.createService(IHomeApi::class.java)
                        iotApi.addStack(request)
                    } else {
                        GovLog.debug("HttpLog") { "${StringUtils.getString(R.string.net_error_retry)}" }
                        return@withContext BaseResponse.networkError()
                    }
                } catch (e: Throwable) {
                    GovLog.debug("HttpLog") { "http request error:${e.message}" }
                    return@withContext ExceptionHandler.fromThrowable(e).covert2Response<AddStackRsp>()
                }

                // After the handler runs, cancelling this scope makes withContext throw a
                // CancellationException, so nothing after it in the launch runs. The
                // password-change branch below works the same way.
                if (httpBaseResponse.isTokenExpired) {
                    handlerTokenExpired()
                    this.cancel()
                }

                if (httpBaseResponse.isPasswordChange) {
                    handlerPasswordChange()
                    this.cancel()
                }

                return@withContext httpBaseResponse
            }
            dismissLoading()
            // Success alone is not enough, because the server must also return data carrying the
            // new deviceViewId.
            if (response.isSuccess&&response.data!=null) {
                // The local view takes the server's deviceViewId and copies stackCss and
                // coordinates from the request. Its device and sku are empty, its stack fields are
                // zero and viewType is 2.
                var indexDeviceView = IndexDeviceView(
                    deviceViewId = response.data!!.deviceViewId,
                    device = "",
                    sku = "",
                    skuType = 0,
                    cardType = 0,
                    stackCss = if (isBigStack){2}else{1},
                    viewType = 2,
                    stackId = 0,
                    stackNum = 0,
                    coordinateX = deviceItem.x,
                    coordinateY = deviceItem.y
                )
                // The view is added to the shared room list before being attached to the item. The
                // LiveData is set directly, since viewModelScope runs on the main thread.
                RoomDataHelper.indexDeviceViewList.add(indexDeviceView!!)
                deviceItem.indexDeviceViewList = indexDeviceView
                deviceItemLiveData.value = deviceItem
            } else if (response.status==410) {
                // A 410 status is only reported through an EventBus HomePageEvent, and the item is
                // left unchanged.
                EventBus.getDefault().post(HomePageEvent(1008))
            }
        }
    }
}
