/*
 * Base of every command. Subclasses name the command, may raise the version above its default of
 * 0, and may supply their own write JSON to replace the default AbsCmdWrite envelope.
 */
package com.lanronia.ctlchannel.iot.cmd;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public abstract class AbsCmd {
    /**
     * @return cmd
     */
    abstract public String getCmd();

    /**
     * @return cmdVersion default == 0
     */
    public int getCmdVersion() {
        return 0;
    }

    /**
     *    子类自定义Json字符串
     */
    @Nullable
    public String getCmdWriteJson(String transaction, String accountTopic, AbsCmd data) {
        // Both null and an empty string make Write fall back to the default envelope.
        return null;
    }

    public boolean isHadData() {
        return false;
    }
}
