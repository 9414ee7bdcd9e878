/*
 * Builds an IOT send log line by serializing the rule list to JSON only when invoked.
 */
package com.lanronia.pad.biz.home.control

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.home.bean.SkuExecRule

internal class SendIotCommandLog(private val sendList: List<SkuExecRule>) : () -> String {
    override fun invoke(): String = "sendIot：" + sendList.toJson() + " "
}
