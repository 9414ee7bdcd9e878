/*
 * Builds log text from the holder's buildKey() result at each call, followed by a fixed suffix.
 */
package com.lanronia.pad.biz.home.widget

import com.lanronia.pad.biz.home.widget.utils.ViewHolder

internal class TempViewHolderCacheMessage(private val tempViewHolder: ViewHolder): () -> String {
    override fun invoke(): String {
        return "${tempViewHolder.buildKey()}使用缓存"
    }
}
