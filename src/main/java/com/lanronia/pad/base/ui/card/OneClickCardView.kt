/*
 * ConstraintLayout subclass with no members, offering the two-argument constructor that XML layout
 * inflation calls.
 */
package com.lanronia.pad.base.ui.card

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class OneClickCardView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
}
