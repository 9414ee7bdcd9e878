/*
 * Holds a work mode, its value, an optional analytic name and an abnormal state, with each integer
 * defaulting to -1.
 */
package com.lanronia.script.bean

data class WorkMode(
    var workMode: Int = -1,
    var modeValue: Int = -1,
    /**
     * 分析扩展
     */
    val analyticName: String?,
    /**
     * 异常状态
     */
    var abnormalState: Int = -1,
) {
    /**
     * Two instances are equal only when all four fields match, with analyticName compared
     * null-safely.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as WorkMode
        if (workMode != other.workMode) return false
        if (modeValue != other.modeValue) return false
        if (analyticName != other.analyticName) return false
        return abnormalState == other.abnormalState
    }

    /**
     * Mixes the same four fields with multiplier 31, a null analyticName adding 0, so equal
     * instances hash alike.
     */
    override fun hashCode(): Int {
        var result = workMode
        result = 31 * result + modeValue
        result = 31 * result + (analyticName?.hashCode() ?: 0)
        result = 31 * result + abnormalState
        return result
    }
}
