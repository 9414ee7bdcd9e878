/*
 * Lazy log message marking initialisation of the SKU details page shared view model.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

internal object InitVmLog : () -> String {
    override fun invoke(): String {
        return "初始化sku详情页共享ViewModel"
    }
}
