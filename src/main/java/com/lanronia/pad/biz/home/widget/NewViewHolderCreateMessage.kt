/*
 * Builds log text from the holder's buildKey() result at each call, followed by a fixed suffix.
 */
package com.lanronia.pad.biz.home.widget

import com.lanronia.pad.biz.home.widget.utils.ViewHolder

internal class NewViewHolderCreateMessage(private val viewHolder: ViewHolder): () -> String {
    override fun invoke(): String {
        return "${viewHolder.buildKey()}新创建"
    }
}
