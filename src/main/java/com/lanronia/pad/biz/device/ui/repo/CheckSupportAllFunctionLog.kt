/*
 * Builds a log line reporting the six support flags captured at construction; the text is
 * assembled only when the instance is invoked as a function.
 */
package com.lanronia.pad.biz.device.ui.repo

internal class CheckSupportAllFunctionLog(
    private val supportToggle: Boolean,
    private val supportBrightness: Boolean,
    private val supportColor: Boolean,
    private val supportColorTem: Boolean,
    private val supportScenes: Boolean,
    private val supportDiy: Boolean
) : () -> String {
    override fun invoke(): String {
        return "checkSupportAllFunction() called supportToggle=$supportToggle supportBrightness=$supportBrightness supportColor=$supportColor supportColorTem=$supportColorTem" +
                "supportScenes=$supportScenes supportDiy=$supportDiy"
    }
}
