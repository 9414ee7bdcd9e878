/*
 * Supplies a fixed log line marking the start of a delete request.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal object RequestDeleteLog : () -> String {
    override fun invoke(): String {
        return "删除-------"
    }

}
