/*
 * Produces, when invoked, a log text naming a page that can fit a group control card.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal class OnAddStackCardFullGroupLog(private val pagerNumber: Int) :
    () -> String {
    override fun invoke(): String {
        return "能放下群控卡片的页面=$pagerNumber"
    }
}
