/*
 * Supplies log text listing the container ids to delete, serialized to JSON on each invoke.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.pad.base.utils.json.JsonUtils

internal class DeleteIdListLog(
    private val idList: Set<Int>
) : () -> String {
    override fun invoke(): String {
        return "要删除的容器:${JsonUtils.toJson(idList)}"
    }
}
