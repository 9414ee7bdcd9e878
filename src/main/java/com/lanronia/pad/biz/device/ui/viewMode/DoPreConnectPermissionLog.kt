/*
 * Builds a log line with the permission list and SKU config serialized to JSON only when invoked,
 * so the JSON work happens only if the message is requested.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.common.bean.respone.SkuConfigResponse
import com.lanronia.pad.common.permission.PermissionType

class DoPreConnectPermissionLog(
    private val permissionResponse: List<PermissionType>,
    private val skuConfigResponse: SkuConfigResponse
) : () -> String {


    override fun invoke(): String {
        return "doPreConnect permissions=" + JsonUtils.toJson(permissionResponse) + "  skuConfig=" +
                JsonUtils.toJson(skuConfigResponse)
    }
}
