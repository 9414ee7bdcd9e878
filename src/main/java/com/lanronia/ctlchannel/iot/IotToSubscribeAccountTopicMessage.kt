/*
 * Formats the account topic given at construction into one text line.
 */
package com.lanronia.ctlchannel.iot

internal class IotToSubscribeAccountTopicMessage(private val topic: String) : () -> String {
    override operator fun invoke(): String {
        return "accountTopic = ${topic}"
    }
}
