/*
 * A stateless singleton that returns one fixed message each time it is invoked.
 */
package com.lanronia.pad.biz.device.ui.component

object GetPeripheralDataSetNoExternalSensorLog :
    (() -> String) {
    override fun invoke(): String {
        return "不支持外部sensor  数据项为空"
    }
}
