/*
 * Supplies a fixed log text marking an empty device result.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal object RoomFragmentInitObserverIsEmptyLog : () -> String {
    override fun invoke() = "deviceResLiveData--->>>isEmpty"
}
