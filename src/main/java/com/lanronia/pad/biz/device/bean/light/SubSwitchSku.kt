/*
 * Wraps a single sku string, which is mutable and never null.
 */
package com.lanronia.pad.biz.device.bean.light

data class SubSwitchSku(
    var sku: String,
)
