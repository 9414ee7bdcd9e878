/*
 * Holds one red-dot prompt; only reply is mutable after construction.
 */
package com.lanronia.pad.common.bean.respone

data class RedDotPrompt(
    var reply: Boolean,
    val replyId: Int,
    val replyTime: Long,
    val type: Int
)
