/*
 * Builds a refresh-success log line listing each room's column name; if data is null, the list
 * prints as null.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.biz.home.bean.RoomBean

@Suppress("ClassName")
private class RefreshSuccessLog(private val columnsResponse: BaseResponse<List<RoomBean>>) :
    () -> String {
    override fun invoke(): String {
        return "刷新成功${columnsResponse.data?.map { it.columnName }}"
    }
}
