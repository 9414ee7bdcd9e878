/*
 * A multiple-controller with command type 1 that carries no payload. It writes an empty byte
 * array, treats any parsed bytes and any write result as success, and does nothing on failure.
 * copy returns this same instance instead of a new one.
 */
package com.lanronia.pad.biz.device.controller;

import com.lanronia.ctlchannel.controller.AbsMultipleController;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SwitchController extends AbsMultipleController {
    public SwitchController() {
        super(false);
    }

    @Override
    public byte getCommandType() {
        return 1;
    }

    @Override
    @NotNull
    public AbsMultipleController copy(@Nullable String str) {
        return this;
    }

    @Override
    @NotNull
    public byte[] getWriteValues() {
        return new byte[0];
    }

    @Override
    public boolean parseValidBytes(@Nullable byte[] bytes) {
        return true;
    }

    @Override
    public boolean writeResult(boolean result) {
        return true;
    }

    @Override
    public void fail() {
    }


}
