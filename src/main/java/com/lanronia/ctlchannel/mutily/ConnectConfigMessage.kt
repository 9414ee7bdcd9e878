/*
 * On each invoke, serializes the current BleConcurrentMgr config to JSON for a log line.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.pad.base.utils.ext.toJson

object ConnectConfigMessage : () -> String {
    override fun invoke(): String {
        return "---当前连接配置：${BleConcurrentMgr.config.toJson()}"
    }
}
