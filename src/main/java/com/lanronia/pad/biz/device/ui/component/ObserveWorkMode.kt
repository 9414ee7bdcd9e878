/*
 * Follows the repository's work mode stream and, for each value, marks the matching mode in the
 * adapter and sets up the gear seek bar for it. The adapter data filled by the mode config
 * observer must already be there for findCurrentMode to find a match. Each early return@collect
 * ends only the current emission, and collection then goes on with the next one.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.base.utils.ext.visibleByBoolean

suspend fun HomeAppliancesComponent.observeWorkMode() {
    skuSharedVM.repo
        .workMode
        .collect {
            GovLog.verbose(tag) {
                "监听模式变化 -->${toJson(it)}" +
                    "  mode List = [${modeAdapter?.data?.let { data -> toJson(data) }}]"
            }
            val checkedModeItemIndex = findCurrentMode(it)
            // The selection is set and redrawn even for -1, so a mode with no match clears any
            // earlier highlight before the return.
            modeAdapter?.selectedPosition = checkedModeItemIndex
            modeAdapter?.notifyDataSetChanged()
            if (checkedModeItemIndex == -1) return@collect
            val modeItem =
                modeAdapter?.getItem(checkedModeItemIndex)
            modeItem?.apply {
                // A null functionValue or needTip hides the tip.
                mBinding.tvRunTips.visibleByBoolean(functionValue?.needTip == 1)
                mBinding.gearOperateSeekBar.apply {
                    if (functionValue == null) {
                        gone()
                        return@collect
                    }
                    // A modeType of 0 hides the seek bar the same way as having no functionValue.
                    if (functionValue?.modeType == 0) {
                        gone()
                        return@collect
                    }
                    updateGearRange(
                        functionValue?.minValue ?: 1,
                        functionValue?.maxValue ?: 9)
                    if (functionValue?.deviceType == 3) {
                        //加湿器Sku
                        setGearIcon(
                            R.mipmap.humidifier_icon_gear_1_un,
                            R.mipmap.humidifier_icon_gear_8_un,
                            R.mipmap.humidifier_icon_gear_1,
                            R.mipmap.humidifier_icon_gear_8)
                    }
                    modeAdapter?.data?.run {
                        // Writes the reported modeValue back into the stored item, so the
                        // adapter's copy matches the device.
                        this[checkedModeItemIndex]?.functionValue?.gearValue =
                            it.modeValue
                    }
                    updateGearNum(it.modeValue)
                    visible()
                }
            }
        }
}
