/*
 * Mutable record of a SKU's protocol package fields, each nullable and defaulting to null.
 */
package com.lanronia.script.api

import androidx.annotation.Keep

@Keep
data class SkuProtocolBean(
    var appVersion: String? = null,
    var forceFlag: Int? = null,
    var md5: String? = null,
    var name: String? = null,
    var pkgUrl: String? = null,
    var pkgVersion: String? = null,
    var sku: String? = null,
)
