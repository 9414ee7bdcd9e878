/*
 * Draws a vertical color-temperature seek bar: a rounded rectangle filled with a top-to-bottom
 * gradient between the colors looked up for the minimum and maximum temperatures, with a thumb
 * bitmap placed by percent. A touch turns its y position into percent and then into a value,
 * reporting changes on down and move and a selection on up. setRange and setTem both go through
 * setProgress, which clamps the value and recomputes percent. percent starts at 0.5 while value
 * starts at minValue, so until setProgress runs the thumb and getValue show the midpoint.
 */
package com.lanronia.pad.base.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.ColorUtils
import com.lanronia.pad.base.utils.utils.DeviceUtils
import kotlin.math.max
import kotlin.math.min

/**
 * 偏色温
 */
class ColorTemSeekBar(
    context: Context,
    attr: AttributeSet?
) : View(context, attr) {

    companion object {
        private const val TAG = "ColorTemSeekBar"
    }

    private val paint = Paint()
    private val bgPaint = Paint()
    private val bgRectF = RectF()
    private val bgPath = Path()
    private var listener: OnSeekBarChangeListener? = null

    /**
     * 原始圆形滑块
     */
    private var thumbBitmap: Bitmap? = null

    /**
     * 设计稿参考高度
     */
    private var bgDimenDesignHeight = 768

    /**
     * 滑块大小
     */
    private var thumbSize = getRealPix(64).toInt()

    /**
     * 渐变色阴影偏移量
     */
    private var shaderSize = getRealPix(5).toInt()

    /**
     * 色温最小值
     */
    private var minValue = 2000

    /**
     * 色温最大值
     */
    private var maxValue = 9000

    /**
     * 色温渐变色 起点色/终点色
     */
    private var startColor = Color.RED
    private var endColor = Color.GREEN

    /**
     * The last value reported; the touch handler compares against it to avoid repeating
     * onValueChanging for the same value.
     */
    private var value: Int = minValue

    /**
     * Fraction from 0 to 1 of the thumb's travel; it drives both drawing and getValue.
     */
    private var percent: Float = 0.5f

    init {
        // 滑块
        thumbBitmap =
            BitmapFactory.decodeResource(resources, com.lanronia.pad.base.res.R.mipmap.light_btn_colortemp_slider)
        if (thumbBitmap != null) {
            thumbBitmap =
                Bitmap.createScaledBitmap(thumbBitmap!!, thumbSize, thumbSize, true)
        }
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        bgPaint.isAntiAlias = true
        bgPaint.style = Paint.Style.FILL

        // 获取标准色
        getColor()
    }

    /**
     * The clip stays in effect for the rest of onDraw, so the thumb is clipped to the rounded
     * shape too; bgRectF is only set in onLayout.
     */
    private fun drawBgImage(canvas: Canvas) {
        bgPath.reset()
        bgPath.addRoundRect(
            bgRectF,
            getRealPix(30),
            getRealPix(30),
            Path.Direction.CW
        )
        canvas.clipPath(bgPath)

        val width = width.toFloat()
        val height = height.toFloat()
        val colors = intArrayOf(startColor, endColor)
        //设置渐变色
        val shader = LinearGradient(width / 2, 0f, width / 2, height, colors, null, Shader.TileMode.CLAMP)
        bgPaint.shader = shader
        canvas.drawRect(bgRectF, bgPaint)
    }

    private fun drawProgress(canvas: Canvas) {
        if (thumbBitmap != null) {
            // Thumb travel. Example: height 300, shaderSize 5, thumbSize 64 gives 246; percent 0.5
            // gives top = -5 + 123 = 118.
            val height = height + shaderSize * 2 - thumbSize
            val left = (width - thumbSize) / 2f
            val top = 0 - shaderSize + percent * height
            GovLog.v(TAG) {
                "drawProgress() height:[${this.height}] top:$top  thumbSize:$thumbSize shaderSize:$shaderSize value=[$value] percent=[$percent]"
            }
            canvas.drawBitmap(thumbBitmap!!, left, top, paint)
        }
    }

    private fun getColor() {
        ColorUtils.findColorTem(minValue)?.let { startColor = it[2] }
        ColorUtils.findColorTem(maxValue)?.let { endColor = it[2] }
    }

    private fun getRealPix(pix: Int): Float {
        val minHeight: Int = DeviceUtils.getScreenHeight(context)
        return (minHeight * pix).toFloat() / bgDimenDesignHeight
    }

    /**
     * Clamps into [minValue, maxValue] before deriving percent, e.g. 1500 in 2000..9000 becomes
     * 2000 and percent 0.
     */
    private fun setProgress(progress: Int) {
        value = progress
        value = max(value, minValue)
        value = min(value, maxValue)
        percent = (value.toFloat() - minValue) / (maxValue - minValue)
        GovLog.v(TAG) {
            "setProgress() :progress=$progress  value = $value  minValue=$minValue maxValue=$maxValue"
        }
        invalidate()
    }

    /**
     * The result is truncated by toInt, so 5500.9 becomes 5500.
     */
    fun getValue() = (minValue + percent * (maxValue - minValue)).toInt()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBgImage(canvas)
        drawProgress(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The background rectangle always matches the view's current size.
        bgRectF.set(0f, 0f, width.toFloat(), height.toFloat())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return super.onTouchEvent(event)
        }
        parent.requestDisallowInterceptTouchEvent(true)
        val eventY = event.y.toInt()
        // Maps the finger y so the thumb center follows it. Example: height 300, thumb 64, shader
        // 5 gives actionHeight 246 and startY 27; eventY 150 gives distance 123 and percent 0.5.
        val actionHeight = height + shaderSize * 2 - thumbSize
        val startY = thumbSize / 2 - shaderSize
        val distance = min(actionHeight, max(0, eventY - startY))
        val newPercent = min(1.0f, max(0F, distance.toFloat() / actionHeight))
        // Redraws only when the thumb actually moves.
        if (newPercent != percent) {
            percent = newPercent
            invalidate()
        }
        val newProgress = getValue()

        GovLog.w(TAG) {
            "onTouchEvent() height = [${height}] thumb =[${thumbSize}] eventY = [${eventY}] distance=[$distance]" +
                    " percent=[$percent] newValue=[$newProgress] "
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (newProgress != value) {
                    value = newProgress
                    listener?.onValueChanging(newProgress)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (newProgress != value) {
                    value = newProgress
                    listener?.onValueChanging(newProgress)
                }
            }
            MotionEvent.ACTION_UP -> {
                // UP does not update value, so it reports the last value stored by a DOWN or MOVE.
                listener?.onValueSelected(value)
            }
            else -> {}
        }
        return true
    }

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        this.listener = listener
    }

    /**
     * 外部设置色温范围
     */
    fun setRange(colorTemMin: Int, colorTemMax: Int) {
        GovLog.v(TAG) { "setRange() : colorTemMin = $colorTemMin, colorTemMax = $colorTemMax" }
        minValue = colorTemMin
        maxValue = colorTemMax
        // 获取渐变色
        getColor()
        // Re-clamps the current value into the new range and recomputes percent for it.
        setProgress(value)
    }

    /**
     * 外部设置默认色温
     */
    fun setTem(colorTem: Int) {
        GovLog.v(TAG) { "setTem() : colorTem = $colorTem" }
        setProgress(colorTem)
    }

    interface OnSeekBarChangeListener {
        fun onValueChanging(value: Int)
        fun onValueSelected(value: Int)
    }
}
