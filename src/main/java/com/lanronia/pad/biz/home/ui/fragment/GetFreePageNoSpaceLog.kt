/*
 * Produces, when invoked, a log text saying the given page has no room for the card.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal class GetFreePageNoSpaceLog(private val pageNum: Int) :
    () -> String {
    override fun invoke(): String {
        return "getFreePage----->>第${pageNum} 页没有空间放该卡片"
    }
}
