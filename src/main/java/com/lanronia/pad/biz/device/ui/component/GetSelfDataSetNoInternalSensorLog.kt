/*
 * A stateless singleton whose invoke always returns the same constant message text.
 */
package com.lanronia.pad.biz.device.ui.component

object GetSelfDataSetNoInternalSensorLog :
    (() -> String) {
    override fun invoke(): String {
        return "不支持内部sensor  数据项为空"
    }
}
