/*
 * Supplies log text showing the save request parameters, serialized to JSON each time it is
 * invoked.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.biz.home.bean.DeviceViewRequest

internal class SaveParamsLog(
    private val params: DeviceViewRequest
) : () -> String {
    override fun invoke(): String {
        return "------->>>>>>保存入参:${JsonUtils.toJson(params)}"
    }

}
