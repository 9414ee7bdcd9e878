/*
 * Returns a lambda that serializes the DragViewInfo to JSON only when the lambda is invoked.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.biz.home.bean.DragViewInfo

private fun stopDragViewInfoLog(dragViewInfo: DragViewInfo) = {
    JsonUtils.toJson(dragViewInfo)
}
