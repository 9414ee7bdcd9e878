/*
 * String constants for command names and JSON keys; the private constructor prevents instances.
 */
package com.lanronia.ctlchannel.iot.cmd;

public final class Cmd {
    public static final String pt = "pt";
    public static final String ptReal = "ptReal";

    public static final String turn = "turn";
    public static final String brightness = "brightness";
    public static final String color = "color";
    public static final String colorTem = "colorTem";
    public static final String colorwc = "colorwc";
    public static final String multiSync = "multiSync";

    /**
     * Reply keys, not command names. getCmdReadParseKey chooses between them.
     */
    public static final String parse_json_op = "op";
    public static final String parse_json_key_state = "state";

    public static final String status = "status";

    /* 设备上下线 */
    public static final String online = "online";

    public static final String ptUrl = "ptUrl";

    /**
     * Chooses the key that holds a read reply's value. pt and ptReal use "op". Every other
     * command, null included, uses "state".
     */
    public static String getCmdReadParseKey(String cmd) {
        if (Cmd.pt.equals(cmd) || Cmd.ptReal.equals(cmd)) {
            return Cmd.parse_json_op;
        }
        return parse_json_key_state;
    }

    private Cmd() {

    }
}
