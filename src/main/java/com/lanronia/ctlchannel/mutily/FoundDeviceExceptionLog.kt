/*
 * Log lambda that embeds this exception's toString when it is invoked.
 */
package com.lanronia.ctlchannel.mutily

internal val Exception.foundDeviceErrorLog: () -> String
    get() =
        { "startFoundDevice 响应异常 ${this}" }
