/*
 * Runs the detail screen for a light device, showing one of three panels: a connection status
 * panel, a "closed" panel with a toggle, or the light content panel. initData points mSkuRepo at
 * the view model's repository and starts the pre-connect flow. initObserver, while the screen is
 * started, follows the repository's UI status, on/off state and brightness. Each change goes
 * through refreshConnectUi, which picks the visible panel and writes the BLE/IoT online flags and
 * the open state back into the device cache on the IO dispatcher. The observers read mSkuRepo, so
 * it must be assigned before they fire.
 */
package com.lanronia.pad.biz.device.ui.activity

import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanronia.ctlchannel.utils.isTrue
import com.lanronia.ctlchannel.utils.launchOnUI
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.base.utils.coroutines.launchRepeatOnLifecycle
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.visibleByBoolean
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.device.LightSupport
import com.lanronia.pad.biz.device.databinding.DeviceLightDetailActivityBinding
import com.lanronia.pad.biz.device.ui.component.LightContentComponent
import com.lanronia.pad.biz.device.ui.repo.LightRepository
import com.lanronia.pad.biz.device.ui.viewMode.LightShareVM
import com.lanronia.pad.biz.device.ui.widget.CloseUiView
import com.lanronia.pad.biz.device.ui.widget.ConnectUiView
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.helper.ARouterJumpHelper
import com.lanronia.pad.common.manager.DeviceManager
import com.lanronia.pad.common.manager.SkuConfigManager
import com.lanronia.pad.common.manager.saveDeviceInfoInCache
import com.lanronia.pad.common.permission.PermissionType
import com.lanronia.pad.common.skubusiness.SupportAdapter
import com.lanronia.pad.common.skubusiness.activity.BaseSkuDetailActivity
import com.lanronia.pad.common.skubusiness.chain.UiStatus
import com.lanronia.pad.base.utils.utils.NotificationUtils
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/device/light_detail")
class LightDetailActivity : BaseSkuDetailActivity<DeviceInfo, LightShareVM, DeviceLightDetailActivityBinding>() {

    override fun initData() {
        // mSkuRepo is lateinit and refers to the same repository object as viewModel.repo; reading
        // it before this assignment throws.
        mSkuRepo = viewModel.repo

        // The three callbacks are connect, show the failed UI with open as false, and request the
        // permissions.
        viewModel.doPreConnect(this, {
            doConnect()
        }, {
            refreshConnectUi(UiStatus.CONNECT_FAILED, false)
        }, {
            requestConnectPermissions()
        })

    }

