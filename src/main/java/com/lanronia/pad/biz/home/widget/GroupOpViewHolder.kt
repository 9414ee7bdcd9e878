/*
 * Holds the views of a group-op item card: its name and description text, the on and off buttons,
 * the delete icon, the background and the top-end image. Each view is found once when the holder
 * is built. The ids come from the base ui R class, so the item layout must define every one of
 * them.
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

class GroupOpViewHolder(itemView: View) : ViewHolder(itemView) {
    val container: ConstraintLayout = itemView.findViewById(R.id.container)
    val groupOpName: TextView = itemView.findViewById(R.id.tvGroupOpName)
    val groupOpDes: TextView = itemView.findViewById(R.id.tvGroupOpDes)
    val btnOn: Button = itemView.findViewById(R.id.btnOn)
    val btnOff: Button = itemView.findViewById(R.id.btnOff)
    val ivDelete: ImageView = itemView.findViewById(R.id.ivDelete)
    val ivBg: ShapeableImageView = itemView.findViewById(R.id.ivBg)
    val ivTopEndIcon: ShapeableImageView = itemView.findViewById(R.id.ivTopEndIcon)
}
