/*
 * Supplies a fixed log text marking the room fragment's data initialization.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal object RoomFragmentInitData : () -> String {
    override fun invoke() = "----->>RoomFragment initData"
}
