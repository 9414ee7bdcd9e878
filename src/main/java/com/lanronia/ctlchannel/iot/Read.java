/*
 * Builds JSON read requests. Each overload fills an AbsCmdRead, whose type is 0, and serializes it
 * wrapped in a Read whose only field is msg. The request carries the transaction, account topic,
 * command name, version and optional data.
 */
package com.lanronia.ctlchannel.iot;

import androidx.annotation.Keep;

import com.lanronia.ctlchannel.iot.cmd.AbsCmd;
import com.lanronia.ctlchannel.iot.cmd.AbsCmdRead;
import com.lanronia.pad.base.utils.json.JsonUtils;

@Keep
public final class Read {

    private AbsCmdRead msg;

    /**
     * Takes the name and version from cmd and also passes cmd itself as the data payload.
     */
    public static String getReadMsg(String transaction, String accountTopic, AbsCmd cmd) {
        AbsCmdRead absCmdRead = new AbsCmdRead(transaction, accountTopic, cmd.getCmd(),
                cmd.getCmdVersion(), cmd);
        return JsonUtils.toJson(new Read(absCmdRead));
    }

    /**
     * Leaves data null because it uses the four-argument AbsCmdRead constructor.
     */
    public static String getReadMsg(String transaction, String accountTopic, String cmd, int cmdVersion) {
        AbsCmdRead absCmdRead = new AbsCmdRead(transaction, accountTopic, cmd,
                cmdVersion);
        return JsonUtils.toJson(new Read(absCmdRead));
    }

    public static String getReadMsg(String transaction, String accountTopic, String cmd, int cmdVersion, Object data) {
        AbsCmdRead absCmdRead = new AbsCmdRead(transaction, accountTopic, cmd,
                cmdVersion, data);
        return JsonUtils.toJson(new Read(absCmdRead));
    }


    /**
     * Private, so instances come only from the getReadMsg factories.
     */
    private Read(AbsCmdRead msg) {
        this.msg = msg;
    }

    public AbsCmdRead getMsg() {
        return msg;
    }
}
