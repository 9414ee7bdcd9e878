/*
 * For each WorkState it receives, logs the state and passes its code, data, mode and state to
 * GovDatabaseManager.updateDeviceStatus on the IO dispatcher inside the view model's scope.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.lanronia.ctlchannel.utils.WorkState
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.common.db.GovDatabaseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class WorkStateObserver(private val model: MainViewModel) : (WorkState) -> Unit {
    override fun invoke(workStatus: WorkState) {
        // invoke returns at once, and each state gets its own coroutine. Nothing here orders the
        // writes, and pending ones stop when viewModelScope is cancelled.
        model.viewModelScope.launch(Dispatchers.IO) {
            GovLog.verbose(model.TAG) { "iotWorkStateLiveData workStatus=${workStatus.toJson()}" }

            GovDatabaseManager.updateDeviceStatus(
                workStatus.code,
                workStatus.data,
                workStatus.mode,
                workStatus.state
            )
        }
    }

}
