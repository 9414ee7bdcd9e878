/*
 * Mutable mode settings that build a lookup key from sku, device and scenceParamId.
 */
package com.lanronia.pad.biz.device.bean.response

class IndexMode {
    var scenceParamId: Int = 0//场景ID或者分段模式ID
    var speedIndex: Int = 0//调节速度档位
    var subSpeed: Boolean = true//调节分段或者速度
    var config: String = ""

    /**
     * Joins the parts with underscores, so sku "S1", device "D2" and scenceParamId 7 give
     * "S1_D2_7".
     */
    fun getKey(sku: String, device: String): String {
        return "${sku}_${device}_${scenceParamId}"
    }
}
