/*
 * Logs the close-all marker, then hands closing to suspendClose with initStop passed through
 * unchanged.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.pad.base.core.logger.GovLog

internal suspend fun BleConcurrentMgr.closeAllBody(initStop: Boolean) {
    GovLog.debug(BleConcurrentMgr.logTag, CloseAllMessage())
    BleConcurrentMgr.suspendClose(initStop)
}
