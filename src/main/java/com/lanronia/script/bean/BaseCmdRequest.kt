/*
 * Builds a command request by copying each field from a CmdBuilder at construction, except appid,
 * which is fixed to "pad". copyEffectiveValue makes a separate copy with another payload type by
 * round-tripping this object through JSON.
 */
package com.lanronia.script.bean

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.script.constant.JsPkgPriority
import java.util.UUID

open class BaseCmdRequest<T>(builder: CmdBuilder<T>) {
    var sku: String = builder.sku
    /**
     * This value is not taken from the builder, so every request carries the same one.
     */
    internal val appid = "pad"

    var instance: String = builder.instance

    var data: T? = builder.data

    var action: String = builder.action

    var channelType: String = builder.channelType

    var codingType: String = builder.codingType

    var deviceObj: DeviceObj? = builder.deviceObj

    var transaction: String = builder.transaction

    internal var jsPkgPriority: JsPkgPriority = builder.jsPkgPriority

    /**
     * 复制有效的数据
     */
    fun <C> copyEffectiveValue(): BaseCmdRequest<C> {
        // Data is cleared and a new transaction set only while serializing; the original values
        // are restored afterwards.
        val originalData = this.data
        val originalTransaction = this.transaction
        this.data = null;
        this.transaction = UUID.randomUUID().toString()
        val json = this.toJson()
        this.data = originalData
        this.transaction = originalTransaction
        // The result is a separate object with a null data and a fresh random transaction, while
        // this object keeps its own values.
        return Gson().fromJson(json, object : TypeToken<BaseCmdRequest<C>>() {}.type)
    }
}
