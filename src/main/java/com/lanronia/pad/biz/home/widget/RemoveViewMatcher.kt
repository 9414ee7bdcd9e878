/*
 * A predicate that is true only for a holder whose x and y both equal the coordinates given at
 * construction.
 */
package com.lanronia.pad.biz.home.widget

import com.lanronia.pad.biz.home.widget.utils.ViewHolder

internal class RemoveViewMatcher(private val targetX: Int, private val targetY: Int): (ViewHolder) -> Boolean {
    override fun invoke(it: ViewHolder): Boolean {
        return it.x == targetX && it.y == targetY
    }
}
