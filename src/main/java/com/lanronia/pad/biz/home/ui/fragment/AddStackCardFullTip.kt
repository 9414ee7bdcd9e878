/*
 * Each call returns one fixed note: add a page when no page fits the card.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal object AddStackCardFullTip : () -> String {
    override fun invoke(): String {
        return "如果递归到最后一页也放不下卡片，则增加一个页面放卡片"
    }
}
