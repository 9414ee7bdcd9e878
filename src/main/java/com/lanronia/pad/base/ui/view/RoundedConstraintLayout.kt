/*
 * The corner radius is read once from the attributes. The outline provider then builds a rounded
 * rectangle at the view's current size each time Android asks for the outline.
 */
package com.lanronia.pad.base.ui.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanronia.pad.base.ui.R

/**
 * A ConstraintLayout whose background and children are clipped to corners of
 * RoundedConstraintLayout_radius (0 when not given: square corners).
 */
class RoundedConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val radius: Float

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundedConstraintLayout, defStyleAttr, 0)
        radius = a.getDimension(R.styleable.RoundedConstraintLayout_RoundedConstraintLayout_radius, 0f)
        a.recycle()
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) =
                outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
        // Without clipToOutline the outline would only shape elevation shadows. With it, the
        // background and the children are cut to the rounded rectangle.
        clipToOutline = true
    }
}
