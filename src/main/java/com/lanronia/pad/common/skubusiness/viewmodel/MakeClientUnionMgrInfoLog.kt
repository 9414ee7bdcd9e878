/*
 * Lazy log message for makeClientUnionMgr. The device info is turned into JSON only when the
 * message is invoked.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.common.db.table.DeviceInfo

internal class MakeClientUnionMgrInfoLog(private val deviceInfo: DeviceInfo) : () -> String {
    override fun invoke(): String {
        return "makeClientUnionMgr DeviceInfo=${deviceInfo.toJson()}"
    }
}
