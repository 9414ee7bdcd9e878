/*
 * GattException with no message or status, passing null to its superclass.
 */
package com.lanronia.ctlchannel.ble;

public final class OperationInitiationFailedException extends GattException {
    public OperationInitiationFailedException() {
        super(null);
    }
}
