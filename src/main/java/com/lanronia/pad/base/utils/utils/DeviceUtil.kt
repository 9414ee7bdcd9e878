package com.lanronia.pad.base.utils.utils

import com.blankj.utilcode.util.DeviceUtils

object DeviceUtil {

    /**
     * A stable id of this device (utilcode's unique device id, cached by utilcode after the first
     * read).
     */
    @JvmStatic
    fun getDeviceUuid(): String = DeviceUtils.getUniqueDeviceId()
}
