/*
 * Wraps a list of RedDotPrompt entries in one holder.
 */
package com.lanronia.pad.common.bean.respone

data class RedPointInfo(
    val redDotPrompts: List<RedDotPrompt>
)
