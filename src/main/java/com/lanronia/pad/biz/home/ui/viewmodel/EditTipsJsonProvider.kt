/*
 * Serializes the edit-tips response data to JSON only when the supplier is invoked.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.biz.home.bean.EditTips

internal class EditTipsJsonProvider(private val response: BaseResponse<EditTips>) : () -> String {
    /**
     * A null result from toJson becomes an empty string.
     */
    override fun invoke(): String = JsonUtils.toJson(response.data).orEmpty()

}
