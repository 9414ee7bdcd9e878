/*
 * Builds the loadParser log line that names the forced script instance.
 */
package com.lanronia.pad.biz.device.ui.repo

internal class LoadParserForceInstanceLog(
    private val forceScriptInstance: String
) : () -> String {
    override fun invoke(): String =
        "loadParser() forceInstance=[$forceScriptInstance]"
}
