package com.lanronia.pad.biz.device.ui.component

import com.lanronia.ctlchannel.utils.isTrue
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.device.ui.repo.HomeAppliancesRepository
import com.lanronia.pad.common.db.GovDatabaseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeAppliancesComponent.observeSwitchState() {
    (viewModel.getRepository() as HomeAppliancesRepository).getSwitchState().collect {
        GovLog.verbose(tag) { "initObserver() called 开关切换 $it" }

        val imgRes = if (it.isTrue()) R.mipmap.light_switch_on else R.mipmap.light_switch_off
        binding.ivSwitch.setImageDrawable(ResUtil.getDrawableOrNull(activity, imgRes))

        // A null state counts as off here.
        checkModeSwitchState(it == true)

        // Persist the switch state for the current device off the main thread
        it?.let {
            // Device info is read before moving to the IO dispatcher.
            val info = viewModel.getDeviceInfo()
            withContext(Dispatchers.IO) {
                // Null states are never persisted; both records get the switch as 1 or 0 with a
                // current-millis entityId.
                GovDatabaseManager.updateBleOnlineWithIot(
                    sku = info.sku,
                    device = info.device,
                    bluetooth = 1,
                    entityId = System.currentTimeMillis(),
                    iotSwitch = if (it) 1 else 0,
                )

                GovDatabaseManager.updateIotOnline(
                    sku = info.sku,
                    device = info.device,
                    iot = 1,
                    entityId = System.currentTimeMillis(),
                    iotSwitch = if (it) 1 else 0,
                )
            }
        }
    }
}
