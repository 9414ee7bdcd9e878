/*
 * Command named "brightness" that carries one integer value, read back by getBrightness; @Keep
 * stops shrinking tools from removing or renaming it, so JSON parsing into it still works.
 */
package com.lanronia.ctlchannel.iot.protype.v0;

import androidx.annotation.Keep;

import com.lanronia.ctlchannel.iot.cmd.AbsCmd;

@Keep
public class CmdBrightness extends AbsCmd {
    private int val;

    public CmdBrightness(int val) {
        this.val = val;
    }

    public int getBrightness() {
        return val;
    }

    @Override
    public String getCmd() {
        return "brightness";
    }
}
