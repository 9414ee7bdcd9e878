/*
 * Rebuilds the run-mode grid whenever the mode config list changes by choosing a column count,
 * replacing the spacing decoration and refilling the mode adapter. The decoration is kept on the
 * component so the next emission can remove it.
 */
package com.lanronia.pad.biz.device.ui.component

import androidx.recyclerview.widget.GridLayoutManager

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.getDp2Int
import com.lanronia.pad.biz.device.bean.homeAppliances.ModeItem
import com.lanronia.pad.biz.device.ui.GridSpaceItemDecoration
import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

class ModeConfigObserver(private val component: HomeAppliancesComponent) :
    (List<SkuFunctionConfig>) -> Unit {
    override fun invoke(it: List<SkuFunctionConfig>) {
        GovLog.warn(component.tag) { "==device== initObserver() skuModeConfig :${it.size}" }
        // Sizes 1, 2 and 4 fill two columns evenly (4 modes give two rows of two); any other size,
        // including 0, gets three columns.
        val spanCount = when (it.size) {
            1, 2, 4 -> {
                2
            }
            else -> {
                3
            }
        }
        component.mBinding.rvRunMode.layoutManager = GridLayoutManager(component.activity, spanCount)
        // Removing the old decoration before adding the new one stops spacings from stacking up on
        // repeated emissions.
        component.mBinding.rvRunMode.removeItemDecoration(component.modeItemDecoration)
        component.modeItemDecoration = GridSpaceItemDecoration(
            spanCount,
            if (spanCount == 2) 16.getDp2Int() else 22.getDp2Int(),
            16.getDp2Int())
        component.mBinding.rvRunMode.addItemDecoration(component.modeItemDecoration)
        val modeItems = arrayListOf<ModeItem>()
        // If modeAdapter is null, only the layout and decoration change and no items are loaded.
        component.modeAdapter?.data?.clear()
        it.forEach {
            modeItems.add(ModeItem(it))
        }
        component.modeAdapter?.data?.addAll(modeItems)
        component.modeAdapter?.notifyDataSetChanged()
    }
}
