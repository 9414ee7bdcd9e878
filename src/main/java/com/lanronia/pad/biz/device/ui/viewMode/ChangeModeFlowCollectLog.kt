/*
 * Singleton lambda that returns the fixed log text for mode-flow collection.
 */
package com.lanronia.pad.biz.device.ui.viewMode

internal object ChangeModeFlowCollectLog : ()->String{
    override fun invoke(): String {
        return "changeModeFlow collect"
    }

}
