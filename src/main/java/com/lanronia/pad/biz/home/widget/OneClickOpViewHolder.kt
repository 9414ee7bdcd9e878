/*
 * Caches the three views of a one-click card: the container, the name text and the delete icon.
 */
package com.lanronia.pad.biz.home.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lanronia.pad.base.ui.R
import com.lanronia.pad.biz.home.widget.utils.ViewHolder

class OneClickOpViewHolder(itemView: View) : ViewHolder(itemView) {
    val container: ConstraintLayout
    val oneClickName: TextView
    val deleteIcon: ImageView

    /**
     * Ids resolve against the base UI module's R, so the layout must define all three.
     */
    init {
        container = itemView.findViewById(R.id.container)
        oneClickName = itemView.findViewById(R.id.tvOneClickName)
        deleteIcon = itemView.findViewById(R.id.ivDelete)
    }
}
