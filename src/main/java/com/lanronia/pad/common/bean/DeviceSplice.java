/*
 * Serializable device record holding a sku, device id, name, software version and join state. The
 * no-argument constructor sets every string to empty, and because those fields are final and have
 * no setters, only Java deserialization, which restores final fields from the stream, can give
 * them other values. Of all the fields, only joinState can be changed by code.
 */
package com.lanronia.pad.common.bean;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class DeviceSplice
implements Serializable {
    @NotNull
    private final String sku;
    @NotNull
    private final String device;
    @NotNull
    private final String deviceName;
    /**
     * Starts at 0, the int default; setJoinState stores any value without checks.
     */
    private int joinState;
    @NotNull
    private final String versionSoft;

    public DeviceSplice() {
        this.sku = "";
        this.device = "";
        this.deviceName = "";
        this.versionSoft = "";
    }

    @NotNull
    public final String getDevice() {
        return this.device;
    }

    @NotNull
    public final String getDeviceName() {
        return this.deviceName;
    }

    public final int getJoinState() {
        return this.joinState;
    }

    @NotNull
    public final String getSku() {
        return this.sku;
    }

    @NotNull
    public final String getVersionSoft() {
        return this.versionSoft;
    }

    public final void setJoinState(int joinState) {
        this.joinState = joinState;
    }
}
