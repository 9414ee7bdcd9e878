/*
 * Supplies the log message for change2ScenesMode() finding an empty scene sub-list.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object EmptySceneSubListCheckLog : () -> String {
    override fun invoke() = "change2ScenesMode() 场景子列表为空，不能设置场景"
}
