/*
 * Pairs a message with a callback that receives an integer result.
 */
package com.lanronia.ctlchannel.message

data class GMsgWrapper<T>(
    val sendParam: GMessage<T>,
    var callback: (Int) -> Unit
)
