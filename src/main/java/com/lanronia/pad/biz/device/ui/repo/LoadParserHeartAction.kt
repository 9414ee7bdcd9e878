/*
 * Applies a decoded heartbeat to the repository: it logs the HeartInfo, then sets onOffState
 * unless switchState is -1.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.script.bean.HeartInfo

class LoadParserHeartAction(
    private val toObject:Any?,
    private val repo: LightRepository
) {
    fun run() {
        val info = toObject as HeartInfo?
        GovLog.warn(repo.tag, LoadParserHeartBeatLog(info))
        info?.let {
            if(it.switchState == -1) return@let
            // switchState 1 gives true; 0 or any other value gives false.
            repo.onOffState.value = it.switchState==1
        }
    }

}
