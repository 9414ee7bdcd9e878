/*
 * Carries a StackDeviceView and a changeToBig flag as one mutable event object, each field reached
 * through a plain getter and setter.
 */
package com.lanronia.pad.biz.home.bean;

import org.jetbrains.annotations.Nullable;

public final class RefreshByMemoryEvent {

    /**
     * Starts as FALSE rather than null, but setChangeToBig accepts null, so readers still need a
     * null check before unboxing.
     */
    @Nullable
    private Boolean changeToBig = Boolean.FALSE;

    @Nullable
    private StackDeviceView stackDeviceView;

    @Nullable
    public final Boolean getChangeToBig() {
        return changeToBig;
    }

    @Nullable
    public final StackDeviceView getStackDeviceView() {
        return stackDeviceView;
    }

    public final void setChangeToBig(@Nullable Boolean bool) {
        changeToBig = bool;
    }

    public final void setStackDeviceView(@Nullable StackDeviceView stackDeviceView) {
        this.stackDeviceView = stackDeviceView;
    }
}
