/*
 * Pairs a SKU function config with a value string that starts empty rather than null.
 */
package com.lanronia.pad.biz.device.bean.homeAppliances

import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

class DataItem {
    var config: SkuFunctionConfig? = null
    var value: String = ""
}
