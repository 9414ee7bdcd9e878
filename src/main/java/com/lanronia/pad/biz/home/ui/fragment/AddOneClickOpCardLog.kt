/*
 * Builds the fixed log message for adding a one-click-execute card.
 */
package com.lanronia.pad.biz.home.ui.fragment

private object AddOneClickOpCardLog : Function0<String> {
    override fun invoke(): String {
        return "添加一键执行---->>>>>>>"
    }
}
