/*
 * Each call returns fixed text: preview entered with only one empty page.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal object EnterPreviewOnlyEmptyPageLog : () -> String {
    override fun invoke(): String {
        return "进入预览，只有一页空页面"
    }
}
