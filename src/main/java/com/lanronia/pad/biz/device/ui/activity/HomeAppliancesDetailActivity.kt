/*
 * Displays a home appliance detail screen whose connection panel and content area swap according
 * to connection status held in the view model's repository. initData starts the pre-connect flow,
 * and initObserver subscribes to the sensor config, the UI status and the bound-device flow. Each
 * UI status goes through refreshConnectUi, which builds the disconnected message from the missing
 * permissions and then writes BLE and IoT online flags back to the device cache on the IO
 * dispatcher. The repository property is assigned in initData, while the other methods read
 * viewModel.repo directly. onDestroy calls cancelIotTimer on the view model after the base
 * teardown.
 */
package com.lanronia.pad.biz.device.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanronia.ctlchannel.utils.isTrue
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.coroutines.launchRepeatOnLifecycle
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.ext.visibleByBoolean
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.device.LightSupport
import com.lanronia.pad.biz.device.databinding.DeviceHomeAppliancesActivityBinding
import com.lanronia.pad.biz.device.ui.component.HomeAppliancesComponent
import com.lanronia.pad.biz.device.ui.repo.HomeAppliancesRepository
import com.lanronia.pad.biz.device.ui.viewMode.HomeAppliancesVM
import com.lanronia.pad.biz.device.ui.widget.ConnectUiView
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.manager.DeviceManager
import com.lanronia.pad.common.manager.SkuConfigManager
import com.lanronia.pad.common.manager.saveDeviceInfoInCache
import com.lanronia.pad.common.permission.PermissionType
import com.lanronia.pad.common.skubusiness.SupportAdapter
import com.lanronia.pad.common.skubusiness.activity.BaseSkuDetailActivity
import com.lanronia.pad.common.skubusiness.chain.UiStatus
import com.lanronia.pad.base.utils.utils.AppUtils
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Route(path = "/device/home_appliances")
class HomeAppliancesDetailActivity : BaseSkuDetailActivity<DeviceInfo, HomeAppliancesVM, DeviceHomeAppliancesActivityBinding>() {

