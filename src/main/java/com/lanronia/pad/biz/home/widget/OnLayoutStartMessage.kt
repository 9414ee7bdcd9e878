package com.lanronia.pad.biz.home.widget

/**
 * Log marker for the start of an onLayout pass.
 */
private object OnLayoutStartMessage: ()->String {
    override fun invoke(): String {
        return "onLayout-------------------->>>>>>>"
    }
}
