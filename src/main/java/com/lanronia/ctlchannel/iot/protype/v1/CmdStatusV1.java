/*
 * Builds a CmdStatusV1 for one device from a payload that holds a "state" value and an "op" value.
 * Iot.getJsonValue pulls each one out, and each is logged. State supplies brightness, the on flag
 * (onOff == 1) and the Wi-Fi versions. Op is parsed into ParseUtils.ResultPt, whose byte packets
 * yield the two point values. Only an empty payload gives null: if either part fails to parse, its
 * fields keep their defaults (0, false, null) and the object is still returned.
 */
package com.lanronia.ctlchannel.iot.protype.v1;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.lanronia.ctlchannel.iot.Iot;
import com.lanronia.pad.base.core.logger.GovLog;
import com.lanronia.pad.base.utils.json.JsonUtils;
import com.lanronia.pad.base.utils.utils.BleUtils;
import com.lanronia.pad.base.utils.utils.ListUtils;
import com.lanronia.pad.base.utils.utils.ParseUtils;

import java.util.List;

public final class CmdStatusV1 {
    public static final String TAG = "IOT_CmdStatusV1";
    public String device;
    public String wifiSoftVersion;
    public String wifiHardVersion;
    public int brightness;
    public boolean on;

    public int firstPtValue;
    public int secondPtValue;

    /**
     * Only a 20-byte packet with 0x17 at index 1 counts, and index 0 is not checked here, unlike
     * in parseFirstValue. The second parsed short is widened to int, so it can be negative. Any
     * other packet gives -1, and a null array throws NullPointerException.
     */
    public static int parseSecondValue(byte[] bytes) {
        int value = -1;
        if (bytes.length == 20) {
            if (bytes[1] == 0x17) {
                short[] shorts = BleUtils.parseValidBleBytes(bytes);
                value = shorts[1];
            }
        }
        return value;
    }

    /**
     * Needs 20 bytes with 0xAA at index 0 and 0x19 at index 1; any other packet gives -1. The
     * (byte) cast is needed because 0xAA is the int 170, while a byte with those bits reads as
     * -86, so without the cast the comparison never matches.
     */
    public static int parseFirstValue(byte[] bytes) {
        int value = -1;
        if (bytes.length == 20) {
            if (bytes[0] == (byte) 0xAA && bytes[1] == 0x19) {
                short[] shorts = BleUtils.parseValidBleBytes(bytes);
                value = shorts[0];
            }
        }
        return value;
    }

    @Nullable
    public static CmdStatusV1 parseJson(String device, String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        CmdStatusV1 cmd = new CmdStatusV1();
        cmd.device = device;
        // A missing or unparsable "state" value makes state null below, which leaves brightness 0,
        // on false and both versions null.
        String stateJsonStr = Iot.INSTANCE.getJsonValue(payload, "state");
        GovLog.INSTANCE.d(TAG, () -> stateJsonLog(stateJsonStr));
        State state = JsonUtils.parse(stateJsonStr, State.class);
        if (state != null) {
            cmd.brightness = state.brightness;
            cmd.on = state.onOff == 1;
            cmd.wifiHardVersion = state.wifiHardVersion;
            cmd.wifiSoftVersion = state.wifiSoftVersion;
        }

        String opJsonStr = Iot.INSTANCE.getJsonValue(payload, "op");
        GovLog.INSTANCE.d(TAG, () -> opJsonLog(opJsonStr));
        ParseUtils.ResultPt resultPt = JsonUtils.parse(opJsonStr, ParseUtils.ResultPt.class);
        if (resultPt != null) {
            List<byte[]> bytesList = resultPt.getPtBytes();
            if (!ListUtils.isEmpty(bytesList)) {
                // A packet sets only the value it matches, so each value comes from the last
                // packet matching it and stays -1 if none does. With
                // no packets both stay 0, not -1.
                cmd.firstPtValue = -1;
                cmd.secondPtValue = -1;
                for (byte[] bytes : bytesList) {
                    // A short that decodes to -1 looks the same as no match, so the loop ignores
                    // it and an earlier value stays.
                    int first = parseFirstValue(bytes);
                    if (first != -1) {
                        cmd.firstPtValue = first;
                    }
                    int second = parseSecondValue(bytes);
                    if (second != -1) {
                        cmd.secondPtValue = second;
                    }
                }
            }
        }
        return cmd;
    }

    public static String opJsonLog(String opJsonStr) {
        return "opJsonStr = " + opJsonStr;
    }

    public static String stateJsonLog(String stateJsonStr) {
        return "stateJsonStr = " + stateJsonStr;
    }

    @Keep
    public static class State {
        public int mode;
        public int onOff;
        public int brightness;
        public String wifiSoftVersion;
        public String wifiHardVersion;
    }
}
