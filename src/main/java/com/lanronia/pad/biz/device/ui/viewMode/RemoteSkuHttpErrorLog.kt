/*
 * Formats the captured throwable's message into an HTTP error line; a null message prints as
 * "null".
 */
package com.lanronia.pad.biz.device.ui.viewMode

internal class RemoteSkuHttpErrorLog(val e: Throwable) : () -> String {
    override fun invoke(): String {
        return "http request error:${e.message}"
    }

}
