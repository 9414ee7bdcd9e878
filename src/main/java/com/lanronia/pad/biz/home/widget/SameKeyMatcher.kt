/*
 * A predicate that is true when the holder's buildKey() equals deleteKey by string equality,
 * computed fresh per holder.
 */
package com.lanronia.pad.biz.home.widget

import com.lanronia.pad.biz.home.widget.utils.ViewHolder

internal class SameKeyMatcher(private val deleteKey: String): (ViewHolder) -> Boolean {
    override fun invoke(viewHolder: ViewHolder): Boolean {
        return viewHolder.buildKey() == deleteKey
    }
}
