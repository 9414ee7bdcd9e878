/*
 * Pairs a Boolean flag with a RedPrompt that may be null.
 */
package com.lanronia.pad.biz.home.bean

data class RequestPaperRsp(
    val redPrompt: RedPrompt?,
    val statue: Boolean,
)
