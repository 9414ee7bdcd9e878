/*
 * View model for a home appliance detail page. For its whole lifetime it collects mode changes
 * from the repository. It builds heartbeat bytes, and it polls sensor values over IoT through a
 * timer, but only while IoT is connected and BLE is not. It loads sku config from the local cache
 * or the server, reads temperature and humidity calibration, and finds the bound sub-device. It
 * sends work mode and power commands through clientUnionMgr, pushing new state into repository
 * flows only after a send succeeds. TempKVImpl, keyed by sku and device, is shared state:
 * readCalibrationValue and requestSupportSubDevice write it, and getTempCalculateValue reads it.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.heart.HeartGMessage
import com.lanronia.ctlchannel.utils.isTrue
import com.lanronia.ctlchannel.utils.launchOnUI
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.ext.toInt
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.device.ui.repo.HomeAppliancesRepository
import com.lanronia.pad.biz.device.utlis.IotGetThValueHelper
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.bean.BindDevice
import com.lanronia.pad.common.bean.respone.SkuConfigResponse
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.manager.SkuConfigManager
import com.lanronia.pad.common.skubusiness.viewmodel.BaseSkuSharedViewModel
import com.lanronia.pad.common.utils.TempKVImpl
import com.lanronia.pad.common.utils.TherCalculateUtils
import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.bean.WorkMode
import com.lanronia.script.sendRequest
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeAppliancesVM :
    BaseSkuSharedViewModel<DeviceInfo, HomeAppliancesRepository>() {

    // 获取iot设备数据
    var iotThValueHelper: IotGetThValueHelper? = null

    /**
     * Set on the main thread by requestSupportSubDevice to the matching sub-device, or to null
     * when none matches. getTempCalculateValue reads it when fromBind is used.
     */
    val bindDeviceLiveData = MutableLiveData<BindDevice>()

    init {
        scopeLaunchLog(TAG, "changeModeFlow") {
            GovLog.verbose(TAG) { "changeModeFlow collect" }
            // Runs for the whole view model scope. Each mode change the device reports is handled
            // by the collector in turn.
            repo.commands.collect(HomeAppliancesVMModeFlowCollector(this@HomeAppliancesVM))
        }
    }

    override fun getHeartGMessage(
        serviceUuid: UUID,
        characteristicUuid: UUID
    ): HeartGMessage {
        // The message is returned at once, and its bytes are filled in later by the coroutine.
        // Until then, or when buildBytes4Instance returns null, it keeps whatever bytes the super
        // call gave it.
        val heartGMessage = super.getHeartGMessage(serviceUuid, characteristicUuid)
        scopeLaunch {
            val bytes = repo.mBleReadCmdGenerator.buildBytes4Instance("heartBeat", devInfo.sku)
            if (null != bytes) {
                heartGMessage.buildSendBytes = bytes
                GovLog.verbose(TAG) { "heartBeat bytes = ${bytes.contentToString()}" }
            }
        }
        return heartGMessage
    }

    /**
     * iot开启定时任务 获取温度和湿度数据
     */
    fun startIotTimer() {
        // Repeat calls do nothing while a helper exists. Only cancelIotTimer clears it, so a new
        // timer can be started.
        if (iotThValueHelper == null) {
            GovLog.error(TAG) { "startIotTimer" }
            iotThValueHelper = IotGetThValueHelper()
            iotThValueHelper?.setCmdListener {
                val isIotConnect = clientUnionMgr.iotProxy?.isConnected == true
                val isBleConnect = clientUnionMgr.bleProxy?.isConnected == true
                // Checked on every tick. For example, IoT connected with BLE also connected
                // cancels the timer, so polling only goes on while IoT is the only link.
                if (!isIotConnect || isBleConnect) {
                    return@setCmdListener cancelIotTimer()
                }
                // The listener is not suspending, so each refresh runs in its own coroutine.
                viewModelScope.launch {
                    refreshIotTimerValue()
                }
            }
            iotThValueHelper?.startTimer()
        }
    }

    fun cancelIotTimer() {
        GovLog.debug(TAG) { "cancelIotTimer" }
        iotThValueHelper?.cancelTimer()
        // Clearing the reference is what lets startIotTimer build a fresh helper next time.
        iotThValueHelper = null
    }

    /**
     * 刷新IOT定时器value.
     */
    suspend fun refreshIotTimerValue() {
        queryIotSensorInfo()
    }

    fun onIndexChanged(index: Int) {
    }

    fun startIotRead() {
        // On CONNECT_SUC the polling stops. Any other status restarts it, but only if the IoT
        // proxy still reports connected.
        clientUnionMgr.statusCallback = {
            if (it == ConnectStatus.CONNECT_SUC) {
                cancelIotTimer()
            } else {
                val isIot = clientUnionMgr.iotProxy?.isConnected
                if (isIot.isTrue()) {
                    startIotTimer()
                }
            }
        }
        clientUnionMgr.bleStatusCallback = setBleStatusCallback@{
            // Polling starts only when the status is CONNECT_SUC but the BLE proxy reports not
            // connected. Every other case cancels it.
            if (it == ConnectStatus.CONNECT_SUC) {
                val bleConnected = clientUnionMgr.bleProxy?.isConnected == true
                if (!bleConnected) {
                    startIotTimer()
                    return@setBleStatusCallback
                }
            }
            cancelIotTimer()
        }
    }

    fun doPreConnect(
        context: Context,
        doConnect: () -> Unit,
        doConnectFailed: () -> Unit,
        doRequestPermission: () -> Unit
    ) {
        // Permissions and sku config load at the same time, and both are awaited before any
        // decision is made.
        viewModelScope.launch(Dispatchers.IO) {
            val permissionsDeferred = async { loadPermissions(context) }
            val skuConfigDeferred = async { loadSkuConfig() }
            val deferredConnectDevices = permissionsDeferred.await()
            val deferredSkuConfig = skuConfigDeferred.await()

            // If the permission result is null or empty and a config exists, connect. If the
            // config is missing, report failure. If permissions are outstanding, connect when the
            // device supports IoT and otherwise ask for permissions.
            if (deferredConnectDevices.isNullOrEmpty() && deferredSkuConfig != null) {
                launchOnUI { doConnect() }
                GovLog.verbose(TAG) { "doPreConnect connect" }
                return@launch
            }
            GovLog.debug(TAG) { "doPreConnect check sku config and permission" }
            if (deferredSkuConfig == null) {
                launchOnUI {
                    doConnectFailed()
                }
                return@launch
            }
            if (devInfo.supportIotConnect()) {
                launchOnUI { doConnect() }
            } else {
                launchOnUI {
                    doRequestPermission()
                }
            }
        }
    }

    /**
     * 请求更新配置
     */
    fun fetchSkuConfig(opResult: ((Boolean) -> Unit)? = null) {
        // Every path below dismisses this loading. When the versions match, opResult is not
        // called.
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            val skuConfig = SkuConfigManager.getSkuConfig(devInfo.sku)
            // The cached config is applied first, so the repository has data before the network
            // reply arrives.
            saveSkuConfig(skuConfig)
            val remoteSkuConfig = withContext(Dispatchers.IO) { fetchSkuConfigRequest(this@HomeAppliancesVM, skuConfig) }
            if (!remoteSkuConfig.isSuccess) {
                GovToast.showToast(remoteSkuConfig.message)
                opResult?.invoke(false)
                dismissLoading()
                return@launch
            }
            val cloudVersion: Int? = remoteSkuConfig.data?.configVersion
            val localVersion: Int? = skuConfig?.configVersion
            // For example, cloud 3 and local 3 stop here, and so do null and null. Cloud 3 and
            // local 2 go on to store and apply the remote config.
            if (cloudVersion == localVersion) {
                dismissLoading()
                return@launch
            }
            remoteSkuConfig.data?.let {
                // The remote config is cached under the current device's sku, as a copy built with
                // that sku.
                SkuConfigManager.updateSkuConfig(devInfo.sku, it.copy(devInfo.sku))
                saveSkuConfig(remoteSkuConfig.data)
                opResult?.invoke(true)
            } ?: opResult?.invoke(false)

            dismissLoading()
        }
    }

    fun getLocalSkuConfig(): SkuConfigResponse? {
        GovLog.info(TAG) { "getLocalSkuConfig" }
        val skuConfig = SkuConfigManager.getSkuConfig(devInfo.sku)
        // The cached value is returned at once, while it is applied to the repository in the
        // background.
        viewModelScope.launch { saveSkuConfig(skuConfig) }
        return skuConfig
    }

    suspend fun getRemoteSkuConfig(): SkuConfigResponse? {
        GovLog.info(TAG) { "getRemoteSkuConfig" }
        val remoteSkuConfig = withContext(Dispatchers.IO) { getRemoteSkuConfigRequest(this@HomeAppliancesVM) }
        // A failed request returns null and leaves the cache untouched. A successful one may still
        // return null data.
        if (!remoteSkuConfig.isSuccess) return null
        remoteSkuConfig.data?.let {
            SkuConfigManager.updateSkuConfig(devInfo.sku, it.copy(devInfo.sku))
            saveSkuConfig(it)
        }
        return remoteSkuConfig.data
    }

    /**
     * 计算传入的温度和湿度值
     */
    suspend fun getTempCalculateValue(
        fromBind: Boolean,
        removeMultiValue: Boolean,
        temperatureValue: Int,
        humidityValue: Int,
        useCelsius: Boolean,
    ): TherCalculateUtils {
        val tempKV = TempKVImpl.getInstance()
        val temp: Int
        val humidity: Int
        var useCelsiusValue = useCelsius

        // The bound-device branch uses calibration stored under the sub-device's own sku and
        // device, with 0 when there is none, and always turns Celsius off.
        if (fromBind && !removeMultiValue) {
            val device = bindDeviceLiveData.value
            val tempCaliValue = device?.let {
                tempKV.getInt(it.sku, it.device)
            } ?: 0
            val humidityCaliValue = device?.let {
                tempKV.getCounter(it.sku, it.device)
            } ?: 0
            useCelsiusValue = false
            temp = tempCaliValue
            humidity = humidityCaliValue
        } else {
            // A repository calibration of -1 means not read yet, so the stored value is used
            // instead. For example, caliValue -1 becomes tempKV.getInt(devInfo.sku,
            // devInfo.device).
            temp = repo.temCalibration.value.caliValue.takeIf { it != -1 }
                ?: tempKV.getInt(devInfo.sku, devInfo.device)
            humidity = repo.humCalibration.value.caliValue.takeIf { it != -1 }
                ?: tempKV.getCounter(devInfo.sku, devInfo.device)
        }
        // The last argument is true when the repository has a sensor-support value or the
        // bound-device branch was taken.
        return TherCalculateUtils.parseValue(
            temperatureValue,
            humidityValue,
            temp,
            humidity,
            useCelsiusValue,
            repo.config.getSkuSupportSensorLiveData().value != null || fromBind && !removeMultiValue
        )
    }

    suspend fun saveSkuConfig(data: SkuConfigResponse?) {
        // Every config path above passes through here to reach the repository.
        repo.handleSkuConfig(data)
    }


    /**
     * Only the address of the given device is used to find the match.
     */
    fun readBindDevice(device: com.lanronia.script.bean.BindDevice) {
        viewModelScope.launch(Dispatchers.IO) {
            requestSupportSubDevice(device.address)
        }
    }

    fun readCalibrationValue() {
        // Both calibration reads run at the same time. Nothing is stored unless both succeed, so
        // one value is never updated without the other.
        viewModelScope.launch(Dispatchers.IO) {
            val deferredTem = async { readTemCalibrationValue(this@HomeAppliancesVM) }
            val deferredHum = async { readHumCalibrationValue(this@HomeAppliancesVM) }
            val temCalibrationResult = deferredTem.await()
            val humCalibrationResult = deferredHum.await()
            if (temCalibrationResult.isFailure || humCalibrationResult.isFailure) {
                return@launch
            }
            TempKVImpl.getInstance()
                .putInt(devInfo.sku, devInfo.device, temCalibrationResult.getOrNull()?.caliValue ?: 0)
            TempKVImpl.getInstance().putCounter(
                devInfo.sku,
                devInfo.device,
                humCalibrationResult.getOrNull()?.caliValue ?: 0
            )
        }

    }

    fun requestSupportSubDevice(address: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // This calls the requestSupportSubDevice overload that takes the coroutine scope, not
            // this method again.
            val remoteDevResult = withContext(Dispatchers.IO) { requestSupportSubDevice(this) }
            if (!remoteDevResult.isSuccess) {
                if (!remoteDevResult.message.isNullOrBlank()) {
                    GovToast.showToast(remoteDevResult.message)
                }
                return@launch
            }
            val device =
                remoteDevResult.data?.support?.find { address == it.bleAddress }

            // The result is posted even when it is null, so a failed match clears any earlier
            // bound device.
            launchOnUI { bindDeviceLiveData.value = device }

            if (device == null) return@launch
            // The bound device is saved under the host's keys, and its calibration under its own
            // keys, which is where getTempCalculateValue's bound-device branch reads it.
            TempKVImpl.getInstance().putBindDevice(devInfo.sku, devInfo.device, device)
            TempKVImpl.getInstance().putInt(device.sku, device.device, device.temCali)
            TempKVImpl.getInstance().putCounter(device.sku, device.device, device.humCali)

        }
    }


    fun sendMode(workMode: WorkMode) {
        GovLog.verbose(TAG) { "sendMode workMode = $workMode" }
        viewModelScope.launch(Dispatchers.IO) {
            showLoading()
            // The command is named "workMode", carries the mode as data and is marked for encoded
            // BLE write.
            val request = CmdBuilder<WorkMode>(devInfo.sku, devInfo.buildDevObj(), "workMode")
                .setData(workMode)
                .setWriteEncodeBle()
                .build()
            val result = request.sendRequest(
                clientUnionMgr,
                targetType = Boolean.Companion::class.java,
                tag = devInfo.device
            )
            GovLog.verbose(TAG) { "sendMode workMode = $workMode, result = $result" }
            if (result.isFailure) {
                showLoadingFailed(ResUtil.getStringRes(R.string.common_op_failed))
            } else {
                // workModeState is emitted only after the request succeeds, so a failed send leaves
                // the shown mode unchanged.
                repo.workModeState.emit(workMode)
                showLoadingSuccess(ResUtil.getStringRes(R.string.common_op_success))
            }
        }
    }

    fun switchOnOff() {
        viewModelScope.launch(Dispatchers.IO) {
            showLoading()
            // This flips the current switch state. A null state counts as off, so the new state is
            // on.
            val newState = repo.switchState.value != true
            val request = CmdBuilder<Int>(devInfo.sku, devInfo.buildDevObj(), "powerSwitch")
                .setData(newState.toInt())
                .setWriteEncodeBle()
                .build()
            val result = request.sendRequest(
                clientUnionMgr,
                targetType = Boolean.Companion::class.java,
                tag = devInfo.device
            )
            GovLog.verbose(TAG) { "switchOnOff newState = $newState, result = $result" }
            if (result.isFailure) {
                showLoadingFailed(ResUtil.getStringRes(R.string.common_op_failed))
            } else {
                // Click and on/off counts are recorded only after the command succeeds.
                AnalyticsRecorder.recordUseCount(devInfo.sku, "detail4SwitchClick")
                AnalyticsRecorder.recordUseCount(
                    devInfo.sku,
                    if (newState) "detail4SwitchOn" else "detail4SwitchOff"
                )
                repo.switchFlow.emit(newState)
                showLoadingSuccess(ResUtil.getStringRes(R.string.common_op_success))
            }
        }
    }
}
