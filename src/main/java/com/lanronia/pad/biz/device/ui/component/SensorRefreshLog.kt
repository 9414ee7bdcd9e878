/*
 * Builds an IoT sensor refresh log message when invoked, embedding the full SensorInfo as JSON
 * text.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.script.bean.SensorInfo

internal class SensorRefreshLog(private val info: SensorInfo) : () -> String {

    override fun invoke(): String {
        return "refreshDataUI() called iot刷新 = [${info.toJson()}]"
    }
}
