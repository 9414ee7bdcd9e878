/*
 * A base for controllers whose protocol type byte is fixed at 0xA3. Subclasses supply a
 * sub-command code, a copy for another address, and a writeResult handler. multipleResult reads
 * the status byte at index 3 and passes whether it was zero to writeResult. Every packet passes
 * parseValidBytes, singleResult always reports true, and the send interval defaults to 300.
 */
package com.lanronia.ctlchannel.controller

abstract class AbsMultipleControllerV3 : AbsController {

    constructor() : super(true, false)

    /**
     * Runs the no-argument constructor first, then overrides the flag's default of false.
     */
    constructor(isIotCommend: Boolean) : this() {
        this.isIotCommend = isIotCommend
    }

    //蓝牙地址
    var bleAddress: String? = null

    var isIotCommend: Boolean = false

    override fun getProType(): Byte {
        return 0xA3.toByte()
    }

    /**
     * 子命令码
     */
    abstract fun getSubCommandCode(): Byte

    override fun getReadValues(): ByteArray? {
        return null
    }

    abstract fun copy(
        address: String?,
    ): AbsMultipleControllerV3?

    /**
     * 不过滤，均视为有效
     */
    override fun parseValidBytes(validBytes: ByteArray): Boolean {
        return true
    }

    /**
     * 处理写入结果
     */
    abstract fun writeResult(success: Boolean): Boolean

    /**
     * value[3] 为 0 表示成功
     */
    override fun multipleResult(value: ByteArray): Boolean {
        // The value must hold at least four bytes, or indexing throws. For example, [x, x, x, 0]
        // calls writeResult(true).
        return writeResult(value[3] == 0.toByte())
    }

    /**
     * 发送间隔
     */
    open fun sendInterval(): Long {
        return 300
    }

    override fun singleResult(value: ByteArray): Boolean {
        return true
    }


    companion object {

        var protocol_version_1: Int = 1
    }
}
