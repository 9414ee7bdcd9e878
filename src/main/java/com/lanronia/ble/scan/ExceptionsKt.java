/*
 * Holds one shared constant, a scan retry limit of 6.
 */
package com.lanronia.ble.scan;

public final class ExceptionsKt {
    public static final int maxScanRetries = 6;
}
