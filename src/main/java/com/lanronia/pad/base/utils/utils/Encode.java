/*
 * Base64 helpers on android.util.Base64; each catches its own exceptions and returns "" or null
 * instead of throwing.
 */
package com.lanronia.pad.base.utils.utils;

import android.util.Base64;

import androidx.annotation.Nullable;

public class Encode {

    /**
     * Gets the string's bytes in the platform default charset. DEFAULT inserts line breaks,
     * including a trailing newline, which the NO_WRAP overload below omits.
     */
    public static String encryptByBase64(String value) {
        String result = "";
        try {
            result = Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String encryptByBase64(byte[] values) {
        String result = "";
        try {
            result = Base64.encodeToString(values, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Malformed input gives null, so callers must check the result.
     */
    @Nullable
    public static byte[] decryByBase64(String values) {
        try {
            return Base64.decode(values, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * Null input and decode failures both give "".
     */
    public static String decryptByBase64(String value) {
        if (value == null) return "";
        String result = "";
        try {
            byte[] bt = Base64.decode(value, Base64.DEFAULT);
            result = new String(bt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * URL_SAFE swaps + and / for - and _ but still wraps lines and pads with =.
     */
    public static String encryptByBase64UrlSafe(byte[] values) {
        String result = "";
        try {
            result = Base64.encodeToString(values, Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
