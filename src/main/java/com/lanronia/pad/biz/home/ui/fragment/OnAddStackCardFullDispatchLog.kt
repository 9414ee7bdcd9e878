/*
 * Produces, when invoked, a log text naming the page where a card is placed.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal class OnAddStackCardFullDispatchLog(private val pagerNumber: Int) :
    () -> String {
    override fun invoke(): String {
        return "执行放置卡片=$pagerNumber"
    }
}
