/*
 * Default envelope for write commands, with type fixed at 1.
 */
package com.lanronia.ctlchannel.iot.cmd;

import androidx.annotation.Keep;

@Keep
public class AbsCmdWrite {
    protected int type = 1;
    protected String transaction;
    protected String accountTopic;
    protected String cmd;
    protected int cmdVersion;
    protected AbsCmd data;

    /**
     * cmd and cmdVersion are copied from data, so data must not be null. The whole command object
     * is also kept as the payload.
     */
    public AbsCmdWrite(String transaction, String accountTopic, AbsCmd data) {
        this.transaction = transaction;
        this.accountTopic = accountTopic;
        this.data = data;
        this.cmdVersion = data.getCmdVersion();
        this.cmd = data.getCmd();
    }
}
