/*
 * Write-only controller (write true, singlePackage false) with proType -93, so onResult passes
 * replies to multipleResult. That method reads the status byte at resultPos(), which is 2 by
 * default through defResultPos, and reports success when the byte is 0. Read payloads are null,
 * and sendInterval defaults to 300.
 */
package com.lanronia.ctlchannel.controller;

public abstract class AbsMultipleControllerV1 extends AbsController {
    protected static int protocol_version_0 = 0;
    protected static int protocol_version_1 = 1;

    protected String bleAddress;
    protected Integer defResultPos = 2;

    public AbsMultipleControllerV1() {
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

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        return true;
    }

    public abstract AbsMultipleControllerV1 copy(String bleAddress);

    @Override
    public boolean singleResult(byte[] values) {
        return true;
    }

    public abstract boolean writeResult(boolean result);

    public int resultPos() {
        return defResultPos;
    }

    /**
     * For example, {a, b, 0} gives writeResult(true) and {a, b, 1} gives false; a subclass can
     * move the status byte by overriding resultPos or changing defResultPos.
     */
    @Override
    public boolean multipleResult(byte[] values) {
        byte result = values[resultPos()];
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
