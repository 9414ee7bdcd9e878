/*
 * Supplies fixed log text: add a page when even the last page lacks room.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal object AddFeastCardFullRecurseLog : () -> String {
    override fun invoke(): String {
        return "如果递归到最后一页也放不下卡片，则增加一个页面放卡片"
    }
}
