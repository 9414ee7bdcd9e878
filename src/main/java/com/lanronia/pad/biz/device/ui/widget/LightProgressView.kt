/*
 * A horizontal slider whose value spans a caller-set range [minProgress, maxProgress]. It keeps
 * two numbers: mProgress, the in-range value reported to the listener, and mViewProgress, a 0-100
 * position along the track used only for drawing. Touch moves update both and redraw, and the
 * listener is told only when the gesture ends. setProgress sets the range and value from code
 * without notifying.
 */
package com.lanronia.pad.biz.device.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.utils.ResUtil

class LightProgressView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attr, defStyle) {

    private var mProgress = 0F
    private var mViewProgress = 0F
    /**
     * Fixed 0-100 scale for mViewProgress, independent of the caller's range.
     */
    private val MAX_PROGRESS = 100f
    private var minProgress = 0F
    private var maxProgress = 100F

    private var mWidth = 0f
    private var mHeight = 0f
    private var mRadios = 0f

    private val mBackgroundColor: Int =
        ContextCompat.getColor(context, R.color.color_ffffff_10)
    private val mProgressColor: Int =
        ContextCompat.getColor(context, R.color.color_00ace7_100)

    private val mBackgroundPaint = Paint()
    private val mProgressPaint = Paint()
    private val mThumbPaint = Paint()

    private var mProgressChangeListener: OnProgressChangeListener? = null

    init {
        mBackgroundPaint.style = Paint.Style.FILL_AND_STROKE
        mBackgroundPaint.color = mBackgroundColor
        mBackgroundPaint.strokeCap = Paint.Cap.ROUND
        mBackgroundPaint.isAntiAlias = true

        mProgressPaint.style = Paint.Style.FILL_AND_STROKE
        mProgressPaint.color = mProgressColor
        mProgressPaint.strokeCap = Paint.Cap.ROUND
        mProgressPaint.isAntiAlias = true

        mThumbPaint.color = ContextCompat.getColor(context, R.color.color_white)
        mThumbPaint.style = Paint.Style.FILL
        mThumbPaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mWidth = width.toFloat()
        mHeight = height.toFloat()
        // The stroke width equals the height and the caps are round, so a line inset by half the
        // height at each end fills the whole view as a pill.
        mRadios = mHeight / 2
        mBackgroundPaint.strokeWidth = mHeight
        mProgressPaint.strokeWidth = mHeight

        canvas.drawLine(mRadios, mHeight / 2, mWidth - mRadios, mHeight / 2, mBackgroundPaint)
        // The position maps onto 0..width-radius and is clamped to [radius, width-radius]; with
        // width 200, height 20 and view progress 50, endX = 50 * 190 / 100 = 95.
        var endX = mViewProgress * (mWidth - mRadios) / MAX_PROGRESS
        if (endX > (mWidth - mRadios)) {
            endX = (mWidth - mRadios)
        }
        if (endX < mRadios) {
            endX = mRadios
        }

        canvas.drawLine(mRadios, mHeight / 2, endX, mHeight / 2, mProgressPaint)
        // The thumb circle sits 2 dp inside the track height.
        canvas.drawCircle(
            endX,
            height / 2F,
            height / 2F - ResUtil.dpToPx(2F),
            mThumbPaint
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    val touchX = event.x
                    // Touch x becomes a 0-100 fraction of the width, then maps into the range;
                    // with range 10-60 and x 100 of 200, the fraction is 50 and the value is 10 +
                    // 50 * 50 / 100 = 35.
                    var progress = touchX / mWidth * MAX_PROGRESS
                    mProgress = (maxProgress - minProgress) * progress / MAX_PROGRESS +
                            minProgress
                    if(mProgress > maxProgress){
                        mProgress = maxProgress
                    }

                    if(mProgress < minProgress){
                        mProgress = minProgress
                    }
                    // mViewProgress keeps the unclamped fraction, which can leave 0-100 when the
                    // drag goes past the view's edges; onDraw clamps the drawn position.
                    if (mViewProgress != progress) {
                        mViewProgress = progress
                        postInvalidate()
                    }
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // Reports the last value computed during the drag, once, at release or cancel.
                    mProgressChangeListener?.onProgressChanged(mProgress)
                }
            }
        }
        // Consuming ACTION_DOWN keeps the MOVE and UP events coming to this view.
        return true
    }


    fun setOnProgressChangeListener(listener: OnProgressChangeListener) {
        this.mProgressChangeListener = listener
    }

    fun setProgress(mProgress: Float, minProgress: Float, maxProgress: Float) {
        this.maxProgress = maxProgress
        this.minProgress = minProgress
        var albumProgress = mProgress
        // Negative values become 0, not minProgress.
        if (mProgress < 0) {
            albumProgress = 0F
        }
        // Above the maximum the call returns early, so the old value stays while the new bounds
        // are already stored.
        if (albumProgress > maxProgress) {
            return
        }
        this.mProgress = albumProgress
        // Maps the in-range value to a track percentage; with range 10-60 and value 30, (20 / 50)
        // * 100 = 40.
        mViewProgress = (albumProgress - minProgress) / (maxProgress - minProgress) * MAX_PROGRESS
        invalidate()
    }

    interface OnProgressChangeListener {
        fun onProgressChanged(progress: Float)
    }

}
