/*
 * Status command with no fields, default version 0 and the default write envelope.
 */
package com.lanronia.ctlchannel.iot.cmd;

public class CmdStatus extends AbsCmd {
    @Override
    public String getCmd() {
        return Cmd.status;
    }
}
