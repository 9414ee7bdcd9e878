/*
 * Turns a V0 status JSON payload into a flat CmdStatusV0. The payload is first parsed into the
 * private Status holder, and its fields are then copied across, with a turn value of 1 mapped to
 * on. Static helpers also parse a payload into a brightness value or a CmdTurn. Color converts
 * between a packed int and its red, green and blue parts through ColorUtils.
 */
package com.lanronia.ctlchannel.iot.protype.v0;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.ctlchannel.iot.cmd.AbsCmd;
import com.lanronia.ctlchannel.iot.cmd.CmdTurn;
import com.lanronia.pad.base.utils.json.JsonUtils;
import com.lanronia.pad.base.utils.utils.ColorUtils;

import java.util.List;

public class CmdStatusV0 extends AbsCmd {
    public static String TAG = "GOM-Iot-CmdStatusV0";
    public String softVersion;
    public String wifiSoftVersion;
    public boolean on;
    public int brightness;
    public int colorTemInKelvin;
    public Color color;
    public int mode ;

    /**
     * A payload that does not parse into CmdBrightness gives -1, so a stored brightness of -1
     * can't be told apart from a failed parse.
     */
    public static int parseBrightness(String payload) {
        CmdBrightness cmdBrightness = JsonUtils.parse(payload, CmdBrightness.class);
        return cmdBrightness != null ? cmdBrightness.getBrightness() : -1;
    }

    public static CmdTurn parseCmdTurn(String payload) {
        return JsonUtils.parse(payload, CmdTurn.class);
    }

    /**
     * A null or empty payload gives null, and so does JSON that does not parse into Status. Any
     * turn value other than 1, such as 0 or 2, leaves on false.
     */
    public static CmdStatusV0 parseJson(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        Status status = JsonUtils.parse(payload, Status.class);
        if (status != null) {
            CmdStatusV0 cmd = new CmdStatusV0();
            cmd.softVersion = status.softversion;
            cmd.wifiSoftVersion = status.wifiSoftVersion;
            cmd.on = status.turn == 1 ;
            cmd.brightness = status.brightness;
            cmd.colorTemInKelvin = status.colorTemInKelvin ;
            cmd.color = status.color ;
            cmd.mode = status.mode ;
            return cmd;
        }
        return null;
    }

    @Override
    public String getCmd() {
        return "status";
    }

    @Keep
    public static class Status {
        private int turn;
        private int brightness;
        private int mode;
        private List<String> modeValue;
        private int colorTemInKelvin;
        private String softversion;
        private String wifiSoftVersion;
        private Color color ;

        private Status() {
        }
    }

    @Keep
    public static class ColorTem {
        private int colorTemInKelvin;
        private Color color ;

        private ColorTem() {
        }
    }

    @Keep
    public static class Color {
        public int red;
        public int green;
        public int blue;

        public Color(){

        }
        /**
         * ColorUtils.getRgb must return at least three entries, in red, green, blue order; indexes
         * 0 to 2 are read without a length check.
         */
        public Color(int deviceRgb) {
            int[] rgb = ColorUtils.getRgb(deviceRgb);
            this.red = rgb[0];
            this.green = rgb[1];
            this.blue = rgb[2];
        }

        public int toColor(){
            return ColorUtils.toColor(red,green,blue);
        }
    }
}
