/*
 * Mutable holder of one command's outcome: whether it succeeded, whether it was a write, its
 * commandType and proType bytes, and an extra string. The constructor makes no checks, so extra
 * may be null.
 */
package com.lanronia.ctlchannel.controller;

public class ResultBean {
    private boolean suc;
    private boolean write;
    private byte commandType;
    private byte proType;
    private String extra;

    /**
     * Takes commandType before proType, the reverse of the parameter order in
     * IController.isSameController, so mind the order when passing both bytes.
     */
    public ResultBean(boolean suc, boolean write, byte commandType, byte proType,String extra) {
        this.suc = suc;
        this.write = write;
        this.commandType = commandType;
        this.proType = proType;
        this.extra = extra;
    }

    public boolean isSuc() {
        return suc;
    }

    public boolean isWrite() {
        return write;
    }

    public byte getCommandType() {
        return commandType;
    }

    public byte getProType() {
        return proType;
    }

    public String getExtra() {
        return extra;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setWrite(boolean write) {
        this.write = write;
    }

    public void setCommandType(byte commandType) {
        this.commandType = commandType;
    }

    public void setProType(byte proType) {
        this.proType = proType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