    override fun initObserver() {
        launchRepeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                // launchRepeatOnLifecycle re-runs this block every time the screen reaches
                // STARTED, but the LiveData observer is tied to the activity lifecycle, so the
                // flag keeps a restart from registering a second observer.
                if (uiStatusObserved) return@launch
                uiStatusObserved = true
                viewModel.repo.uiStatus.observe(this@LightDetailActivity) { uiStatus ->
                    GovLog.w(TAG) {
                        "==device== initObserver() curBleUiStatus=[${viewModel.repo.bleUiStatus}]"
                    }
                    var deviceInfo = devInfo
                    GovLog.w(TAG) {
                        "==device== initObserver() joinState=[${deviceInfo.joinState}]"
                    }
                    if (viewModel.repo.iotUiStatus == UiStatus.CONNECT_SUC
                        && viewModel.repo.bleUiStatus != UiStatus.CONNECT_SUC) {
                        //特殊case 子设备组网中 给予提示
                        if (deviceInfo.joinState == 2) {
                            // These stay empty if the list is null or no entry has joinState 1,
                            // and then the message and the jump lookup use empty values.
                            var primaryDeviceName: String = ""
                            var primaryDevice: String = ""
                            var primarySku: String = ""
                            // If several entries have joinState 1, the last one in the list wins.
                            deviceInfo.curtainLightDeviceDTOList?.forEach {
                                if (it.joinState == 1) {
                                    primaryDeviceName = it.deviceName
                                    primaryDevice = it.device
                                    primarySku = it.sku
                                    GovLog.v { "Join device " }
                                }
                            }
                            var string = ResUtil.getFormattedString(
                                R.string.sub_device_splicing_state_fail_new,
                                primaryDeviceName,
                                primaryDeviceName
                            )
                            // Both buttons end this screen; only the positive one first tries to
                            // open the primary device's detail page.
                            GovDialog.Builder(this@LightDetailActivity)
                                .setTitle("")
                                .setMessage(string)
                                .setNegativeButton(ResUtil.getStringRes(R.string.got_it)) {
                                    finish()
                                }
                                .setPositiveButton(ResUtil.getStringRes(R.string.jump_to_main_device_ac)) {
                                    launchOnUI {
                                        val primaryDeviceInfo: DeviceInfo? =
                                            DeviceManager.getDeviceInfo(primarySku, primaryDevice)
                                        if (primaryDeviceInfo != null) {
                                            ARouterJumpHelper.jumpLightDetail(primaryDeviceInfo)
                                        }
                                        // finish runs after a 10 ms suspend that follows the jump
                                        // call, and it also runs when no primary device record is
                                        // found.
                                        delay(10)
                                        finish()
                                    }

                                }
                                .dialog
                                .show()
                            // Returning here skips refreshConnectUi, so the panels are not
                            // switched while this dialog is up.
                            return@observe
                        }
                    }
                    // A null LiveData value throws here; open comes from the current on/off value,
                    // where null counts as off.
                    refreshConnectUi(uiStatus!!, mSkuRepo.onOffState.value == true)
                }
            }
            launch {
                // onOffState is nullable, and `it == true` treats null the same as off.
                viewModel.repo.onOffState.collect {
                    GovLog.v(TAG) { "initObserver() called 开关切换 $it" }
                    // 开背景
                    setBgVisible(it == true)
                    // The status is read again from the repository, so the panels follow a toggle
                    // at once without waiting for the uiStatus LiveData.
                    var uiState = mSkuRepo.getCurrentUiStatus()
                    refreshConnectUi(uiState, mSkuRepo.onOffState.value == true)
                    // This works on a copy, so the value held by the repo is not changed in place
                    // before it is published.
                    var mode = viewModel.repo.subSwitchMode.value.copy()
                    // Only turning on changes the copy: each sub switch that is present (non-null)
                    // is set to 1, and null fields stay null. When the light turns off, the copy
                    // is published unchanged.
                    if (it == true){
                        if (mode.pedestal != null){
                            mode.pedestal = 1
                        }
                        if (mode.lampStands != null){
                            mode.lampStands = 1
                        }
                        if ( mode.leftLamp != null){
                            mode.leftLamp = 1
                        }
                        if ( mode.rightLamp != null){
                            mode.rightLamp = 1
                        }
                        if (mode.tvBack != null){
                            mode.tvBack = 1
                        }
                        if (mode.mainSwitch != null){
                            mode.mainSwitch = 1
                        }
                    }
                    viewModel.repo.subSwitchMode.value = mode
                }
            }
            launch {
                viewModel.repo.brightness.collect {
                    // Null brightness values are skipped, and each other value is used as the
                    // colour for the background gradient.
                    it?.apply {
                        setBgGradient(this)
                    }
                }
            }
        }
    }

    override fun initView() {
        // ImmersionBar uses the container as the title bar so it sits clear of the status bar.
        ImmersionBar.with(this)
            .titleBar(binding.container)
            .init()
        binding.title.setText(devInfo.deviceName)
        // The closed and content panels start hidden until refreshConnectUi picks a panel from the
        // first status.
        binding.spaceCloseUi.gone()
        binding.includeContent.layoutLightContent.gone()
        binding.ivBack.setSingleClick { finish() }

        //连接ui
        binding.spaceConnectUi.setClickListener(object : ConnectUiView.ConnectClickListener {
            override fun onConnectClick() {
                // If no SKU config is cached, it is fetched first, and the connection starts only
                // when the callback reports true.
                val skuConfig = SkuConfigManager.getSkuConfig(devInfo.sku)
                if (skuConfig == null) {
                    viewModel.getSkuConfig {
                        if (it) doConnect()
                    }
                } else {
                    doConnect()
                }
            }

            override fun onDisconnectClick() {
                // In the connection panel, a disconnect click asks for the connect permissions and
                // does not start a connection.
                requestConnectPermissions()
            }
        })
        //关闭ui
        binding.spaceCloseUi.clickListener = object : CloseUiView.CloseClickListener {
            override fun onClick() {
                // The closed panel only sends the toggle command and does not change any view
                // itself.
                viewModel.sendToggle()
            }
        }

        // The content component receives the activity's lifecycle events and shares the same view
        // model, so it sees the same repository state.
        lifecycle.addObserver(
            LightContentComponent(
                binding.includeContent, this, viewModel
            )
        )
    }

    override fun getSupportAdapter(): SupportAdapter {
        return LightSupport.INSTANCE
    }


    override fun inflateBinding() = DeviceLightDetailActivityBinding.inflate(layoutInflater)

    /**
     * Panels follow this table: connected and open shows the content, connected and closed shows
     * the close panel, and any other status shows the connection panel. A finishing activity or
     * CONNECT_INIT returns before anything changes, so those calls also skip the cache write.
     */
    fun refreshConnectUi(uiStatus: UiStatus, open: Boolean) {
        GovLog.e(TAG) { "刷新连接ui: uiStatus = $uiStatus, open = $open" }
        if (isFinishing.isTrue()) return
        if (uiStatus == UiStatus.CONNECT_INIT) return
        var isConnect = uiStatus == UiStatus.CONNECT_SUC
        if (isConnect) {
            binding.spaceConnectUi.updateConnectUi(3)
        } else {
            if (uiStatus == UiStatus.CONNECT_ING) {
                binding.spaceConnectUi.updateConnectUi(1)
            } else {
                // Missing permissions are checked only for the failed case, because the connected
                // and connecting states show no hint.
                var permissions = viewModel.checkConnectPermission(this)
                var hintStr = ResUtil.getStringRes(R.string.device_connect_retry)
                var checkThatStr = ResUtil.getStringRes(R.string.device_disconnect_des)
                var disConnectType = ConnectUiView.DisConnectType.Normal
                // The permission variant is used only when the device supports BLE and the check
                // returns a non-empty list. Otherwise the Normal type keeps the retry hint and the
                // generic description.
                if (devInfo.supportBleConnect()
                    && permissions != null
                    && permissions.isNotEmpty()
                ) {
                    disConnectType = ConnectUiView.DisConnectType.PerPermission
                    // The hint becomes the settings text when notifications are disabled or the
                    // device has no IoT connection. In any other case it keeps the retry text.
                    if (!NotificationUtils.isNotificationEnabled()
                        || !devInfo.supportIotConnect()
                    ) hintStr = ResUtil.getStringRes(R.string.to_setting)
                    checkThatStr = ResUtil.getStringRes(R.string.current_check_that)
                    // Each missing item adds one bullet line below the header. For example, a
                    // missing BLE switch and GPS switch give the header followed by two lines.
                    // Other permission types add nothing.
                    permissions.forEach {
                        when (it) {
                            PermissionType.BLE_PERMISSION -> {
                                checkThatStr += "\n·" + ResUtil.getStringRes(R.string.ble_permission_not_allow)

                            }

                            PermissionType.BLE_SWITCH -> {
                                checkThatStr += "\n·" + ResUtil.getStringRes(R.string.ble_switch_not_allow)
                            }

                            PermissionType.LOCATION_PERMISSION -> {
                                checkThatStr += "\n·" + ResUtil.getStringRes(R.string.location_permission_not_allow)
                            }

                            PermissionType.GPS_SWITCH -> {
                                checkThatStr += "\n·" + ResUtil.getStringRes(R.string.gps_switch_not_allow)
                            }

                            else -> {}
                        }
                    }
                }
                binding.spaceConnectUi.upDateDisConnectType(disConnectType, hintStr, checkThatStr)
                binding.spaceConnectUi.updateConnectUi(2)
            }
        }
        // At most one of the three panels is visible for a given pair of status and open values.
        binding.spaceConnectUi.visibleByBoolean(!isConnect)
        binding.spaceCloseUi.visibleByBoolean(isConnect && !open)
        binding.includeContent.root.visibleByBoolean(isConnect && open)
        // This runs on every refresh that passes the early returns. It reloads the stored record,
        // stamps both online flags with the current time from the repository's BLE and IoT
        // statuses, and saves it. If no record exists, nothing is saved.
        lifecycleScope.launch(Dispatchers.IO) {
            var newDeviceInfo = DeviceManager.getDeviceInfo(devInfo.sku, devInfo.device)
            if (newDeviceInfo != null) {
                val curBleUiStatus: UiStatus = viewModel.repo.bleUiStatus
                newDeviceInfo.bleOnline = if (curBleUiStatus == UiStatus.CONNECT_SUC) 1 else 0 //设备的ble状态
                newDeviceInfo.bleOnlineTimestamp = System.currentTimeMillis()
                val curIotUiStatus = viewModel.repo.iotUiStatus
                newDeviceInfo.iotOnline = if (curIotUiStatus == UiStatus.CONNECT_SUC) 1 else 0 //设备的iot状态
                newDeviceInfo.iotOnlineTimestamp = System.currentTimeMillis()
                newDeviceInfo.open = open
                DeviceManager.saveDeviceInfoInCache(newDeviceInfo)
            }
        }
    }

    /**
     * The gradient runs top to bottom, from the given colour at alpha 128 of 255 to a fixed
     * colour. For example, 0xFFFF0000 becomes 0x80FF0000 at the top.
     */
    fun setBgGradient(color: Int) {
        val colors = intArrayOf(
            ColorUtils.setAlphaComponent(
                color, 128
            ),
            ResUtil.getColor(R.color.color_17181a_100)
        )
        GradientDrawable().apply {
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
            setColors(colors)
            binding.vBg.background = this
        }
    }

    /**
     * The on/off collector calls this, so the background shows only while the light is reported
     * on.
     */
    fun setBgVisible(boolean: Boolean) {
        binding.vBg.visibleByBoolean(boolean)
    }

    //repo
    lateinit var mSkuRepo: LightRepository

    /**
     * This is set on the first STARTED pass and is never reset, so the uiStatus observer is
     * registered only once per activity instance.
     */
    private var uiStatusObserved = false

}
