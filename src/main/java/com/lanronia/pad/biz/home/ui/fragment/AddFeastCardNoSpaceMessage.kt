/*
 * Builds the fixed log message for when there is not enough space to add a feast card.
 */
package com.lanronia.pad.biz.home.ui.fragment

private object AddFeastCardNoSpaceMessage : Function0<String> {
    override fun invoke(): String {
        return "addFeastCard空间不足"
    }
}
