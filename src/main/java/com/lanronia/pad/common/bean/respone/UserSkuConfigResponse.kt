/*
 * Collects a user's SKU configurations in a mutable list starting empty.
 */
package com.lanronia.pad.common.bean.respone

import androidx.annotation.Keep

@Keep
class UserSkuConfigResponse {

    var skuConfigs: MutableList<SkuConfigResponse> = mutableListOf()

}
