/*
 * An exception that marks a connection as closed for good, optionally carrying the underlying
 * cause.
 */
package com.lanronia.ctlchannel.ble

import java.util.concurrent.CancellationException

public class ConnectionClosedException(
        cause: Throwable? = null,
        messageSuffix: String = "",
) : CancellationException("The connection has been irrevocably closed$messageSuffix.") {
    init {
        initCause(cause)
    }
}
