/*
 * Checked exception carrying a scan error code, which it also puts in its message.
 */
package com.lanronia.ble.scan;

import androidx.annotation.Keep;

@Keep
public final class ScanFailedException extends Exception {
    private final int errorCode;

    public ScanFailedException(int errorCode) {
        super("Scan failed. errorCode = " + errorCode);
        this.errorCode = errorCode;
    }
}
