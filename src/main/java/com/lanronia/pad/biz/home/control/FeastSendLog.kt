/*
 * Logs OneClickSendMgr.feastRuleMap as JSON, read at the moment of invocation.
 */
package com.lanronia.pad.biz.home.control

import com.lanronia.pad.base.utils.ext.toJson

private object FeastSendLog : () -> String {
    override fun invoke() = "--------------sendFeast:${OneClickSendMgr.feastRuleMap.toJson()}"
}
