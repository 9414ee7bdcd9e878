/*
 * Base detail screen for one device. It reads the device info from the launching intent and passes
 * it, with the subclass's support adapter, to the shared view model. Connecting goes through the
 * permission request and then a frequency trigger before viewModel.connect() runs. The view model
 * is released when the screen finishes or is really destroyed.
 */
package com.lanronia.pad.common.skubusiness.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.getParameterizedTypeClazz
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.utils.FrequencyTriggerUtils
import com.lanronia.pad.base.utils.utils.IntentUtils
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.base.BaseActivity
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.intercept.IRequestPermissionCallback
import com.lanronia.pad.common.permission.PermissionType
import com.lanronia.pad.common.skubusiness.SupportAdapter
import com.lanronia.pad.common.skubusiness.viewmodel.BaseSkuSharedViewModel
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

abstract class BaseSkuDetailActivity<INFO : DeviceInfo, VM : BaseSkuSharedViewModel<INFO, *>, VB : ViewBinding> :
    BaseActivity<VB, VM>() {

    companion object {
        /**
         *  开启设备详情activity所需要的标识
         */
        const val EXTRA_DEVICE_INFO_KEY = "intent_ac_key_deviceInfo"
    }

    /**
     * Set by parseIntentInfo in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException, since it is lateinit.
     */
    lateinit var devInfo: INFO

    /**
     * Created on first use and reused, so every connect attempt from this screen passes through
     * the same trigger instance.
     */
    private val frFrequencyTrigger by lazy { FrequencyTriggerUtils() }
    fun getFrequencyTrigger(): FrequencyTriggerUtils {
        return frFrequencyTrigger
    }

    abstract fun getSupportAdapter(): SupportAdapter

    override fun preInit() {
        super.preInit()
        bindSkuData()
    }

    override fun getRequiredPermissions(): Array<PermissionType> {
        return arrayOf(
            PermissionType.BLE_PERMISSION,
            PermissionType.BLE_SWITCH,
            PermissionType.LOCATION_PERMISSION,
            PermissionType.GPS_SWITCH,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so devInfo is already set for any base-class setup inside it
        // and for the log line below.
        parseIntentInfo()
        GovLog.warn(TAG) { "初始化intent:" + devInfo.toJson() }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        GovLog.verbose(TAG) { "===================onDestroy" }
        // A configuration change keeps the view model for the new activity, so only a real end
        // releases it.
        if (!isChangingConfigurations) lifecycleScope.launch(NonCancellable) {
            viewModel.release()
        }
    }

    override fun finish() {
        GovLog.verbose(TAG) { "===================finish" }
        // Release is launched before super.finish; onDestroy may launch it again when finishing
        // leads to destruction.
        lifecycleScope.launch {
            viewModel.release()
        }
        super.finish()
    }

    /**
     * 连接设备
     */
    fun doConnect() {
        GovLog.verbose(TAG) { "开始连接-----------》doConnect()" }
        // The connect call is handed to the shared trigger instead of being made directly.
        getFrequencyTrigger().frequencyTriggerAction {
            viewModel.connect()
        }
    }

    fun requestConnectPermissions() {
        doRequestPermission(object : IRequestPermissionCallback {
            // doConnect runs from the result callback, not straight after the request is made.
            override fun onPermissionResult() {
                doConnect()
            }
        })
    }

    fun parseIntentInfo() {
        @Suppress("UNCHECKED_CAST")
        devInfo =
            (getParameterizedTypeClazz<INFO>(0).let {
                IntentUtils.getSerializableExtra<INFO?>(intent, EXTRA_DEVICE_INFO_KEY, it)
            } ?: DeviceInfo()) as INFO
        // Both counters record entering the detail page under this device's sku.
        AnalyticsRecorder.recordUseCount(devInfo.sku, "intoDetail")
        AnalyticsRecorder.recordUseCountByKey("into_detail", devInfo.sku)
    }

    /**
     * Open for subclasses; the view model gets devInfo and this screen's support adapter together.
     */
    open fun bindSkuData() {
        viewModel.initVm(devInfo, getSupportAdapter())
    }


}
