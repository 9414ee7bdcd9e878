/*
 * Draws a color swatch: a filled inner circle in insideColor inside a stroked ring whose color
 * depends on the picked state. Colors and the initial picked state come from XML attributes, with
 * resource colors as defaults. Stroke and gap sizes are design values scaled against a 768 design
 * height at each draw, and setPicked switches the ring color and redraws.
 */
package com.lanronia.pad.base.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.utils.DeviceUtils
import com.lanronia.pad.base.utils.utils.ResUtil

class CircleColorDivView(
    context: Context,
    attributeSet: AttributeSet?,
) : View(context, attributeSet) {

    @ColorInt
    private var selectColor = ResUtil.getColor(R.color.color_ffffff_100)

    @ColorInt
    private var unSelectColor = ResUtil.getColor(R.color.color_000000_00)

    @ColorInt
    private var insideColor = ResUtil.getColor(R.color.color_ff3434_100)

    private var isPicked = false
    private val outsideStrokeWidth = 2
    private val spaceWidth = 3
    private val paintInside = Paint()
    private val paintOutSide = Paint()
    /**
     * Design screen height that getRealPix scales against.
     */
    private var bgDimenDesignHeight = 768f


    init {
        // Without XML attributes the resource-color defaults and isPicked = false stay.
        if (attributeSet != null) {
            initAttrs(attributeSet)
        }
    }

    /**
     * Scales a design value by the real screen height, e.g. height 1536 and design value 3 give
     * 1536 * 3 / 768 = 6 px.
     */
    private fun getRealPix(designValue: Int): Float {
        val screenHeight = DeviceUtils.getScreenHeight(context)
        return screenHeight * designValue / bgDimenDesignHeight
    }

    private fun initAttrs(attributeSet: AttributeSet) {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, com.lanronia.pad.base.ui.R.styleable.CircleColorDivView)
        selectColor = typedArray.getColor(
            com.lanronia.pad.base.ui.R.styleable.CircleColorDivView_CircleColorDivView_selected_color,
            selectColor
        )
        unSelectColor = typedArray.getColor(
            com.lanronia.pad.base.ui.R.styleable.CircleColorDivView_CircleColorDivView_unSelected_color,
            unSelectColor
        )
        isPicked = typedArray.getBoolean(
            com.lanronia.pad.base.ui.R.styleable.CircleColorDivView_CircleColorDivView_selected,
            false
        )
        insideColor = typedArray.getColor(
            com.lanronia.pad.base.ui.R.styleable.CircleColorDivView_CircleColorDivView_div_color,
            insideColor
        )
        // The TypedArray must be recycled after every attribute is read.
        typedArray.recycle()
    }

    @ColorInt
    fun getColor(): Int = insideColor

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val realSpaceWidth = getRealPix(spaceWidth)
        val realOutsideWidth = getRealPix(outsideStrokeWidth)
        // Both paints are reset on each draw so settings from the previous frame never carry over.
        paintOutSide.reset()
        paintOutSide.style = Paint.Style.STROKE
        paintOutSide.color = if (isPicked) selectColor else unSelectColor
        paintOutSide.strokeWidth = realOutsideWidth
        val cx = (width / 2).toFloat()
        val cy = (height / 2).toFloat()
        // The stroke is centered on the radius, so subtracting the full stroke width keeps the
        // ring inside the bounds; with width 60 and a 4 px stroke the radius is 26 and the ring
        // spans 24 to 28.
        var bigCircleRadius = width / 2f - realOutsideWidth
        canvas.drawCircle(cx, cy, bigCircleRadius, paintOutSide)
        paintInside.reset()
        paintInside.color = insideColor
        // Both radii depend on width only; continuing the example with a 6 px gap, (60 - 12 - 8) /
        // 2 = 20, leaving 4 px between the fill and the ring's inner edge at 24.
        bigCircleRadius =
            (width - 2 * realSpaceWidth - 2 * realOutsideWidth) / 2
        canvas.drawCircle(cx, cy, bigCircleRadius, paintInside)
    }

    fun setPicked(isPicked: Boolean) {
        this.isPicked = isPicked
        invalidate()
    }

}
