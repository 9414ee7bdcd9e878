/*
 * Carries the SKU, the goods type and the raw command bytes for broadcast parsing, and platform
 * defaults to "android".
 */
package com.lanronia.script.bean

data class BroadcastParserData(
    val sku: String,
    val goodsType: Int,
    val cmd: ByteArray,
    val platform: String = "android",
) {
    /**
     * Compares cmd by content, because equality on a ByteArray would otherwise check only
     * identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BroadcastParserData

        if (platform != other.platform) return false
        if (sku != other.sku) return false
        if (goodsType != other.goodsType) return false
        if (!cmd.contentEquals(other.cmd)) return false

        return true
    }

    /**
     * Combines the fields with the multiplier 31 and hashes cmd by its content, so the result
     * agrees with equals.
     */
    override fun hashCode(): Int {
        var result = platform.hashCode()
        result = 31 * result + sku.hashCode()
        result = 31 * result + goodsType
        result = 31 * result + cmd.contentHashCode()
        return result
    }

    companion object {
        /**
         * Leaves platform at its default value.
         */
        fun buildBPData(sku: String, goodsType: Int, cmd: ByteArray): BroadcastParserData {
            return BroadcastParserData(sku, goodsType, cmd)
        }
    }
}
