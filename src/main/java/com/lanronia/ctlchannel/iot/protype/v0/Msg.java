/*
 * Outer V0 envelope: a protocol type number and the inner message held as a JSON string.
 */
package com.lanronia.ctlchannel.iot.protype.v0;

import androidx.annotation.Keep;

@Keep
public class Msg {
    public int proType;
    public String msg;
}
