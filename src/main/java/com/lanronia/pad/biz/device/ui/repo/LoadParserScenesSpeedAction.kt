/*
 * Logs the decoded ScenesSpeedMode and stores it in repo.scenesSpeedMode; a null value is logged
 * but leaves the stored mode unchanged.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.device.ui.viewMode.ScenesSpeedMode

class LoadParserScenesSpeedAction(
    private val toObject:Any?,
    private val repo: LightRepository
) {
    fun run() {
        val info = toObject as ScenesSpeedMode?
        GovLog.verbose(repo.tag, LoadParserScenesSpeedLog(info))
        info?.let {
            repo.scenesSpeedMode.value = it
        }
    }

}
