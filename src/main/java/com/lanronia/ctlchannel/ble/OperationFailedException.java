/*
 * GattException for an operation that ended with a status code; the code is kept in a field and
 * shown by name in the message.
 */
package com.lanronia.ctlchannel.ble;

public final class OperationFailedException extends GattException {
    private final int statusCode;

    public OperationFailedException(int statusCode) {
        super("status: " + GattException.Companion.gattStatusName(statusCode));
        this.statusCode = statusCode;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }
}
