/*
 * Collects the parameters of one script command (target sku and instance, read or write action,
 * ble or iot channel, encode or decode direction, payload, and a random transaction id) and passes
 * this builder to BaseCmdRequest in build(). Every setter changes a field and returns the same
 * builder, so calls chain. Four shared instances are redirected at construction to the "COMMON"
 * sku with COMMON priority. setJsPkgPriority can later switch between that and the constructor
 * sku. The write combination setters throw unless setData was called before them.
 */
package com.lanronia.script.bean

import com.lanronia.script.constant.JsPkgPriority
import java.util.UUID

class CmdBuilder<T>(sku: String, obj: DeviceObj?, instance: String) {

    /**
     * Both obj and deviceObj are set to the same constructor DeviceObj in init.
     */
    internal var obj: DeviceObj? = null
    internal var data: T? = null // 指令数据
    internal var sku: String = sku
    internal var instance: String = instance
    internal var action: String = "write"      // 读写状态,固定值 ,read write
    internal var channelType: String = "ble"   // 通道, ble iot
    internal var codingType = "encode" // 固定值 ,encode decode 编码 解码
    internal var deviceObj: DeviceObj? = null     // 设备信息
    internal var jsPkgPriority = JsPkgPriority.SKU_SELF// 当前指令的JS使用优先级, 默认SKU本身
    /**
     * A new random UUID is made per builder, so building twice from one builder gives the same
     * transaction value.
     */
    internal var transaction: String = UUID.randomUUID().toString()
    /**
     * Keeps the constructor sku even after init replaces sku with "COMMON", so setJsPkgPriority
     * can restore it.
     */
    private var skuTemp: String = sku

    init {
        this.obj = obj
        deviceObj = obj
        // These instances are shared by all SKUs and use the common script package
        if ("brightness" == instance
            || "colorForAll" == instance
            || "klvForAll" == instance
            || "subSwitch" == instance
        ) {
            // For example, a builder created with instance "brightness" sends sku "COMMON",
            // whatever sku was passed.
            this.sku = "COMMON"
            jsPkgPriority = JsPkgPriority.COMMON
        }
    }

    fun build(): BaseCmdRequest<T> {
        return BaseCmdRequest(this)
    }

    /**
     * Changes only the action. Channel and coding keep their earlier values.
     */
    fun setRead(): CmdBuilder<T> {
        action = "read"
        return this
    }

    fun setJsPkgPriority(jsPkgPrioritySet: JsPkgPriority): CmdBuilder<T> {
        // For example, on a "brightness" builder, passing SKU_SELF brings back the original sku
        // from skuTemp. Passing COMMON forces "COMMON" for any instance.
        sku = if (jsPkgPrioritySet == JsPkgPriority.COMMON) {
            "COMMON"
        } else {
            skuTemp
        }
        jsPkgPriority = jsPkgPrioritySet
        return this
    }

    fun setWrite(): CmdBuilder<T> {
        action = "write"
        return this
    }

    fun setData(data: T): CmdBuilder<T> {
        this.data = data
        return this
    }

    fun setDecode(): CmdBuilder<T> {
        codingType = "decode"
        return this
    }

    fun setEncode(): CmdBuilder<T> {
        codingType = "encode"
        return this
    }


    /**
     * The combination setters overwrite action, channel and coding together, so they override any
     * earlier single setters.
     */
    fun setReadDecodeBle(): CmdBuilder<T> {
        action = "read"
        channelType = "ble"
        codingType = "decode"
        return this
    }

    fun setReadDecodeIot(): CmdBuilder<T> {
        action = "read"
        channelType = "iot"
        codingType = "decode"
        return this
    }

    fun setReadEncodeBle(): CmdBuilder<T> {
        action = "read"
        channelType = "ble"
        codingType = "encode"
        return this
    }

    fun setReadEncodeIot(): CmdBuilder<T> {
        action = "read"
        channelType = "iot"
        codingType = "encode"
        return this
    }

    fun setWriteDecodeBle(): CmdBuilder<T> {
        // setData must come before this call. The plain setWrite has no such check.
        if (this.data == null) {
            throw RuntimeException("写指令数据为空！")
        }
        action = "write"
        channelType = "ble"
        codingType = "decode"
        return this
    }

    fun setWriteDecodeIot(): CmdBuilder<T> {
        if (this.data == null) {
            throw RuntimeException("写指令数据为空！")
        }
        action = "write"
        channelType = "iot"
        codingType = "decode"
        return this
    }

    fun setWriteEncodeBle(): CmdBuilder<T> {
        if (this.data == null) {
            throw RuntimeException("写指令数据为空！")
        }
        action = "write"
        channelType = "ble"
        codingType = "encode"
        return this
    }

    fun setWriteEncodeIot(): CmdBuilder<T>{
        if (this.data == null) {
            throw RuntimeException("写指令数据为空！")
        }
        action = "write"
        channelType = "iot"
        codingType = "encode"
        return this
    }
}
