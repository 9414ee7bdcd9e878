/*
 * Builds the fixed log message for when there is not enough space to add a device card.
 */
package com.lanronia.pad.biz.home.ui.fragment

private object AddDeviceCardNoSpaceMessage : Function0<String> {
    override fun invoke(): String {
        return "onAddDeviceCard空间不足"
    }
}
