/*
 * Returns a lambda that serializes the StackDeviceView held in the Ref to JSON and labels it.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.biz.home.bean.StackDeviceView
import kotlin.jvm.internal.Ref

private fun stackDeviceViewLog(stackDeviceView: Ref.ObjectRef<StackDeviceView>) = {
    val stackDeviceViewJson = JsonUtils.toJson(stackDeviceView.element)
    "stackDeviceView=$stackDeviceViewJson"
}
