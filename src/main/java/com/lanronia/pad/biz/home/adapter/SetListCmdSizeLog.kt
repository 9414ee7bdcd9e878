/*
 * Builds, when invoked, a log message with the wrapped adapter's cmdList size.
 */
package com.lanronia.pad.biz.home.adapter

internal class SetListCmdSizeLog(private val adapter: EditExpandableAdapter.SecondLevelExpandableAdapter) :
    () -> String {

    override fun invoke(): String {
        return "mCmdList size=${adapter.cmdList.size}"
    }


}
