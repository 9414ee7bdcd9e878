/*
 * Holds direct references to the views of the large light card, looked up once when the holder is
 * built so binding code can reach them as fields without searching again. It has the small light
 * holder's fields plus a brightness seek bar.
 */
package com.lanronia.pad.biz.home.widget

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.lanronia.pad.base.ui.R
import com.lanronia.pad.base.ui.view.RoundedConstraintLayout
import com.lanronia.pad.base.ui.view.SeekBarBrightness
import com.lanronia.pad.biz.home.widget.utils.ViewHolder

class LightBigViewHolder(itemView: View) : ViewHolder(itemView) {
    val container: RoundedConstraintLayout
    val deviceLogo: ImageView
    val name: TextView
    val brightnessSeekBar: SeekBarBrightness
    val turnOnButton: Button
    val turnOffButton: Button
    val deleteIcon: ImageView
    val enterIcon: ImageView
    val offlineIcon: ImageView

    /**
     * Every id below must exist in the layout passed in, with a view of the field's class; all ids
     * come from the base UI module's R.
     */
    init {
        container = itemView.findViewById(R.id.container)
        deviceLogo = itemView.findViewById(R.id.ivDeviceLogo)
        name = itemView.findViewById(R.id.tvName)
        brightnessSeekBar = itemView.findViewById(R.id.seekBrightness)
        turnOnButton = itemView.findViewById(R.id.btnOn)
        turnOffButton = itemView.findViewById(R.id.btnOff)
        deleteIcon = itemView.findViewById(R.id.ivDelete)
        enterIcon = itemView.findViewById(R.id.ivEnter)
        offlineIcon = itemView.findViewById(R.id.ivOffline)
    }
}
