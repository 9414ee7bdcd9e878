/*
 * Returns a lambda that serializes the DeviceItem to JSON only when the lambda is invoked.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.biz.home.bean.DeviceItem

private fun deviceItemJsonLog(item: DeviceItem) = {
    JsonUtils.toJson(item)
}
