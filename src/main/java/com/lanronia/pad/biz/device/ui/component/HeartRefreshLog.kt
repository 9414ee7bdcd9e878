/*
 * Builds a heartbeat-refresh log message when invoked, serializing the whole HeartInfo to JSON at
 * that moment.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.script.bean.HeartInfo

internal class HeartRefreshLog(private val info: HeartInfo) : () -> String {

    override fun invoke(): String {
        return "refreshDataUI() called 心跳刷新 = [${info.toJson()}]"
    }
}