    /**
     * Assigned from viewModel.repo in initData; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository: HomeAppliancesRepository

    override fun initData() {
        repository = viewModel.repo
        // Callbacks in order: connect, show the failed state, request the permissions.
        viewModel.doPreConnect(this, {
            doConnect()
        }, {
            refreshConnectUi(UiStatus.CONNECT_FAILED)
        }, {
            requestConnectPermissions()
        })
    }

    override fun initObserver() {
        viewModel.startIotRead()
        // Calibration is read only when the supported-sensor value is non-null; null emissions are
        // ignored.
        viewModel.repo.config.skuSupportSensorLiveData.observe(this) {
            if (it != null) {
                viewModel.readCalibrationValue()
            }
        }

        viewModel.repo.uiStatus.observe(this@HomeAppliancesDetailActivity) {
            GovLog.i(TAG) { "==device== initObserver() uiStatus=[${it.toJson()}]" }
            refreshConnectUi(it)
        }

        launchRepeatOnLifecycle(Lifecycle.State.STARTED) {
           launch {
               // Collection runs inside launchRepeatOnLifecycle with STARTED. Null values are
               // skipped, and readBindDevice runs only for an entry that is bound and has a
               // non-empty address.
               viewModel.repo.bindDevice.collect {
                   it ?: return@collect
                   if (it.isBind && it.address.isNotEmpty()) {
                       viewModel.readBindDevice(it)
                   }
               }
           }
        }
    }

    override fun initView() {
        ImmersionBar.with(this).titleBar(binding.container).init()
        binding.title.text = devInfo.deviceName
        binding.ivBack.setSingleClick {
            finish()
        }

        binding.spaceConnectUi.setClickListener(object : ConnectUiView.ConnectClickListener {
            override fun onConnectClick() {
                // When no SKU config is cached, it is fetched first and doConnect runs only if the
                // callback reports true. A false result leaves the panel as it is.
                if (SkuConfigManager.getSkuConfig(devInfo.sku) == null) {
                    viewModel.fetchSkuConfig {
                        if (it) {
                            doConnect()
                        }
                    }
                } else {
                    doConnect()
                }
            }

            // The disconnect click requests the connect permissions and does not disconnect.
            override fun onDisconnectClick() {
                requestConnectPermissions()
            }
        })
        // The component is registered as a lifecycle observer and receives the content binding,
        // this activity and the view model.
        lifecycle.addObserver(HomeAppliancesComponent(binding.includeContent ,this, viewModel))
    }

    override fun getSupportAdapter(): SupportAdapter {
        return LightSupport.INSTANCE
    }

    override fun inflateBinding(): DeviceHomeAppliancesActivityBinding {
        return DeviceHomeAppliancesActivityBinding.inflate(layoutInflater)
    }

    fun refreshConnectUi(status: UiStatus) {
        // Returns early while the activity is finishing so that views are not touched.
        // CONNECT_INIT also returns before the visibility and persistence steps, so the initial
        // state changes nothing.
        if (isFinishing.isTrue()) {
            return
        }
        when (status) {
            UiStatus.CONNECT_INIT -> return
            UiStatus.CONNECT_SUC -> {
                binding.spaceConnectUi.updateConnectUi(3)
            }
            UiStatus.CONNECT_ING -> {
                binding.spaceConnectUi.updateConnectUi(1)
            }
            else -> {
                // Any status other than INIT, SUC or ING reaches this branch. The default text and
                // the retry button are kept unless BLE is supported and the check returns a
                // non-empty list. In that case the type becomes PerPermission and one bullet line
                // is added for each missing BLE, location or GPS item. For example, [BLE_SWITCH,
                // GPS_SWITCH] gives the check text followed by two "\n·" lines, and any other type
                // adds nothing.
                val showPermission: List<PermissionType>? = viewModel.checkConnectPermission(this)
                var tvText: String = ResUtil.getStringRes(R.string.device_disconnect_des)
                var tvButton: String = ResUtil.getStringRes(R.string.device_connect_retry)
                var type = ConnectUiView.DisConnectType.Normal
                if (devInfo.supportBleConnect() && showPermission != null && showPermission.isNotEmpty()) {
                    type = ConnectUiView.DisConnectType.PerPermission
                    // The button shows the settings label when GPS is off or the device lacks IoT
                    // support.
                    if (!AppUtils.isGpsEnabled(this) || !devInfo.supportIotConnect()) {
                        tvButton = ResUtil.getStringRes(R.string.to_setting)
                    }
                    tvText = ResUtil.getStringRes(R.string.current_check_that)
                    for (item in showPermission) {
                        when (item) {
                            PermissionType.BLE_PERMISSION -> {
                                tvText += "\n·" + ResUtil.getStringRes(R.string.ble_permission_not_allow)
                            }
                            PermissionType.BLE_SWITCH -> {
                                tvText += "\n·" + ResUtil.getStringRes(R.string.ble_switch_not_allow)
                            }
                            PermissionType.LOCATION_PERMISSION -> {
                                tvText += "\n·" + ResUtil.getStringRes(R.string.location_permission_not_allow)
                            }
                            PermissionType.GPS_SWITCH -> {
                                tvText += "\n·" + ResUtil.getStringRes(R.string.gps_switch_not_allow)
                            }
                            else -> {}
                        }
                    }
                }
                binding.spaceConnectUi.upDateDisConnectType(type, tvButton, tvText)
                binding.spaceConnectUi.updateConnectUi(2)
            }
        }
        // The connection panel and the content area are mutually exclusive, and only CONNECT_SUC
        // shows the content.
        binding.spaceConnectUi.visibleByBoolean(status != UiStatus.CONNECT_SUC)
        binding.includeContent.root.visibleByBoolean(status == UiStatus.CONNECT_SUC)
        // Persist the latest BLE/IoT online state of this device
        lifecycleScope.launch(Dispatchers.IO) {
            // The flags come from the repository's separate BLE and IoT statuses, not from the
            // status passed in. A BLE success with an IoT failure therefore stores bleOnline 1 and
            // iotOnline 0. Nothing is saved when no device info is found for this sku and device.
            DeviceManager.getDeviceInfo(devInfo.sku, devInfo.device)?.apply {
                bleOnline = if (viewModel.repo.bleUiStatus == UiStatus.CONNECT_SUC) 1 else 0
                bleOnlineTimestamp = System.currentTimeMillis()
                iotOnline = if (viewModel.repo.iotUiStatus == UiStatus.CONNECT_SUC) 1 else 0
                iotOnlineTimestamp = System.currentTimeMillis()
                DeviceManager.saveDeviceInfoInCache(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.cancelIotTimer()
    }
}
