/*
 * Supplies the log text for a failed delete, reading the response's message each time it is
 * invoked rather than at construction.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.pad.base.core.http.reponse.BaseResponse

internal class DeleteFailureLog(
    private val response: BaseResponse<Any>
) : () -> String {
    override fun invoke(): String {
        return "删除失败，message:${response.message}"
    }

}
