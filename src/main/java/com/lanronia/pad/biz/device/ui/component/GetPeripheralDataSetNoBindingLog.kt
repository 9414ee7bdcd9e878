/*
 * A stateless singleton whose invoke returns the same constant message on every call.
 */
package com.lanronia.pad.biz.device.ui.component

object GetPeripheralDataSetNoBindingLog :
    (() -> String) {
    override fun invoke(): String {
        return "支持外部sensor  但是没有绑定外部sensor，加载内部sensor 支持的数据"
    }
}
