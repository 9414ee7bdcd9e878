package com.lanronia.pad.common.push.notification

import android.os.Parcelable
import androidx.annotation.Keep
import com.lanronia.pad.base.utils.json.JsonUtils
import kotlinx.parcelize.Parcelize

/**
 * Extra data carried by a notification, stored as the data's class name and its JSON.
 */
@Keep
@Parcelize
class Ext4Notification (
    private val dataClassName:String,
    private val fullDataJson:String
) : Parcelable {

    /**
     * Returns null when either field is empty or the stored class name differs from cla.name. A
     * payload only parses as the type it was saved as.
     */
    fun <T> toExt(cla:Class<T>) :T?{
        if (dataClassName.isEmpty() || fullDataJson.isEmpty()) return null
        if(dataClassName != cla.name) return null
        return JsonUtils.parse(fullDataJson,cla)
    }
}
