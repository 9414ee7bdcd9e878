/*
 * Supplies the same empty scene sub-list message as EmptySceneSubListCheckLog does.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object EmptySceneSubListLog : () -> String {
    override fun invoke() = "change2ScenesMode() 场景子列表为空，不能设置场景"
}
