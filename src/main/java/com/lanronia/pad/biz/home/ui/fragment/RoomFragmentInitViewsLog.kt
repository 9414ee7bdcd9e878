/*
 * Supplies a fixed log text marking the room fragment's view initialization.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal object RoomFragmentInitViewsLog : () -> String {
    override fun invoke() = "----->>RoomFragment initViews"
}
