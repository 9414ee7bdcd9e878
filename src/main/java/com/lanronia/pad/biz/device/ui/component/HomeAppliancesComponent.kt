/*
 * Drives an appliance control panel made of a mode grid, a two-column readings grid, a power
 * toggle, a gear seek bar and status images, all fed from skuSharedVM.repo. initObserver wires
 * config LiveData and, while the activity is started, several concurrent collectors that call the
 * check, update and refresh methods. Those methods look up config entries by funcCode and
 * translate the result into alpha, visibility and three per-item enable flags on the mode adapter,
 * which the mode click handler then reads. modeAdapter and dataAdapter stay null until initView
 * runs, and every use goes through a safe call, so updates that arrive earlier are silently
 * dropped. Readings come from dataItems, which the self and peripheral builders copy and filter
 * per sensor capability before handing to refreshDataUI.
 */
package com.lanronia.pad.biz.device.ui.component

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.lanronia.ctlchannel.utils.globalScope
import com.lanronia.ctlchannel.utils.isFalse
import com.lanronia.ctlchannel.utils.isTrue
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.coroutines.launchRepeatOnLifecycle
import com.lanronia.pad.base.utils.ext.dp2Int
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.invisible
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.base.utils.ext.visibleByBoolean
import com.lanronia.pad.biz.device.bean.homeAppliances.AbnormalStateItem
import com.lanronia.pad.biz.device.bean.homeAppliances.DataItem
import com.lanronia.pad.biz.device.bean.homeAppliances.DeviceStatusItem
import com.lanronia.pad.biz.device.databinding.LayoutHomeAppliancesComponentBinding
import com.lanronia.pad.biz.device.ui.GridSpaceItemDecoration
import com.lanronia.pad.biz.device.ui.adapter.HomeAppliancesDataAdapter
import com.lanronia.pad.biz.device.ui.adapter.HomeAppliancesModeAdapter
import com.lanronia.pad.biz.device.ui.viewMode.HomeAppliancesVM
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.manager.SettingInfoManager
import com.lanronia.pad.common.utils.APngUtils
import com.lanronia.script.bean.BindDevice
import com.lanronia.script.bean.HeartInfo
import com.lanronia.script.bean.SensorInfo
import com.lanronia.script.bean.WorkMode
import kotlinx.coroutines.launch

/**
 * The binding and view model are also handed to BaseComponent, which supplies tag and the sensor
 * and heart refresh routines used at the bottom.
 */
