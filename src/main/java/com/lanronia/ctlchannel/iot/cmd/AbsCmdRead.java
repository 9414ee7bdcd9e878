/*
 * Message body for read requests, serialized inside Read. Its type is fixed at 0, while
 * AbsCmdWrite uses 1.
 */
package com.lanronia.ctlchannel.iot.cmd;

import androidx.annotation.Keep;

@Keep
public class AbsCmdRead {
    private int type = 0;

    public String transaction;
    public String accountTopic;

    public String cmd;
    public int cmdVersion;

    /**
     * Null when built by the four-argument constructor. Read's AbsCmd overload puts the command
     * object itself here.
     */
    public Object data;

    public AbsCmdRead(String transaction, String accountTopic, String cmd, int cmdVersion) {
        this.transaction = transaction;
        this.accountTopic = accountTopic;
        this.cmd = cmd;
        this.cmdVersion = cmdVersion;
    }

    public AbsCmdRead(String transaction, String accountTopic, String cmd, int cmdVersion, Object data) {
        this.transaction = transaction;
        this.accountTopic = accountTopic;
        this.cmd = cmd;
        this.cmdVersion = cmdVersion;
        this.data = data;
    }
}
