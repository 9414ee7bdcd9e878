/*
 * Reports only whether the scenes Result succeeded, not its value or error.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import kotlin.Result

class SendScenesResultLog(private val result: Result<Boolean>) : () -> String {
    override fun invoke(): String {
        return "sendScenes() result:${result.isSuccess}"
    }
}
