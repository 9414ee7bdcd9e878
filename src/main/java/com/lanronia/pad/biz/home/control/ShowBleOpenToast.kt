/*
 * Shows the home toast string resource about opening BLE.
 */
package com.lanronia.pad.biz.home.control

import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.toast.GovToast

fun showBleOpenToast() {
    GovToast.showToastById(R.string.home_toast_open_ble)
}
