/*
 * Builds the log message for adding a device card, with the card's isBigCard flag appended.
 */
package com.lanronia.pad.biz.home.ui.fragment

private class AddDeviceCardLog(
    private val isBigCard: Boolean,
) : Function0<String> {
    override fun invoke(): String {
        return "添加设备--->$isBigCard"
    }
}
