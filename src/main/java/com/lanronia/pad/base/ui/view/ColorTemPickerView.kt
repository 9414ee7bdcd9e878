/*
 * Draws a circular color-temperature picker: a disc filled with a top-to-bottom gradient between
 * the colors looked up for the minimum and maximum temperatures, with a thumb bitmap drawn at the
 * last touch point. A touch moves the thumb, which follows the finger inside an inner ring and is
 * projected onto that ring's edge outside it. Only the thumb's vertical position is mapped
 * linearly to a temperature between minValue and maxValue, which goes to the listener as changing
 * or selected. init must run before drawing or touch handling, because it sets the radii, the
 * center and the thumb bitmap, and setRange refreshes the gradient colors.
 */
package com.lanronia.pad.base.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.ui.R
import com.lanronia.pad.base.utils.utils.ColorUtils
import com.lanronia.pad.base.utils.utils.DeviceUtils
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class ColorTemPickerView : View {

    companion object {
        const val TAG = "ColorTemPickerView"
    }

    /**
     * 设计稿参考高度
     */
    private var bgDimenDesignHeight = 768

    private var mContext: Context? = null

    /**
     * Center of the disc in view coordinates; it equals (radius, radius) because onMeasure sizes
     * the view to a 2 * radius square.
     */
    private var mCenterPoint: Point? = null

    /**
     * Center of the thumb; it starts as a copy of the center and is moved or replaced on every
     * handled touch.
     */
    private var mThumbPosition: Point? = null

    private var mThumbRadius = 0
    /**
     * Scaled by screen height over the design height, e.g. 5 design px on a 1536 px tall screen
     * gives 10 px; this relies on bgDimenDesignHeight being initialized above, since property
     * initializers run in declaration order.
     */
    private val mThumbShaderWidth = getRealPix(5)

    private var mBigCircleRadius = 0

    /**
     * Added to the ring radius, so the thumb may sit slightly beyond the inner limit of the disc.
     */
    private val mThumbSlideOffset = getRealPix(6) // 滑块偏差 保证视觉效果

    private var mBitmapThumb: Bitmap? = null
    private var mBgPaint: Paint = Paint()
    private var mThumbPaint: Paint = Paint()

    private var mListener: OnColorTemChangedListener? = null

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

    constructor(context: Context?) : super(context) {
        mContext = context
        init(null)
    }

    /**
     * Every constructor calls init; the one-argument constructor passes null attrs, so the
     * default radii are used.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        init(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        init(attrs)
    }

    /**
     * The gradient spans the full view height, so the top shows startColor (minimum temperature)
     * and the bottom shows endColor; CLAMP keeps colors solid past the ends, and the shader is
     * rebuilt on every draw.
     */
    private fun drawBgImage(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        val colors = intArrayOf(startColor, endColor)
        //设置渐变色
        val shader = LinearGradient(width / 2, 0f, width / 2, height, colors, null, Shader.TileMode.CLAMP)
        mBgPaint.shader = shader
        canvas.drawCircle(width / 2f, height / 2f, mBigCircleRadius.toFloat(), mBgPaint)
    }

    private fun drawProgress(canvas: Canvas) {
        if (mBitmapThumb != null) {
            // The thumb bitmap is scaled to 2 * mThumbRadius, so offsetting by the radius centers
            // it on mThumbPosition.
            val left: Float = mThumbPosition!!.x - mThumbRadius.toFloat()
            val top: Float = mThumbPosition!!.y - mThumbRadius.toFloat()
            canvas.drawBitmap(mBitmapThumb!!, left, top, mBgPaint)
        }
    }


    /**
     * 根据小圆心和大圆心以及偏移值求，对应的位置点
     */
    private fun getBorderPoint(smallCircle: Point?, bigCircle: Point, circleOffset: Int): Point {
        // Returns a point circleOffset away from smallCircle along the direction toward bigCircle.
        val angle = getRadian(smallCircle, bigCircle) // 得到弧度
        val x = smallCircle!!.x + (circleOffset * cos(angle.toDouble())).toInt()
        val y = smallCircle.x + (circleOffset * sin(angle.toDouble())).toInt()
        return Point(x, y)
    }

    private fun getColor() {
        // Takes element 2 of the array ColorUtils returns for each bound; when the lookup gives
        // null, the previous color is kept.
        ColorUtils.findColorTem(minValue)?.let { startColor = it[2] }
        ColorUtils.findColorTem(maxValue)?.let { endColor = it[2] }
    }

    /**
     * 两点间距离
     */
    private fun getLength(x1: Float, y1: Float, x2: Float, y2: Float): Double {
        return sqrt((x1 - x2).toDouble().pow(2.0) + (y1 - y2).toDouble().pow(2.0))
    }

    /**
     * acos of dx over the distance gives 0..π, and the sign flips when p2 is above p1, giving
     * -π..π in screen coordinates. Example: p1 (100,100), p2 (100,50) gives dx 0, distance 50,
     * acos 0 = π/2, negated to -π/2, which points up. onTouchEvent only calls this when the touch
     * is beyond the ring, so the distance is not zero there.
     */
    private fun getRadian(p1: Point?, p2: Point): Float {
        val lenA = (p2.x - p1!!.x).toFloat()
        val lenB = (p2.y - p1.y).toFloat()
        val lenC = sqrt((lenA * lenA + lenB * lenB).toDouble()).toFloat()
        var angle = acos((lenA / lenC).toDouble()).toFloat()
        angle *= (if (p2.y < p1.y) -1 else 1).toFloat()
        return angle
    }

    private fun getRealPix(pix: Int): Float {
        val minHeight: Int = DeviceUtils.getScreenHeight(getContext())
        return (minHeight * pix).toFloat() / bgDimenDesignHeight
    }

    /**
     * 图片预处理
     */
    private fun init(attrs: AttributeSet?) {
        // 获取自定义属性
        val typedArray = mContext!!.obtainStyledAttributes(attrs, R.styleable.ColorTemPickerView)
        try {
            // Missing attributes fall back to 100 px for the disc radius and 10 px for the thumb
            // radius, which is also the case with null attrs.
            mBigCircleRadius = typedArray.getDimensionPixelOffset(
                R.styleable.ColorTemPickerView_circle_radius_tem,
                100
            )
            mThumbRadius =
                typedArray.getDimensionPixelOffset(R.styleable.ColorTemPickerView_center_radius_tem, 10)
        } finally {
            // 回收TypedArray
            typedArray.recycle()
        }
        // 滑块
        mBitmapThumb =
            BitmapFactory.decodeResource(
                resources,
                com.lanronia.pad.base.res.R.mipmap.light_btn_colortemp_slider
            )
        if (mBitmapThumb != null) {
            // Scales the thumb to its diameter so drawProgress can center it using mThumbRadius.
            mBitmapThumb = (mThumbRadius * 2).let { scaleSize ->
                Bitmap.createScaledBitmap(mBitmapThumb!!, scaleSize, scaleSize, true)
            }
        }
        mCenterPoint = Point(mBigCircleRadius, mBigCircleRadius)
        // A copy, so that later set calls on the thumb never move the center.
        mThumbPosition = Point(mCenterPoint!!)
        mBgPaint.isAntiAlias = true
        mThumbPaint.isAntiAlias = true
        mThumbPaint.style = Paint.Style.STROKE

        // 获取颜色
        getColor()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBgImage(canvas)
        drawProgress(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the measure specs and always takes a square the size of the disc.
        setMeasuredDimension(mBigCircleRadius * 2, mBigCircleRadius * 2)
    }

    private var length: Double = 0.toDouble()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(true)
                // Distance from the disc center to the finger, compared below with the ring radius
                // (disc radius minus thumb radius plus slide offset).
                length = getLength(event.x, event.y, mCenterPoint!!.x.toFloat(), mCenterPoint!!.y.toFloat())

                // 小于背景半径
                if (length <= (mBigCircleRadius - mThumbRadius + mThumbSlideOffset)) {
                    // Inside the ring, the thumb follows the finger exactly through Point.set.
                    mThumbPosition!![event.x.toInt()] = event.y.toInt()
                } else {
                    // Outside the ring, the thumb is placed on the ring edge in the direction of
                    // the finger.
                    mThumbPosition = getBorderPoint(
                        mCenterPoint,
                        Point(event.x.toInt(), event.y.toInt()),
                        (mBigCircleRadius - mThumbRadius + mThumbSlideOffset).toInt()
                    )
                }
            }
            else -> {
            }
        }

        // 滑动span
        val thumbDiameter = 2 * mThumbRadius
        // Vertical travel of the thumb. Example: height 200, thumb radius 10, shader width 5 gives
        // slideSpace 200 + 10 - 20 = 190 and startY 5; thumb y 100 gives (100 - 5) / 190 = 0.5, so
        // a range of 2000..9000 yields 5500.
        val slideSpace = height + 2 * mThumbShaderWidth - thumbDiameter
        val startY = mThumbRadius - mThumbShaderWidth
        // Only the y coordinate counts; horizontal position has no effect on the temperature.
        var newPercent = min(slideSpace, max(0f, mThumbPosition!!.y - startY)) / slideSpace
        newPercent = max(0f, newPercent)
        newPercent = min(1f, newPercent)
        val kelValue = minValue + newPercent * (maxValue - minValue)

        GovLog.v(TAG) { "-------设置色温进度: newPercent = $newPercent  kelValue=${kelValue.toInt()}-----" }
        // UP and CANCEL report a final selection and every other action reports a changing value;
        // CANCEL is not in the first when, so it reports the thumb's existing position.
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (mListener != null) mListener!!.onColorTemSelected(
                kelValue.toInt()
            )
            else -> if (mListener != null) mListener!!.onColorTemChanging(
                kelValue.toInt()
            )
        }

        invalidate()
        return true
    }

    fun setOnColorTemChangedListener(listener: OnColorTemChangedListener?) {
        mListener = listener
    }

    /**
     * 外部设置色温范围
     */
    fun setRange(colorTemMin: Int, colorTemMax: Int) {
        GovLog.v(TAG) { "设置色温范围: colorTemMin = $colorTemMin, colorTemMax = $colorTemMax" }
        minValue = colorTemMin
        maxValue = colorTemMax
        // 获取渐变色
        getColor()
        invalidate()
    }

    interface OnColorTemChangedListener {
        fun onColorTemSelected(colorTem: Int)
        fun onColorTemChanging(colorTem: Int)
    }

}
