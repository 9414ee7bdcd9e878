/*
 * Reads unsigned values and bit fields from single bytes. It also turns a JSON message that holds
 * Base64 strings under a key into decoded byte arrays, using JsonUtils and Encode.
 */
package com.lanronia.pad.base.utils.utils;

import androidx.annotation.Keep;

import com.lanronia.pad.base.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ParseUtils {


    public static int byte2Int(byte b) {
        return b & 0xFF;
    }

    public static int getValue(byte data, int index, int len) {
        // Counts bits from 1 at the least significant end and takes len bits starting at index.
        // Example: for 0xB4 (180), index 3, len 2: 180 >> 2 = 45, and 45 & 3 = 1.
        return (byte2Int(data) >> (index - 1)) & ((1 << len) - 1);
    }


    /**
     * @param index 从1开始数
     */
    public static boolean getBit2Boolean(byte b, int index) {
        int value = getValue(b, index, 1);
        return value == 1;
    }

    public static int getBit(byte data, int index) {
        return getValue(data, index, 1);
    }

    public static int getBit2Int(byte data, int index) {
        return getValue(data, index, 1);
    }



    public static String getJsonObjectStr(String msg, String key) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // getJSONObject throws when the key is missing or not an object, and that case returns
            // "".
            return jsonObject.getJSONObject(key).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



    @Keep
    public static class ResultPt {
        private static final String TAG = "ResultPt";
        private List<String> command;

        public List<String> getCommand() {
            return this.command;
        }

        public List<byte[]> getPtBytes() {
            List<byte[]> values = new ArrayList<>();
            if (this.command == null || this.command.isEmpty()) {
                return values;
            }
            for (String item : this.command) {
                byte[] original = Encode.decryByBase64(item);
                // Skips strings that fail to decode, so the list can be shorter than command.
                if (original != null) {
                    values.add(original);
                }
            }
            return values;
        }

        public void setCommand(List<String> command) {
            this.command = command;
        }
    }

    public static List<byte[]> iotMsg2ByteArray(String jsonMsg, String key) {
        String content = getJsonObjectStr(jsonMsg, key);
        ResultPt resultPt = JsonUtils.parse(content, ResultPt.class);
        // A missing key yields "", which JsonUtils.parse turns into null, so callers get null
        // here.
        if (resultPt == null) {
            return null;
        }
        return resultPt.getPtBytes();
    }
}
