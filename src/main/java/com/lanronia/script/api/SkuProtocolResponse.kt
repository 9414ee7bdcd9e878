/*
 * Holds two optional lists of SkuProtocolBean, one common and one per SKU.
 */
package com.lanronia.script.api

import androidx.annotation.Keep

@Keep
data class SkuProtocolResponse (
    var commonPkgs: List<SkuProtocolBean>? = null,
    var skuPkgs: List<SkuProtocolBean>? =null,
)
