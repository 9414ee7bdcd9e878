/*
 * Holds the shared default timeout, 60 * 1000 ms, that is 60 seconds.
 */
package com.lanronia.pad.common.skubusiness.model;

public final class ConstantKt {
    public static final long defaultTimeoutMillis = 60 * 1000;
}
