/*
 * Lazily builds the delete-failure log line, appending the server response's message when invoked.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.pad.base.core.http.reponse.BaseResponse

internal class CancelPreviewDeleteFailLog(private val response: BaseResponse<Any>) : () -> String {
    override fun invoke() =
        "删除容器失败，message:" + response.message
}
