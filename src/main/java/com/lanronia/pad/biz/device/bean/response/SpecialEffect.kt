/*
 * Serializable effect parameters plus the SKUs given special handling; isSpecial is an exact,
 * case-sensitive list match.
 */
package com.lanronia.pad.biz.device.bean.response

import java.io.Serializable

data class SpecialEffect(
    var scenceParam: String? = null,
    var supportSku: List<String> = emptyList(),
    var speedInfo: SpeedInfo? = null,
    var cmdVersion: Int = 0,
    var scenceParamId: Int = 0
) : Serializable {
    // 是否为特殊处理
    fun isSpecial(sku: String) = supportSku.contains(sku)
}
