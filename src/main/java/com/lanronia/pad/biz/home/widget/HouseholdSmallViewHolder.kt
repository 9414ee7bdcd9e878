/*
 * Holds the same views as HouseholdBigViewHolder for the small household device card: container,
 * logo, name, on and off buttons, delete, enter and offline icons, and tvMakerIceState. Each view
 * is found once when the holder is built, using base ui R ids that the small layout must also
 * define.
 */
package com.lanronia.pad.biz.home.widget

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lanronia.pad.base.ui.R
import com.lanronia.pad.base.ui.view.RoundedConstraintLayout
import com.lanronia.pad.biz.home.widget.utils.ViewHolder

class HouseholdSmallViewHolder(itemView: View) : ViewHolder(itemView) {
    val container: RoundedConstraintLayout = itemView.findViewById(R.id.container)
    val ivDeviceLogo: ImageView = itemView.findViewById(R.id.ivDeviceLogo)
    val tvName: TextView = itemView.findViewById(R.id.tvName)
    val btnOn: Button = itemView.findViewById(R.id.btnOn)
    val btnOff: Button = itemView.findViewById(R.id.btnOff)
    val ivDelete: ImageView = itemView.findViewById(R.id.ivDelete)
    val ivEnter: ImageView = itemView.findViewById(R.id.ivEnter)
    val ivOffline:ImageView=itemView.findViewById(R.id.ivOffline)
    val tvMakerIceState: TextView = itemView.findViewById(R.id.tvMakerIceState)
}
