/*
 * Predicate that keeps every nonzero key; a key of zero returns false.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal object RoomFragmentInitObserverIsEmptyFilter : (Int) -> Boolean {
    override fun invoke(key: Int) = key != 0
}
