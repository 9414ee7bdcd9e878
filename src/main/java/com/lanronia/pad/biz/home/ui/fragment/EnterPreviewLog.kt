/*
 * Each call returns one fixed text marking entry into preview.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal object EnterPreviewLog : () -> String {
    override fun invoke(): String {
        return "进入预览"
    }
}
