/*
 * Holds the views of a feast item card: its name, the on and off buttons, the delete icon, the
 * background and the top-end image. Each view is found once at construction, so binding can reuse
 * it without searching again. The ids come from the base ui R class and must all be present in the
 * item view passed in.
 */
package com.lanronia.pad.biz.home.widget

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import com.lanronia.pad.base.ui.R
import com.lanronia.pad.biz.home.widget.utils.ViewHolder

class FeastViewHolder(itemView: View) : ViewHolder(itemView) {
    val container: ConstraintLayout = itemView.findViewById(R.id.container)
    val feastName: TextView = itemView.findViewById(R.id.tvFeastName)
    val btnOn: Button = itemView.findViewById(R.id.btnOn)
    val btnOff: Button = itemView.findViewById(R.id.btnOff)
    val ivDelete: ImageView = itemView.findViewById(R.id.ivDelete)
    val ivBg: ShapeableImageView = itemView.findViewById(R.id.ivBg)
    val ivTopEndIcon: ShapeableImageView = itemView.findViewById(R.id.ivTopEndIcon)
}
