/*
 * Write-only controller with proType -93 whose replies go to multipleResult. Success means byte 3
 * is 0, so a reply needs at least four bytes. Subclasses add a sub-command code beside the command
 * type, read payloads are null, and sendInterval defaults to 300.
 */
package com.lanronia.ctlchannel.controller;

public abstract class AbsMultipleControllerV2 extends AbsController {
    protected static int protocol_version_0 = 0;
    protected static int protocol_version_1 = 1;

    protected String bleAddress;

    public AbsMultipleControllerV2() {
        super(true, false);
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    public abstract int protocolValue();

    @Override
    public byte getProType() {
        return -93;
    }

    public abstract byte getCommandType();

    public abstract byte getSubCommandCode();

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        return true;
    }

    public abstract AbsMultipleControllerV2 copy(String bleAddress);

    @Override
    public boolean singleResult(byte[] values) {
        return true;
    }

    public abstract boolean writeResult(boolean result);


    /**
     * For example, {a, b, c, 0} gives writeResult(true) and {a, b, c, 1} gives false.
     */
    @Override
    public boolean multipleResult(byte[] values) {
        byte result = values[3];
        return writeResult(result == 0);
    }

    @Override
    public byte[] getReadValues() {
        return null;
    }

    public long sendInterval() {
        return 300;
    }
}
