/*
 * Logs the decoded switch value and sets onOffState to true only for 1; null leaves it unchanged.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.core.logger.GovLog

class LoadParserSwitchAction(
    private val toObject:Any?,
    private val repo: LightRepository
) {
    fun run() {
        val info = toObject as Int?
        GovLog.warn(repo.tag, LoadParserSwitchLog(info))
        info?.let {
            repo.onOffState.value = it==1
        }
    }
}
