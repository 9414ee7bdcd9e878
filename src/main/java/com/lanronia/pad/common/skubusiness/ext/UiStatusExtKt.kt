/*
 * Offers a helper that takes a UI status, an enabled flag and the icon and text views of a status
 * display.
 */
package com.lanronia.pad.common.skubusiness.ext

import android.widget.ImageView
import android.widget.TextView
import com.lanronia.pad.common.skubusiness.chain.UiStatus

fun refreshUiStatusIcon(uiStatus: UiStatus, enabled: Boolean, ivStatus: ImageView, tvStatus: TextView) {
}
