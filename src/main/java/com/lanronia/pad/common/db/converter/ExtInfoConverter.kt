/*
 * Stores an ExtInfo column as JSON through JsonUtils; a null object is written as empty text, and
 * null or empty text reads back as null.
 */
package com.lanronia.pad.common.db.converter

import androidx.annotation.Keep
import androidx.room.TypeConverter
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.common.bean.ExtInfo

@Keep
class ExtInfoConverter {

    @TypeConverter
    fun fromString(str: String?): ExtInfo? {
        if (str.isNullOrEmpty()) {
            return null
        }
        //解析
        return JsonUtils.getInstance().fromJson(str, ExtInfo::class.java)
    }

    @TypeConverter
    fun toString(data: ExtInfo?): String {
        if (data == null) {
            return ""
        }
        return JsonUtils.toJson(data)
    }
}
