/*
 * A color-wheel picker that draws a wheel bitmap and a thumb bitmap, moves the thumb by touch, and
 * reports the wheel pixel under the thumb as the color. init reads the radius, thumb radius and
 * center color from XML, then builds the scaled wheel, the thumb and the paints, all before any
 * draw or touch. Each DOWN, MOVE or UP moves the thumb and clamps it inside the wheel; UP reports
 * onColorSelected and every other event reports onColorChanging. The view always measures itself
 * as a square of twice the radius.
 */
package com.lanronia.pad.base.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.lanronia.pad.base.ui.R
import com.lanronia.pad.base.utils.utils.ResUtil
import kotlin.math.acos
import kotlin.math.sqrt

class ColorPickerView : View {

    companion object {
        const val TAG = "ColorPickerView"
    }

    /**
     * onColorChanging fires while the thumb is dragged, and onColorSelected fires once on release.
     */
    interface OnColorChangedListener {
        /**
         * 颜色显示改变
         *
         * @param color
         */
        fun onColorChanging(color: Int)

        /**
         * 颜色真实选择
         *
         * @param color
         */
        fun onColorSelected(color: Int)
    }

    /**
     * Like the other constructors, this one sets mContext and calls init, using default attributes.
     */
    constructor(context: Context?) : super(context) {
        mContext = context
        init(null)
    }

    /**
     * Property initializers run before the secondary constructor bodies, so this null is set first
     * and then replaced by each constructor's assignment before init reads it.
     */
    private var mContext: Context? = null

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

    private var mListener: OnColorChangedListener? = null

    //粗细
    private val mRudeStrokeWidth = 5

    //大圆半径
    private var mBigCircle = 0

    //小圆半径
    private var mRudeRadius = 0

    //中间选择圆颜色
    private var mCenterColor = 0
    private var mBitmapBack: Bitmap? = null
    private var mBitmapThumb: Bitmap? = null
    private var mPaint: Paint? = null
    private var mCenterPaint: Paint? = null
    /**
     * The center is (radius, radius), so it matches the center of the scaled wheel bitmap in view
     * coordinates.
     */
    private var mCenterPoint: Point? = null
    /**
     * Thumb center in view coordinates; it starts at the wheel center.
     */
    private var mRockPosition: Point? = null
    private var length = 0.0

    //小圆位置 (x,y)
    private fun getBorderPoint(center: Point?, point: Point, radius: Int): Point {
        // Takes the direction angle from center to point and places the result at the given radius
        // along it, e.g. center (100,100), point (250,100), radius 85 gives angle 0 and (185,100).
        val rad = getRadian(center, point)
        //获取圆周运动的X坐标
        val pointX = center!!.x + (radius * Math.cos(rad.toDouble())).toInt()
        //获取圆周运动的Y坐标
        val pointY = center.x + (radius * Math.sin(rad.toDouble())).toInt()
        return Point(pointX, pointY)
    }

    private fun getLength(x1: Float, y1: Float, x2: Float, y2: Float): Double {
        // Plain Euclidean distance between the two points.
        return Math.sqrt(Math.pow((x1 - x2).toDouble(), 2.0) + Math.pow((y1 - y2).toDouble(), 2.0))
    }

    //获取角度
    private fun getRadian(center: Point?, point: Point): Float {
        //第一象限和第四象限
        val cos = (point.x - center!!.x).toFloat()
        val sin = (point.y - center.y).toFloat()
        val valueSqrt = sqrt((cos * cos + sin * sin).toDouble()).toFloat()
        // acos gives 0 to π only; the sign flip below for points above the center extends the
        // result to the range -π to π.
        val valueRad = acos((cos / valueSqrt).toDouble()).toFloat()
        //第三象限和第四象限，求的结果是负的
        return valueRad * if (point.y < center.y) -1 else 1
    }

