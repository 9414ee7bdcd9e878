/*
 * Turn command whose only state is val: 1 for on, 0 for off.
 */
package com.lanronia.ctlchannel.iot.cmd;

import androidx.annotation.Keep;

@Keep
public class CmdTurn extends AbsCmd {
    private static final int cmd_turn_on = 0x01;
    private static final int cmd_turn_off = 0;

    /**
     * Set once in the constructor from the boolean.
     */
    int val;

    public CmdTurn(boolean turn) {
        this.val = turn ? cmd_turn_on : cmd_turn_off;
    }

    @Override
    public String getCmd() {
        return Cmd.turn;
    }
}
