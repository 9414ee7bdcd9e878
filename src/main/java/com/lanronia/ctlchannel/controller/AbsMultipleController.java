/*
 * Controller with singlePackage false, so onResult sends every valid reply to multipleResult,
 * while the subclass chooses the write flag. proType is -95 for writes and -94 for reads, and a
 * read sends one byte holding protocolVersion, 0 by default.
 */
package com.lanronia.ctlchannel.controller;

public abstract class AbsMultipleController extends AbsController {

    protected String bleAddress;

    public AbsMultipleController(boolean write) {
        super(write, false);
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    @Override
    public byte getProType() {
        return isWrite() ? (byte) -95 : (byte) -94;
    }

    public abstract byte getCommandType();

    public byte protocolVersion() {
        return 0;
    }

    @Override
    public abstract boolean parseValidBytes(byte[] bytes);

    public abstract AbsMultipleController copy(String bleAddress);

    @Override
    public boolean singleResult(byte[] values) {
        return true;
    }

    public abstract boolean writeResult(boolean result);


    /**
     * A write succeeds when byte 2 is 0; for example, {a, b, 0} gives writeResult(true). A write
     * reply shorter than three bytes throws ArrayIndexOutOfBoundsException. Reads go to
     * parseValidBytes instead.
     */
    @Override
    public boolean multipleResult(byte[] values) {
        if (isWrite()) {
            return writeResult(values[2] == 0);
        } else {
            return parseValidBytes(values);
        }
    }

    @Override
    public byte[] getReadValues() {
        return translate2Read();
    }

    public byte[] translate2Read() {
        return new byte[]{
                protocolVersion()
        };
    }

}
