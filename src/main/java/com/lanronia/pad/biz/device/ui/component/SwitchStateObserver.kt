/*
 * Collects the nullable switch state and, for each value, updates the toggle icon and re-checks
 * mode enablement. For non-null values it also writes the state to the database on the IO
 * dispatcher. Because collect suspends until the write returns, states are persisted one at a time
 * in arrival order.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.ctlchannel.utils.isTrue
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.common.db.GovDatabaseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeAppliancesComponent.observeSwitchState() {
    skuSharedVM.repo.switchState.collect {
        GovLog.verbose(tag) { "initObserver() called 开关切换 $it" }

        val imgRes = if (it.isTrue()) R.mipmap.light_switch_on else R.mipmap.light_switch_off
        mBinding.ivDeviceToggle.setImageDrawable(ResUtil.getDrawableOrNull(activity, imgRes))

        // A null state is passed as false here.
        checkModeEnable4switchState(it == true)

        // Persist the switch state for the current device off the main thread
        it?.let {
            // Read before switching dispatchers, so both writes use the same sku and device.
            val info = skuSharedVM.devInfo
            withContext(Dispatchers.IO) {
                // Null states are never persisted; both records get the switch as 1 or 0 with a
                // current-millis timestamp.
                GovDatabaseManager.updateBleOnlineWithIot(
                    info.sku,
                    info.device,
                    1,
                    System.currentTimeMillis(),
                    if (it) 1 else 0,
                )

                // Each call takes its own timestamp, so the two records may differ by a few
                // milliseconds.
                GovDatabaseManager.updateIotOnline(
                    info.sku,
                    info.device,
                    1,
                    System.currentTimeMillis(),
                    if (it) 1 else 0,
                )
            }
        }
    }
}