    private fun init(attrs: AttributeSet?) {
        val ta = mContext!!.obtainStyledAttributes(attrs, R.styleable.ColorPickerView)
        try {
            mBigCircle =
                ta.getDimensionPixelOffset(R.styleable.ColorPickerView_circle_radius, 100)
            mRudeRadius = ta.getDimensionPixelOffset(R.styleable.ColorPickerView_center_radius, 10)
            mCenterColor = ta.getColor(R.styleable.ColorPickerView_center_color, Color.WHITE)
        } finally {
            ta.recycle()
        }

        //色盘
        mBitmapBack = BitmapFactory.decodeResource(resources, com.lanronia.pad.base.res.R.mipmap.light_bg_color_wheel)
        //调整色盘大小
        if (null != mBitmapBack) {
            // Scaling to 2 * radius makes bitmap pixels line up with view coordinates, so getPixel
            // can take the thumb position directly.
            val scaledBitmap = Bitmap.createScaledBitmap(
                mBitmapBack!!, 2 * mBigCircle, 2 * mBigCircle, false
            )
            mBitmapBack = scaledBitmap
        }

        //小圆点
        mBitmapThumb = ResUtil.decodeBitmapResource(com.lanronia.pad.base.res.R.mipmap.light_icon_color_circle)

        //圆心位置
        mCenterPoint = Point(mBigCircle, mBigCircle)

        //小圆初始位置
        mRockPosition = Point(mCenterPoint!!)
        mPaint = Paint()
        mPaint!!.isAntiAlias = true
        mCenterPaint = Paint()
        mCenterPaint!!.color = mCenterColor
        mCenterPaint!!.strokeWidth = mRudeStrokeWidth.toFloat()
        mCenterPaint!!.style = Paint.Style.STROKE
    }

    /**
     * Drawing the thumb at position minus mRudeRadius centers it only when the thumb bitmap is 2 *
     * mRudeRadius wide and high.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //大圆
        canvas.drawBitmap(mBitmapBack!!, 0f, 0f, mPaint)
        //小圆
        canvas.drawBitmap(
            mBitmapThumb!!,
            mRockPosition!!.x - mRudeRadius.toFloat(),
            mRockPosition!!.y - mRudeRadius.toFloat(),
            mPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored, so parent constraints never resize the wheel.
        setMeasuredDimension(mBigCircle * 2, mBigCircle * 2)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // Keeps a scrolling parent from taking over the drag.
                parent.requestDisallowInterceptTouchEvent(true)
                length = getLength(
                    event.x,
                    event.y,
                    mCenterPoint!!.x.toFloat(),
                    mCenterPoint!!.y.toFloat()
                )
                //如果小球中心落在圆内
                if (length <= mBigCircle - mRudeRadius) {
                    // Point's set operator updates x and y in place; with radius 100 and thumb
                    // radius 10, a touch 50 px from the center is used as-is, while one 150 px
                    // away is projected by getBorderPoint to 100 - 10 - 5 = 85 px.
                    mRockPosition!![event.x.toInt()] = event.y.toInt()
                } else {
                    //保持小球中心在圆内
                    mRockPosition = getBorderPoint(
                        mCenterPoint, Point(
                            event.x.toInt(),
                            event.y.toInt()
                        ), mBigCircle - mRudeRadius - mRudeStrokeWidth
                    )
                }
            }
        }
        //取色
        val pixel = mBitmapBack!!.getPixel(mRockPosition!!.x, mRockPosition!!.y)
        // Every action other than UP, including ones that did not move the thumb, reports the
        // current pixel as still changing.
        if (event.action == MotionEvent.ACTION_UP) {
            if (null != mListener) {
                mListener!!.onColorSelected(pixel)
            }
        } else {
            if (null != mListener) {
                mListener!!.onColorChanging(pixel)
            }
        }
        invalidate()
        // Consuming every event, DOWN included, keeps the following MOVE and UP events coming to
        // this view.
        return true
    }

    /**
     * 回调接口
     *
     * @param listener
     */
    fun setOnColorChangedListener(listener: OnColorChangedListener?) {
        // Passing null removes the listener, and both callbacks are then skipped.
        mListener = listener
    }
}
