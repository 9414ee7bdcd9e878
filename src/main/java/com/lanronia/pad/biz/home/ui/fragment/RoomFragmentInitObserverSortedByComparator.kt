/*
 * Orders IndexList items by ascending screenNum, so a sort places the lowest screen number first
 * and treats equal screen numbers as equal.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.biz.home.bean.IndexList

import java.util.Comparator

import kotlin.comparisons.compareValues

class RoomFragmentInitObserverSortedByComparator<T> : Comparator<IndexList> {
    /**
     * 增序
     */
    override fun compare(a: IndexList, b: IndexList): Int = compareValues(a.screenNum, b.screenNum)
}
