/*
 * Caches the views of the small light card when the holder is created, so binding code reads them
 * as fields. It has the large light holder's fields minus the brightness seek bar, so code
 * handling both types can use the shared names.
 */
package com.lanronia.pad.biz.home.widget

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.lanronia.pad.base.ui.R
import com.lanronia.pad.base.ui.view.RoundedConstraintLayout
import com.lanronia.pad.biz.home.widget.utils.ViewHolder

class LightSmallViewHolder(itemView: View) : ViewHolder(itemView) {
    val container: RoundedConstraintLayout
    val deviceLogo: ImageView
    val name: TextView
    val turnOnButton: Button
    val turnOffButton: Button
    val deleteIcon: ImageView
    val enterIcon: ImageView
    val offlineIcon: ImageView

    /**
     * The layout must provide each of these ids with a view of the declared class.
     */
    init {
        container = itemView.findViewById(R.id.container)
        deviceLogo = itemView.findViewById(R.id.ivDeviceLogo)
        name = itemView.findViewById(R.id.tvName)
        turnOnButton = itemView.findViewById(R.id.btnOn)
        turnOffButton = itemView.findViewById(R.id.btnOff)
        deleteIcon = itemView.findViewById(R.id.ivDelete)
        enterIcon = itemView.findViewById(R.id.ivEnter)
        offlineIcon = itemView.findViewById(R.id.ivOffline)
    }
}
