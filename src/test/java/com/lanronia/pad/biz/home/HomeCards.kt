/*
 * Test helpers that find home's device cards. roomPages walks from the last RoomFragment in the
 * activity's fragments to the DeviceListFragments in its child fragment manager. card then scans
 * the flow layout on the first page for the child whose nested texts include the name. It throws
 * if there is no page or no matching card.
 */
package com.lanronia.pad.biz.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanronia.pad.biz.home.ui.activity.MainActivity
import com.lanronia.pad.biz.home.ui.fragment.DeviceListFragment
import com.lanronia.pad.biz.home.ui.fragment.RoomFragment

/** The page fragments of the room home shows. */
internal fun MainActivity.roomPages() = supportFragmentManager.fragments.filterIsInstance<RoomFragment>().lastOrNull()
    ?.childFragmentManager?.fragments?.filterIsInstance<DeviceListFragment>().orEmpty()

/** The card on the room's first page that shows [name]. */
internal fun MainActivity.card(name: String): View = roomPages()[0].binding.deviceFlowLayout.let { f ->
    (0 until f.childCount).map(f::getChildAt).first { name in texts(it) }
}

/**
 * Collects, depth first, the text of every TextView under v. Any other leaf view adds nothing, so
 * a card matches on any label it holds.
 */
private fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}
