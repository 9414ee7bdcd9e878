/*
 * Builds the log message for a device list update, with the current preview state.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.biz.home.utils.PreviewStateManager

private object PreviewingLog : Function0<String> {
    override fun invoke(): String {
        // previewing is read each time invoke runs, not when the object is created.
        return "更新设备列表：${PreviewStateManager.previewing}"
    }
}
