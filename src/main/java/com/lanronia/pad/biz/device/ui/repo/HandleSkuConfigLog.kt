/*
 * Builds the handleSkuConfig log text; a null response is accepted and appears as null in the
 * message.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.common.bean.respone.SkuConfigResponse

internal class HandleSkuConfigLog(
    private val data: SkuConfigResponse?
) : () -> String {
    override fun invoke() = "handleSkuConfig() : data = ${data?.toJson()}"
}
