/*
 * Draws a row of evenly spaced gear icons joined by line segments and lets the user pick one by
 * tapping. init() supplies the count, the selected index, the default index and the callback.
 * onDraw recomputes the gap between icons from the measured width, then draws segments before
 * icons so the icons sit on top. A tap's ACTION_UP is mapped to the section containing its x,
 * which updates the selection, redraws and notifies the callback; setChoseItem changes the
 * selection without notifying.
 */
package com.lanronia.pad.biz.device.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.utils.ResUtil

class LightGearView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attr, defStyle) {

    interface OnChoseItemCallback {
        fun onChoseItem(index: Int)
    }

    private var mWidth = 0f
    private var mHeight = 0f
    private var oneLineWidth = 0f

    private var mItemCount = 5

    /**
     * Icon side in pixels; all four bitmaps are scaled to this size.
     */
    private var mItemSize = ResUtil.dpToPx(30F)

    /**
     * The item at this index gets a distinct icon drawn beneath it and its own selected variant.
     */
    private var mDefaultItemIndex = 0

    /**
     * Resolved on first access in init, where it colors the segments.
     */
    private val progressColor: Int by lazy {
        ContextCompat.getColor(context, R.color.color_ffffff_20)
    }

    private val mLinePaint = Paint()
    private val mItemPaint = Paint()

    private var mChoseItemCallback: OnChoseItemCallback? = null
    private var mChoseItemIndex: Int = 0

    /**
     * Each bitmap is decoded and scaled on first draw, using the mItemSize current at that moment.
     */
    private val mDefaultItemBitmap: Bitmap by lazy {
        Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.control_icon_mini_logo_01
            ), mItemSize.toInt(), mItemSize.toInt(), true
        )
    }

    private val mChoseDefaultBitmap: Bitmap by lazy {
        Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.control_icon_mini_logo_01_selected
            ), mItemSize.toInt(), mItemSize.toInt(), true
        )
    }

    private val mItemBitmap: Bitmap by lazy {
        Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.control_icon_mini_unselected
            ), mItemSize.toInt(), mItemSize.toInt(), true
        )
    }

    private val mChoseItemBitmap: Bitmap by lazy {
        Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.control_icon_mini_selected
            ), mItemSize.toInt(), mItemSize.toInt(), true
        )
    }

    init {
        mLinePaint.color = progressColor
        mLinePaint.strokeWidth = ResUtil.dpToPx(6f).toFloat()
        mLinePaint.isAntiAlias = true
    }

    private fun drawItem(canvas: Canvas) {
        for (index in 0 until mItemCount) {
            // Icon i starts after i icons and i gaps; with 30 px icons and 60 px gaps, icon 2
            // starts at x = 180.
            val startX = index * (oneLineWidth + mItemSize)
            val y = (mHeight - mItemSize) / 2
            // A selected default item uses its selected variant, any other selected item uses the
            // generic selected icon, and unselected items use the generic unselected icon.
            val drawBitmap = if (mChoseItemIndex == index) {
                if (mChoseItemIndex == mDefaultItemIndex) {
                    mChoseDefaultBitmap
                } else {
                    mChoseItemBitmap
                }
            } else {
                mItemBitmap
            }

            // The default icon is drawn first and the chosen bitmap over it, so at the default
            // index both layers show when that item is not selected.
            if (index == mDefaultItemIndex) {
                canvas.drawBitmap(mDefaultItemBitmap, startX, y, mItemPaint)
            }

            canvas.drawBitmap(drawBitmap, startX, y, mItemPaint)
        }
    }

    private fun drawProgressLine(canvas: Canvas) {
        // Fewer than two items leave no gaps to join.
        if (mItemCount < 2) return
        for (index in 1 until mItemCount) {
            // Segment i fills the gap after icon i-1; with 30 px icons and 60 px gaps, segment 1
            // runs from x = 30 to 90.
            val startX = index * mItemSize + (index - 1) * oneLineWidth
            val startY = height / 2f
            canvas.drawLine(
                startX,
                startY,
                startX + oneLineWidth,
                startY,
                mLinePaint
            )
        }
    }

    /**
     * Only stores the values and requests no redraw; indices are not checked against mItemCount,
     * and the changes show on the next draw.
     */
    fun init(
        mItemCount: Int,
        mChoseItemIndex: Int = 0,
        mDefaultItemIndex: Int,
        choseItemCallback: OnChoseItemCallback
    ) {
        this.mItemCount = mItemCount
        this.mChoseItemIndex = mChoseItemIndex
        this.mChoseItemCallback = choseItemCallback
        this.mDefaultItemIndex = mDefaultItemIndex
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mWidth = measuredWidth.toFloat()
        mHeight = measuredHeight.toFloat()

        // The width left after all icons is split across mItemCount - 1 gaps; 390 px wide with 5
        // icons of 30 px gives (390 - 150) / 4 = 60 px.
        oneLineWidth = (mWidth - mItemCount * mItemSize) / (mItemCount - 1)

        drawProgressLine(canvas)
        drawItem(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    val currentX = event.x
                    // With 30 px icons and 60 px gaps a section is 90 px wide, so item 1 owns x in
                    // [60, 150), and a release at x = 100 selects it.
                    val sectionWidth = oneLineWidth + mItemSize
                    // each item owns a section that starts half a line before it
                    for (index in 0 until mItemCount) {
                        val sectionMinWidth = sectionWidth * index - oneLineWidth / 2
                        if (currentX >= sectionMinWidth && currentX < sectionMinWidth + sectionWidth) {
                            // The callback fires on every matching release, even when the index is
                            // unchanged.
                            mChoseItemIndex = index
                            invalidate()
                            mChoseItemCallback?.onChoseItem(mChoseItemIndex)
                        }
                    }
                }
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets this view receive the later
        // ACTION_UP.
        return true
    }

    /**
     * Programmatic selection: it redraws but does not call the callback.
     */
    fun setChoseItem(mChoseItemIndex: Int) {
        this.mChoseItemIndex = mChoseItemIndex
        invalidate()
    }
}
