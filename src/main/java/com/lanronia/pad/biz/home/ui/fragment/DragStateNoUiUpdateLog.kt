/*
 * Builds the fixed log message saying the UI is not updated while in edit or drag state.
 */
package com.lanronia.pad.biz.home.ui.fragment

private object DragStateNoUiUpdateLog : Function0<String> {
    override fun invoke(): String {
        return "编辑或者拖拽状态不更新UI"
    }
}
