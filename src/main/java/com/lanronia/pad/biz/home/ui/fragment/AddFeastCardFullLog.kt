/*
 * Produces, when invoked, a log text naming a page that can fit the feast card.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal class AddFeastCardFullLog(private val pagerNumber: Int) :
    () -> String {
    override fun invoke(): String {
        return "能放下盛宴卡片的页面=$pagerNumber"
    }
}
