/*
 * Caches the views of the small temperature and humidity card, with the same fields and ids as the
 * large holder so both can be bound the same way. Readings come in two sets, a temperature and
 * humidity pair and a triple that adds PM, each with its own Group.
 */
package com.lanronia.pad.biz.home.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.lanronia.pad.base.ui.R
import com.lanronia.pad.biz.home.widget.utils.ViewHolder

class TemHumSmallViewHolder(itemView: View) : ViewHolder(itemView) {
    val container: ConstraintLayout
    val deviceLogo: ImageView
    val name: TextView
    val timeText: TextView

    val temText: TextView
    val humText: TextView
    /**
     * A ConstraintLayout Group applies a visibility change to all views it references, so one call
     * switches a whole set.
     */
    val primaryGroup: Group

    val secondaryTemText: TextView
    val secondaryHumText: TextView
    val secondaryPmText: TextView
    val secondaryGroup: Group
    val deleteIcon: ImageView
    val timeLogo: ImageView
    val offlineIcon: ImageView

    /**
     * The small layout must define every id the large one does.
     */
    init {
        container = itemView.findViewById(R.id.container)
        deviceLogo = itemView.findViewById(R.id.ivDeviceLogo)
        name = itemView.findViewById(R.id.tvName)
        timeText = itemView.findViewById(R.id.tvTime)

        temText = itemView.findViewById(R.id.tvTem)
        humText = itemView.findViewById(R.id.tvHum)
        primaryGroup = itemView.findViewById(R.id.group1)

        secondaryTemText = itemView.findViewById(R.id.tvTem2)
        secondaryHumText = itemView.findViewById(R.id.tvHum2)
        secondaryPmText = itemView.findViewById(R.id.tvPm2)
        secondaryGroup = itemView.findViewById(R.id.group2)

        deleteIcon = itemView.findViewById(R.id.ivDelete)
        timeLogo = itemView.findViewById(R.id.ivTimeLogo)
        offlineIcon = itemView.findViewById(R.id.ivOffline)
    }
}
