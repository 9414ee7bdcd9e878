/*
 * Produces a log text of the fragment's child fragment list size, read when invoked.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal class RoomFragmentInitObserverFragmentsSizeLog(private val fragment: RoomFragment) : () -> String {
    override fun invoke() = "---->>>mDeviceListFragments size=${fragment.fragments.size}"
}
