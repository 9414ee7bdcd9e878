/*
 * Caches the container, delete icon and edit button of the large stack card at construction.
 */
package com.lanronia.pad.biz.home.widget

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import com.lanronia.pad.base.ui.R
import com.lanronia.pad.biz.home.widget.utils.ViewHolder

class StackBigViewHolder(itemView: View) : ViewHolder(itemView) {
    val container: FrameLayout
    val deleteIcon: ImageView
    val editButton: Button

    init {
        container = itemView.findViewById(R.id.container)
        deleteIcon = itemView.findViewById(R.id.ivDelete)
        // This id comes from the home module's R, unlike the other two, which come from the base
        // UI module's R.
        editButton = itemView.findViewById(com.lanronia.pad.biz.home.R.id.btnToEdit)
    }
}
