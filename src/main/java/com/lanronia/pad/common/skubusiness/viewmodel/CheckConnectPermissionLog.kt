/*
 * Lazy log message marking the check of required permissions and switches before connecting.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

internal object CheckConnectPermissionLog : () -> String {
    override fun invoke(): String {
        return "连接前检查必要的权限及开关---"
    }
}
