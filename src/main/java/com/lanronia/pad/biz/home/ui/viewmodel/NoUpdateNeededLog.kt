/*
 * Supplies a fixed log line saying no update needs to run.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal object NoUpdateNeededLog : () -> String {
    override fun invoke(): String {
        return "------->>>>>>不需要执行更新操作"
    }

}
