/*
 * Logs the decoded index and, when it is not null, writes it to repo.selectedIndex.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.core.logger.GovLog

class LoadParserSelectedIndexAction(
    private val toObject:Any?,
    private val repo: LightRepository
) {
    fun run() {
        val info = toObject as Int?
        GovLog.warn(repo.tag, LoadParserBrightnessLog(info))
        info?.let {
            repo.selectedIndex.value = it
        }
    }

}
