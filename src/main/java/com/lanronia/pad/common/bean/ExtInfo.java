/*
 * Serializable pair of nullable integer states. Each starts at -1 rather than null, so a fresh
 * instance reports -1. The setters also accept null, so readers must handle both -1 and null.
 */
package com.lanronia.pad.common.bean;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class ExtInfo
implements Serializable {
    @Nullable
    private Integer abnormalState = -1;
    @Nullable
    private Integer deviceStatus = -1;

    @Nullable
    public final Integer getAbnormalState() {
        return this.abnormalState;
    }

    @Nullable
    public final Integer getDeviceStatus() {
        return this.deviceStatus;
    }

    public final void setAbnormalState(@Nullable Integer abnormalState) {
        this.abnormalState = abnormalState;
    }

    public final void setDeviceStatus(@Nullable Integer deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
