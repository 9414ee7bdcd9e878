/*
 * Serializes the DiyValue to JSON only when the message is invoked, for the sendDiy log line.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.bean.response.DiyValue

class SendDiyLog(private val diyValue: DiyValue) : () -> String {
    override fun invoke(): String {
        return "sendDiy() : diyValue = ${diyValue.toJson()}"
    }
}