class HomeAppliancesComponent(
    val mBinding: LayoutHomeAppliancesComponentBinding,
    private val mActivity: FragmentActivity,
    val skuSharedVM: HomeAppliancesVM
) : BaseComponent(
    mActivity, skuSharedVM
) {
    /**
     * Spacing for the mode grid, added to rvRunMode in initModeRecycler; the readings grid uses
     * dataItemDecoration with different spacing.
     */
    var modeItemDecoration: GridSpaceItemDecoration =
        GridSpaceItemDecoration(2, 16.dp2Int, 16.dp2Int)
    private var dataItemDecoration: GridSpaceItemDecoration =
        GridSpaceItemDecoration(2, 26.dp2Int, 0.dp2Int)
    var modeAdapter: HomeAppliancesModeAdapter? = null
    private var dataAdapter: HomeAppliancesDataAdapter? = null
    /**
     * Master list of reading items; getSelfDataSet and getPeripheralDataSet copy it before
     * removing entries, so their filtering never shrinks this list.
     */
    var dataItems: MutableList<DataItem> = mutableListOf()
    var settingEnabled = SettingInfoManager.isFaq()

    /**
     * 检查设备状态
     */
    fun checkEnable4DeviceState(deviceStatusCode: Int) {
        // Only the matched config item is used here; its canOp flag is ignored, and when no entry
        // matches the code the run block is skipped, leaving the previous text and images on
        // screen.
        val deviceStatus = getDeviceStatus(deviceStatusCode)
        GovLog.v(tag) {
            "checkDeviceState=${deviceStatus.toJson()}"
        }
        deviceStatus.first?.config?.run {
            // A missing name yields an empty label, but the label is still made visible.
            mBinding.tvDeviceState.text = funcName?.getStr() ?: ""
            mBinding.tvDeviceState.visibleByBoolean(true)
            // The normal icon replaces the device logo, which becomes invisible so its layout
            // space is kept. A URL containing ".png" anywhere, for example "a/b.png?v=1", goes
            // through the animated PNG loader; anything else, such as "a/b.gif", is loaded by
            // Glide as a GIF into the same view.
            icon?.normal?.let {
                mBinding.ivDeviceLogo.invisible()
                if (it.contains(".png")) {
                    APngUtils.loadAPNGUrl(mBinding.ivWorkStatusBg.context, mBinding.ivWorkStatusBg, it)
                } else {
                    Glide.with(mBinding.ivWorkStatusBg).asGif().load(it).into(mBinding.ivWorkStatusBg)
                }
            }
            // A null or empty selected icon hides the overlay icon entirely.
            if (TextUtils.isEmpty(icon?.selected)) {
                mBinding.ivWorkStatusIcon.gone()
            } else {
                GovLog.v(tag) {
                    "checkDeviceState iconSelected=${icon.toJson()}"
                }
                mBinding.ivWorkStatusIcon.visible()
                Glide.with(mBinding.ivWorkStatusIcon).load(icon?.selected).into(mBinding.ivWorkStatusIcon)
            }
        }
    }

    /**
     * 检查模式状态
     */
    fun checkEnable4AbnormalState(abnormalStateCode: Int) {
        GovLog.i(tag) {
            "checkAbnormalState=$abnormalStateCode"
        }
        val abnormalState = getAbnormalState(abnormalStateCode)
        // With no matching abnormal entry the tip text is emptied and hidden.
        mBinding.tvErrorTips.text = abnormalState.first?.config?.funcName?.getStr() ?: ""
        mBinding.tvErrorTips.visibleByBoolean(abnormalState.first != null)
        mBinding.ivDeviceToggle.alpha = if (abnormalState.second) 1f else 0.2f//根据异常状态更改开关机按钮透明度
        // The seek bar and logo updates recompute their state from skuSharedVM.repo.modeId rather
        // than from this argument, so they reflect whatever code the repo currently holds.
        setGearSeekBarEnable()
        setModeAbnormalEnable(abnormalState.second)
        checkDeviceLogoState()
    }

    /**
     * 更新机器logo
     */
    private fun checkDeviceLogoState() {
        // The same rule as setGearSeekBarEnable, but the dimmed alpha here is 0.3 instead of 0.2.
        val abnormal = getAbnormalState(skuSharedVM.repo.modeId.value)
        val calibration = skuSharedVM.repo.switchState.value
        // The logo is fully opaque only when the abnormal state allows operation and
        // the switch state is on. A null state dims it to 0.3.
        val productOn = abnormal.second && calibration.isTrue()
        mBinding.ivDeviceLogo.alpha = if (productOn) 1f else 0.3f
        GovLog.i(tag) {
            "updateDeviceLogo productOn=$productOn modeCanOp=${abnormal.second} noCalibrationMode=$calibration"
        }
    }

    /**
     * 设置模式是否可点击
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setModeAbnormalEnable(enable: Boolean) {
        // Sets the flag on every mode item and rebinds all rows; the click handler in
        // initModeRecycler ignores taps on items whose flag is false.
        modeAdapter?.data?.forEach {
            it.abnormalStateEnable = enable
        }
        modeAdapter?.notifyDataSetChanged()
    }

    /**
     * 更新是否绑定蓝牙
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateModeBindState(bindDevice: BindDevice?) {
        modeAdapter?.data?.forEach {
            var bindSensorEnable = true
            // A mode is gated on binding only when needBindSensor is 1 and a bind record exists.
            // For example, needBindSensor 1 with isBind false disables the item and its tap shows
            // a toast, while a null bindDevice leaves every item enabled.
            if (it.functionValue?.needBindSensor == 1 && bindDevice != null) {
                bindSensorEnable = bindDevice.isBind
            }
            it.bindDeviceEnable = bindSensorEnable
        }
        modeAdapter?.notifyDataSetChanged()
    }

    /**
     * 检查模式状态是否不可用
     */
    @SuppressLint("NotifyDataSetChanged")
    fun checkModeEnable4switchState(enable: Boolean) {
        GovLog.i(tag) {
            "checkModeSwitchState enable=$enable"
        }
        //置灰
        modeAdapter?.data?.forEach {
            it.switchStateEnable = enable
        }
        // Seek bar and logo read the switch state from the repo, not this enable argument, so both
        // must agree for consistent greying.
        setGearSeekBarEnable()
        modeAdapter?.notifyDataSetChanged()
        checkDeviceLogoState()
    }

    /**
     * 寻找当前模式
     */
    fun findCurrentMode(workMode: WorkMode): Int {
        GovLog.v(tag) {
            "findCurrentModeIndex workMode=${workMode.toJson()}"
        }
        // Returns the first item whose funcCode equals the work mode and which either has no gear,
        // is modeType 1, or has a gear equal to modeValue. For example, with two items of funcCode
        // 3 and gears 1 and 2, WorkMode(3, modeValue 2) yields the second index. The return inside
        // run exits this method directly; -1 means no match or no adapter yet.
        modeAdapter?.data?.forEachIndexed { index, item ->
            item.config?.run {
                if (funcCode != null && funcCode == workMode.workMode) {
                    GovLog.w(tag) {
                        "findCurrentModeIndex=${item.toJson()}"
                    }
                    if (item.functionValue == null || item.functionValue?.gearValue == null || (item.functionValue?.modeType == 1) || (workMode.modeValue == item.functionValue?.gearValue)) {
                        return index
                    }
                }
            }
        }
        return -1
    }

    /**
     * 寻找异常状态
     */
    fun getAbnormalState(abnormalStateCode: Int): Pair<AbnormalStateItem?, Boolean> {
        // The lookup and rule give (null, true) when nothing matches or the config is absent. A
        // match with canOpAll 0 yields false; canOpAll 1 or null yields true. Only the false case
        // blocks modes, the seek bar and the toggle.
        val abnormalStateItem =
            skuSharedVM.repo.config.skuExceptionConfigLiveData.value?.firstOrNull {
                it.config?.funcCode == abnormalStateCode
            }
        val abnormalStateCanOp =
            !(abnormalStateItem != null && abnormalStateItem.functionValue != null && abnormalStateItem.functionValue?.canOpAll != null && abnormalStateItem.functionValue?.canOpAll != 1)
        GovLog.v(tag) {
            "abnormalState=${abnormalStateItem.toJson()} stateCanOp=$abnormalStateCanOp"
        }
        return Pair(abnormalStateItem, abnormalStateCanOp)
    }

    /**
     * Same lookup and canOp rule as getAbnormalState, applied to the device status config list.
     */
    private fun getDeviceStatus(deviceStatusCode: Int): Pair<DeviceStatusItem?, Boolean> {
        GovLog.v(tag) {
            "skuDeviceStatusConfigLiveData=${skuSharedVM.repo.config.skuDeviceStatusConfigLiveData.value?.toJson()}"
        }
        val deviceStatusItem =
            skuSharedVM.repo.config.skuDeviceStatusConfigLiveData.value?.firstOrNull {
                it.config?.funcCode == deviceStatusCode
            }
        val deviceStatusCanOp =
            !(deviceStatusItem != null && deviceStatusItem.functionValue != null && deviceStatusItem.functionValue?.canOpAll != null && deviceStatusItem.functionValue?.canOpAll != 1)
        GovLog.v(tag) {
            "deviceStatusItem=${deviceStatusItem.toJson()} deviceStatusCanOp=$deviceStatusCanOp"
        }
        return Pair(deviceStatusItem, deviceStatusCanOp)
    }

    /**
     * 重置所有展示的value
     */
    internal fun resetDataValues(list: List<DataItem>): List<DataItem> {
        // Mutates the items in place and returns the same list. Codes 1 to 5 are shown as "--",
        // and any other code, such as 6, keeps its value.
        list.forEach {
            when (it.config?.funcCode) {
                1, 2, 3, 4, 5 -> {
                    it.value = "--"
                }
            }
        }
        return list
    }

    /**
     * isSelf true uses the built-in sensor capabilities; false uses the peripheral ones.
     */
    private fun getDataSet(isSelf: Boolean) =
        if (isSelf) getSelfDataSet() else getPeripheralDataSet()

    /**
     * Works on a copy of dataItems. A missing peripheral config yields an empty list. A bind
     * record that is null, not bound or has an empty address falls back to the built-in sensor
     * set.
     */
    private fun getPeripheralDataSet(): MutableList<DataItem> {
        val peripheralData = mutableListOf<DataItem>()
        peripheralData.addAll(dataItems)
        val bindDeviceOptions =
            skuSharedVM.repo.config.skuSupportPeripheralLiveData.value
        if (bindDeviceOptions == null) {
            //过滤全部
            GovLog.e {
                "normalBindDataOptions=null filter all"
            }
            peripheralData.clear()
            return peripheralData
        } else {
            val bindDevice = skuSharedVM.repo.bindDevice.value
            if (bindDevice == null || bindDevice.isBind.isFalse() || bindDevice.address.isEmpty()) {
                //没绑定设备
                GovLog.e {
                    "controlMqtt get bindDevice error"
                }
                return getSelfDataSet()
            } else {
                // Each capability flag that is null or 0 removes its reading, and any other value
                // keeps it.
                var filterA = bindDeviceOptions.functionValue?.supportPm25 == null || bindDeviceOptions.functionValue?.supportPm25 == 0
                if (filterA) {
                    //过滤pm2.5
                    peripheralData.removeIf {
                        it.config?.funcCode == 5
                    }
                }
                var filterB = bindDeviceOptions.functionValue?.supportHum == null || bindDeviceOptions.functionValue?.supportHum == 0
                if (filterB) {
                    //过滤湿度
                    peripheralData.removeIf {
                        it.config?.funcCode == 2
                    }
                }
                var filterC = bindDeviceOptions.functionValue?.supportTem == null || bindDeviceOptions.functionValue?.supportTem == 0
                if (filterC) {
                    //过滤温度
                    peripheralData.removeIf {
                        it.config?.funcCode == 1
                    }
                }
                // Both derived filters share one condition. Lacking either humidity or temperature
                // removes codes 3, 4 and 6. For example, supportTem 1 with supportHum 0 removes 2,
                // 3, 4 and 6, keeps 1, and keeps 5 only if PM2.5 is supported.
                var filterD = filterB || filterC
                var filterE = filterB || filterC
                if (filterD) {
                    //过滤时分秒
                    peripheralData.removeIf {
                        when (it.config?.funcCode) {
                            3, 4 -> true
                            else -> {
                                false
                            }
                        }
                    }
                }
                if (filterE) {
                    //过滤摄氏度
                    peripheralData.removeIf {
                        it.config?.funcCode == 6
                    }
                }
                GovLog.w(tag) {
                    "peripheralBindDataSet filterA (pm2.5): $filterA filterB (hum): $filterB filterC (tem): $filterC filterD (hum or tem): $filterD filterE (hum or tem): $filterE"
                }
                return peripheralData
            }
        }
    }

    /**
     * Same capability filtering as the peripheral set, but with no bind check; a missing sensor
     * config yields an empty list.
     */
    private fun getSelfDataSet(): MutableList<DataItem> {
        val selfData = mutableListOf<DataItem>()
        selfData.addAll(dataItems)
        val bindDeviceOptions =
            skuSharedVM.repo.config.skuSupportSensorLiveData.value
        if (bindDeviceOptions == null) {
            //过滤全部
            selfData.clear()
            GovLog.e {
                "selfBindDataOptions=null filter all"
            }
            return selfData
        } else {
            var filterA = bindDeviceOptions.functionValue?.supportPm25 == null || bindDeviceOptions.functionValue?.supportPm25 == 0
            if (filterA) {
                //过滤pm2.5
                selfData.removeIf {
                    it.config?.funcCode == 5
                }
            }
            var filterB = bindDeviceOptions.functionValue?.supportHum == null || bindDeviceOptions.functionValue?.supportHum == 0
            if (filterB) {
                //过滤湿度
                selfData.removeIf {
                    it.config?.funcCode == 2
                }
            }
            var filterC = bindDeviceOptions.functionValue?.supportTem == null || bindDeviceOptions.functionValue?.supportTem == 0
            if (filterC) {
                //过滤温度
                selfData.removeIf {
                    it.config?.funcCode == 1
                }
            }
            var filterD = filterB || filterC
            var filterE = filterB || filterC
            if (filterD) {
                //过滤时分秒
                selfData.removeIf {
                    when (it.config?.funcCode) {
                        3, 4 -> true
                        else -> {
                            false
                        }
                    }
                }
            }
            if (filterE) {
                //过滤摄氏度
                selfData.removeIf {
                    it.config?.funcCode == 6
                }
            }
            GovLog.w(tag) {
                "selfBindDataSet filterA (pm2.5): $filterA filterB (hum): $filterB filterC (tem): $filterC  filterD (hum or tem): $filterD filterE (hum or tem): $filterE"
            }
            return selfData
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initObserver() {
        val component = this
        // LiveData observers stay for the activity's life, so they are added once, not on each
        // start.
        skuSharedVM.repo.config.skuModeConfigLiveData.observe(mActivity, ModeConfigObserver(component))
        // Until this config arrives, every refresh produces an empty grid.
        skuSharedVM.repo.config.skuDataConfigLiveData.observe(mActivity, DataConfigObserver(component))
        skuSharedVM.repo.config.skuImgUrlLiveData.observe(mActivity, SkuImageObserver(component))
        skuSharedVM.repo.config.skuDeviceStatusConfigLiveData.observe(mActivity, WorkCenterVisibilityObserver(component))
        // A second observer on the same LiveData re-evaluates the status view whenever the config
        // changes. It passes the repo's modeId, except that a modeId of 1 is looked up as code 0.
        skuSharedVM.repo.config.skuDeviceStatusConfigLiveData.observe(mActivity) {
            GovLog.v(tag) {
                "skuDeviceStatusConfigLiveData=${skuSharedVM.repo.config.skuDeviceStatusConfigLiveData.value?.toJson()}"
            }
            if (skuSharedVM.repo.modeId.value != 1) {
                checkEnable4DeviceState(skuSharedVM.repo.modeId.value)
            } else {
                checkEnable4DeviceState(0)
            }
        }
        // Each child launch collects independently, so a slow or suspended collector does not hold
        // up the others.
        mActivity.launchRepeatOnLifecycle(Lifecycle.State.STARTED) {
            launch { observeAbnormalState() }
            launch { observeWorkMode() }
            launch { observeHeartInfo() }
            launch { collectSensorInfo(component) }
            launch { observeBindDevice() }
            // A null switch state is treated as off, which greys out modes, the seek bar and the
            // logo.
            launch { observeSwitchState() }
            launch { observeDeviceState() }
        }
    }

    override fun initView() {
        mBinding.tvErrorTips.setSingleClick {
            // The tip only reacts by toasting when the current abnormal state forbids operation;
            // otherwise the tap does nothing.
            if (!getAbnormalState(skuSharedVM.repo.modeId.value).second) {
                GovToast.showToastById(R.string.contact_the_device_first)
            }
        }
        mBinding.ivDeviceToggle.setSingleClick {
            // When the switch state is on the toggle always switches. Otherwise it switches unless
            // a configured abnormal state forbids operation.
            if (skuSharedVM.repo.switchState.value == true) {
                skuSharedVM.switchOnOff()
            } else {
                val pair = getAbnormalState(skuSharedVM.repo.modeId.value)
                pair.first?.let {
                    if (pair.second) {
                        skuSharedVM.switchOnOff()
                    }
                } ?: kotlin.run {
                    skuSharedVM.switchOnOff()
                }
            }
        }

        // The picked index becomes the gear, while the mode code comes from the item matching the
        // current work mode. For example, if that item sits at index 2 with funcCode 7 and the
        // user picks 3, WorkMode(7, 3, "gear_3") is sent. With no match, selectedPosition is set
        // to -1 and nothing is sent.
        mBinding.gearOperateSeekBar.setListener { index, _ ->
            AnalyticsRecorder.recordUseCount(skuSharedVM.devInfo.sku, "gear_" + index)
            val selected = skuSharedVM.repo.workMode.value
            val preSee = findCurrentMode(selected)
            modeAdapter?.selectedPosition = preSee
            if (preSee != -1) {
                val item = modeAdapter?.getItem(preSee)
                skuSharedVM.sendMode(WorkMode(item?.config?.funcCode ?: 0, index, "gear_" + index))
            }
        }
        // The adapters are created only here, which is what lets the update methods above take
        // effect.
        initModeRecycler()
        initDataRecycler()
    }

    private fun initModeRecycler() {
        modeAdapter = HomeAppliancesModeAdapter()
        modeAdapter?.setOnItemClickListener { _, _, position ->
            val item = modeAdapter?.data?.get(position)
            // A tap passes several checks in order. A disabled abnormal flag ignores it. A missing
            // binding shows a toast, with separate text for deviceType 1. A disabled switch flag
            // ignores it. Only a tap that passes all of them records analytics and sends the mode,
            // with gear defaulting to 0.
            if (item != null && item.abnormalStateEnable) {
                if (!item.bindDeviceEnable) {
                    if (item.functionValue?.deviceType == 1) {
                        GovToast.showToastById(R.string.device_mode_can_not_click_tips4air)
                    } else {
                        GovToast.showToastById(R.string.device_mode_can_not_click_tips)
                    }
                } else if (item.switchStateEnable) {
                    AnalyticsRecorder.recordUseCount(
                        skuSharedVM.devInfo.sku,
                        "mode_" + item.config?.analyticName()
                    )
                    skuSharedVM.sendMode(
                        WorkMode(
                            item.config?.funcCode ?: 0,
                            item.functionValue?.gearValue ?: 0,
                            item.config?.analyticName()
                        )
                    )
                }
            }
        }
        mBinding.rvRunMode.addItemDecoration(modeItemDecoration)
        mBinding.rvRunMode.adapter = modeAdapter
    }

    private fun initDataRecycler() {
        dataAdapter = HomeAppliancesDataAdapter()
        // Readings are laid out two per row.
        val layoutManager =
            GridLayoutManager(mActivity, 2)
        mBinding.rvData.layoutManager = layoutManager
        mBinding.rvData.addItemDecoration(dataItemDecoration)
        mBinding.rvData.adapter = dataAdapter
    }

    fun setGearSeekBarEnable() {
        //异常状态
        val abnormal = getAbnormalState(skuSharedVM.repo.modeId.value)
        //校准状态
        val calibration = skuSharedVM.repo.switchState.value
        // The bar is enabled only when the current abnormal state allows operation and the switch
        // state is on; otherwise it is disabled and dimmed to 0.2.
        val command = abnormal.second && calibration.isTrue()
        GovLog.i(tag) {
            "setGearSeekBarEnable command=$command"
        }
        mBinding.gearOperateSeekBar.alpha = if (command) 1f else 0.2f
        mBinding.gearOperateSeekBar.isEnabled = command
    }

    /**
     * 更新界面
     */
    @SuppressLint("NotifyDataSetChanged")
    internal fun refreshDataUI(data: List<DataItem>) {
        // Replaces the adapter contents wholesale. The time text and icon are shown only when at
        // least one reading remains.
        dataAdapter?.data?.clear()
        dataAdapter?.data?.addAll(data)
        dataAdapter?.notifyDataSetChanged()
        mBinding.tvTime.visibleByBoolean(data.isNotEmpty())
        mBinding.ivTimeLogo.visibleByBoolean(data.isNotEmpty())
    }

    internal fun refreshDataUI(sensorInfo: SensorInfo) {
        GovLog.v(tag) {
            "refreshDataUI=$sensorInfo"
        }
        // A non-empty filtered set is handed to the sensor refresh coroutine. An empty one goes
        // straight to the list overload, which clears the grid and hides the time views.
        getDataSet(sensorInfo.isSensor).let { data ->
            if (data.isNotEmpty()) {
                globalScope.launch { refreshSensorUi(sensorInfo, data) }
            } else refreshDataUI(data)
        }
    }

    internal fun refreshDataUI(heartInfo: HeartInfo) {
        GovLog.v(tag) {
            "refreshDataUI=${heartInfo.toJson()}"
        }
        // Same routing as the sensor overload, keyed on the heartbeat's isSensor flag.
        getDataSet(heartInfo.isSensor).let { data ->
            if (data.isNotEmpty()) {
                globalScope.launch { refreshHeartUi(heartInfo, data) }
            } else refreshDataUI(data)
        }
    }
}
