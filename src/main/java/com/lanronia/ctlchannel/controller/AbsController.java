/*
 * Base for controllers that build one command's outgoing bytes and judge its reply. Two flags
 * fixed at construction choose the path: write decides whether getValue returns the write or the
 * read payload, and singlePackage decides whether onResult passes a reply to singleResult or
 * multipleResult. Subclasses supply the payloads, the parsing and fail; custom UUIDs are off by
 * default.
 */
package com.lanronia.ctlchannel.controller;

import androidx.annotation.Nullable;

import java.util.UUID;

public abstract class AbsController implements IController {
    protected String TAG = getClass().getSimpleName();
    private boolean write;
    private boolean singlePackage;

    public AbsController(boolean write, boolean singlePackage) {
        this.write = write;
        this.singlePackage = singlePackage;
    }

    @Override
    public byte[] getValue() {
        if (isWrite()) {
            return getWriteValues();
        } else {
            return getReadValues();
        }
    }

    public abstract boolean singleResult(byte[] values);


    public abstract boolean multipleResult(byte[] values);
    public abstract void fail();
    public abstract byte[] getWriteValues();
    public abstract byte[] getReadValues();

    public Boolean useCustomUUID() {
        return false;
    }

    @Nullable
    public UUID getCustomServiceUUID() {
        return null;
    }

    @Nullable
    public UUID getCustomCharactUUID() {
        return null;
    }

    public boolean logResult() {
        return true;
    }

    /**
     * A false result or null bytes calls fail() and returns false without parsing; otherwise the
     * chosen handler's return value becomes the result.
     */
    @Override
    public boolean onResult(boolean result, @Nullable byte[] byteArray) {
        if (!result || byteArray == null) {
            fail();
            return false;
        } else {
            if (isSinglePackage())
                return singleResult(byteArray);
            return multipleResult(byteArray);
        }
    }

    @Override
    public boolean isSinglePackage() {
        return singlePackage;
    }

    @Override
    public boolean isWrite() {
        return write;
    }

    /**
     * Both bytes must match; for example, getProType -93 with command 5 matches (-93, 5) but not
     * (-94, 5).
     */
    @Override
    public boolean isSameController(byte proType, byte commandType) {
        return getProType() == proType && getCommandType() == commandType;
    }
}
