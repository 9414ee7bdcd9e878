/*
 * Each draw rebuilds one path from the shape type and the border width and clips to it. It
 * optionally fills the path, lets the ImageView draw the image inside, and finally strokes the
 * same path as the border outside the clip.
 */
package com.lanronia.pad.base.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lanronia.pad.base.ui.R

/**
 * An ImageView drawn inside a shape (shapeIv_type): 0 normal (the plain rectangle), 1 circle (the
 * largest centred circle), 2 round (a rectangle with the four corner radii shapeIv_lt/rt/rb/lb).
 * The shape is filled with shapeIv_shape_bg_color first when shapeIv_shape_bg_color_apply, and
 * outlined with shapeIv_brokeColor at shapeIv_brokeWidth unless shapeIv_no_broke.
 */
class ShapeImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val type: Int
    private val radii: FloatArray
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bgApply: Boolean
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val path = Path()
    private val rect = RectF()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView, defStyleAttr, 0)
        type = a.getInt(R.styleable.ShapeImageView_shapeIv_type, 0)
        val lt = a.getDimension(R.styleable.ShapeImageView_shapeIv_lt_radius, 0f)
        val rt = a.getDimension(R.styleable.ShapeImageView_shapeIv_rt_radius, 0f)
        val rb = a.getDimension(R.styleable.ShapeImageView_shapeIv_rb_radius, 0f)
        val lb = a.getDimension(R.styleable.ShapeImageView_shapeIv_lb_radius, 0f)
        // Path.addRoundRect takes an x radius and a y radius per corner, clockwise from top-left.
        // Here each corner uses one value for both.
        radii = floatArrayOf(lt, lt, rt, rt, rb, rb, lb, lb)
        bgPaint.color = a.getColor(R.styleable.ShapeImageView_shapeIv_shape_bg_color, 0)
        bgApply = a.getBoolean(R.styleable.ShapeImageView_shapeIv_shape_bg_color_apply, false)
        borderPaint.color = a.getColor(R.styleable.ShapeImageView_shapeIv_brokeColor, 0)
        // A zero stroke width is how no_broke turns the border off, because onDraw only strokes
        // when the width is above zero.
        borderPaint.strokeWidth =
            if (a.getBoolean(R.styleable.ShapeImageView_shapeIv_no_broke, false)) 0f
            else a.getDimension(R.styleable.ShapeImageView_shapeIv_brokeWidth, 0f)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // A stroke is centred on its path, so the shape is inset by half the width to keep the
        // whole border inside the view. For example, a width of 4 gives a rect from 2 to width −
        // 2.
        val inset = borderPaint.strokeWidth / 2
        rect.set(inset, inset, width - inset, height - inset)
        path.reset()
        when (type) {
            1 -> path.addCircle(width / 2f, height / 2f, minOf(rect.width(), rect.height()) / 2, Path.Direction.CW)
            2 -> path.addRoundRect(rect, radii, Path.Direction.CW)
            else -> path.addRect(rect, Path.Direction.CW)
        }
        canvas.save()
        canvas.clipPath(path)
        if (bgApply) canvas.drawPath(path, bgPaint)
        super.onDraw(canvas)
        canvas.restore()
        // The border is drawn after restore so its outer half is not cut off by the clip.
        if (borderPaint.strokeWidth > 0f) canvas.drawPath(path, borderPaint)
    }
}
