/*
 * Lazily formats a log message with the start page and the card id removed from the stack cache.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.biz.home.bean.DragViewInfo
import kotlin.jvm.internal.Ref

private class StackRemovedLog(
    private val dragViewInfo: DragViewInfo,
    private val targetId: Ref.ObjectRef<String>
) : () -> String {

    override fun invoke(): String {
        // targetId.element is read at invocation, so the message shows whatever id was assigned by
        // then.
        return "页面${dragViewInfo.startPage}删除叠放缓存的卡片id=${targetId.element}"
    }
}
