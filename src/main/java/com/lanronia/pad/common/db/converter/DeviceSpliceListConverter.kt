/*
 * Stores a List<DeviceSplice> column as a Gson JSON string and rebuilds it when read, so Room can
 * keep the list in one text field; null lists become empty text and empty text reads back as null.
 */
package com.lanronia.pad.common.db.converter

import androidx.annotation.Keep
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanronia.pad.common.bean.DeviceSplice

@Keep
class DeviceSpliceListConverter {

    @TypeConverter
    fun fromString(str: String?): List<DeviceSplice>? {
        if (str.isNullOrEmpty()) {
            return null
        }
        //解析
        val type = object : TypeToken<List<DeviceSplice>>() {}.type
        return Gson().fromJson(str, type)
    }

    @TypeConverter
    fun toString(details: List<DeviceSplice>?): String {
        if (details == null) {
            return ""
        }

        val gson = Gson()
        return gson.toJson(details)
    }
}
