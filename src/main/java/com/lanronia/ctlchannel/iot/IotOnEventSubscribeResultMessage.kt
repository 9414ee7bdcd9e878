/*
 * Formats a subscribe result flag and its topic into one onEventSubscribe() text line.
 */
package com.lanronia.ctlchannel.iot

internal class IotOnEventSubscribeResultMessage(
    private val result: Boolean,
    private val topic: String
) : () -> String {
    override fun invoke(): String {
        return "onEventSubscribe() result = $result ; topic = $topic"
    }
}
