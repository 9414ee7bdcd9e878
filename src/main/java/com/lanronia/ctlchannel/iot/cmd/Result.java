/*
 * Reply outcome: isSuc is true only when result is exactly 1.
 */
package com.lanronia.ctlchannel.iot.cmd;

import androidx.annotation.Keep;

@Keep
public class Result {
    private int result;

    public boolean isSuc() {
        return result == 1;
    }
}
