/*
 * Holds Base64 command strings and decodes them into an ordered list of byte arrays for sending.
 * sendBytes decodes secretCodeCmd, then each comma-separated part of bleCmd, then modeCmd and
 * switchCmd; getSendBytesV2 does the same with only bleCmd and modeCmd. Null or empty fields are
 * skipped, and any part for which Encode.decryByBase64 returns null is left out of the list.
 */
package com.lanronia.pad.biz.home.bean

import android.text.TextUtils

import com.lanronia.pad.base.utils.utils.Encode

data class BleMsg(
    var type: String? = null,
    var secretCodeCmd: String? = null,// Base64
    var bleCmd: String? = null,// Base64
    var modeCmd: String? = null,// Base64
    var switchCmd: String? = null,// Base64
) {
    /**
     * Recomputed on every read, so each access decodes again and returns a new list.
     */
    val sendBytes: MutableList<ByteArray> get() {
        val options = mutableListOf<ByteArray>()
        if (!TextUtils.isEmpty(secretCodeCmd)) {
            Encode.decryByBase64(secretCodeCmd)?.let { options.add(it) }
        }

        if (!TextUtils.isEmpty(bleCmd)) {
            if (bleCmd!!.contains(",")) {
                // For "a,b," the split gives "a", "b", "" and the trailing empty part is dropped,
                // leaving two parts; an empty part in the middle is kept and still passed to the
                // decoder.
                val ls = bleCmd!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                val cmdLs = ls.toTypedArray()
                for (i in cmdLs) {
                    Encode.decryByBase64(i)?.let { options.add(it) }
                }
            } else {
                Encode.decryByBase64(bleCmd)?.let {
                    options.add(it)
                }
            }
        }

        if (!TextUtils.isEmpty(modeCmd)) {
            Encode.decryByBase64(modeCmd)?.let { options.add(it) }
        }

        if (!TextUtils.isEmpty(switchCmd)) {
            Encode.decryByBase64(switchCmd)?.let { options.add(it) }
        }
        return options
    }

    /**
     * Keeps the same order as sendBytes but leaves out secretCodeCmd and switchCmd.
     */
    fun getSendBytesV2(): MutableList<ByteArray> {
        val options = mutableListOf<ByteArray>()

        if (!TextUtils.isEmpty(bleCmd)) {
            if (bleCmd!!.contains(",")) {
                val ls = bleCmd!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                val cmdLs = ls.toTypedArray()
                for (i in cmdLs) {
                    Encode.decryByBase64(i)?.let { options.add(it) }
                }
            } else {
                Encode.decryByBase64(bleCmd)?.let {
                    options.add(it)
                }
            }
        }

        if (!TextUtils.isEmpty(modeCmd)) {
            Encode.decryByBase64(modeCmd)?.let { options.add(it) }
        }

        return options
    }
}
