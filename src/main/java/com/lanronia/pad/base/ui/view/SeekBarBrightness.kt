/*
 * All state lives in minValue, maxValue and value. Touch handling and setRange both go through
 * setValue, which keeps value inside the range and calls invalidate. Drawing and the listener both
 * read percent(), so the fill width and the reported fraction agree. Programmatic changes redraw
 * without notifying the listener.
 */
package com.lanronia.pad.base.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.lanronia.pad.base.ui.R
import kotlin.math.roundToInt

/**
 * Horizontal brightness slider: a rounded bar in SeekBarBrightness_background_color filled from
 * the left in SeekBarBrightness_progress_color up to the current value, with an optional icon at
 * its start. A touch sets the value from its x position (the bar's full width spans min..max);
 * the listener hears every change while dragging and the final value when the finger lifts.
 */
class SeekBarBrightness @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnSeekBarChangeListener {
        /** value in min..max; percent its place in that range, 0..1 */
        fun onValueChanging(value: Int, percent: Float)
        fun onValueChangeEnd(value: Int, percent: Float)
    }

    private var minValue: Int
    private var maxValue: Int
    private var value: Int
    private val corner: Float
    private val icon: Drawable?
    private val iconWidth: Int
    private val iconHeight: Int
    private val iconMarginStart: Int
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val clip = Path()
    private var listener: OnSeekBarChangeListener? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarBrightness, defStyleAttr, 0)
        // The defaults give a range of 1..100, and the starting value falls back to the minimum.
        minValue = a.getInt(R.styleable.SeekBarBrightness_SeekBarBrightness_min_progress, 1)
        maxValue = a.getInt(R.styleable.SeekBarBrightness_SeekBarBrightness_max_progress, 100)
        value = a.getInt(R.styleable.SeekBarBrightness_SeekBarBrightness_current_progress, minValue)
            .coerceIn(minValue, maxValue)
        corner = a.getDimension(R.styleable.SeekBarBrightness_SeekBarBrightness_round_corner, 0f)
        bgPaint.color = a.getColor(R.styleable.SeekBarBrightness_SeekBarBrightness_background_color, 0x1AFFFFFF)
        progressPaint.color = a.getColor(R.styleable.SeekBarBrightness_SeekBarBrightness_progress_color, -1)
        val iconRes = a.getResourceId(R.styleable.SeekBarBrightness_SeekBarBrightness_left_icon_resId, 0)
        icon = if (iconRes != 0) ContextCompat.getDrawable(context, iconRes) else null
        // Without an explicit size the icon uses its drawable's intrinsic size, or 0 when there is
        // no icon.
        iconWidth = a.getDimensionPixelSize(R.styleable.SeekBarBrightness_SeekBarBrightness_left_icon_width, icon?.intrinsicWidth ?: 0)
        iconHeight = a.getDimensionPixelSize(R.styleable.SeekBarBrightness_SeekBarBrightness_left_icon_height, icon?.intrinsicHeight ?: 0)
        iconMarginStart = a.getDimensionPixelSize(R.styleable.SeekBarBrightness_SeekBarBrightness_left_icon_margin_start, 0)
        a.recycle()
    }

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        this.listener = listener
    }

    /** Shows the value, kept inside the range; the listener is not told. */
    fun setValue(value: Int) {
        this.value = value.coerceIn(minValue, maxValue)
        invalidate()
    }

    /** A range with max below min is ignored; the value is pulled inside the new range. */
    fun setRange(min: Int, max: Int) {
        if (max < min) return
        minValue = min
        maxValue = max
        setValue(value)
    }

    /**
     * Equal ends would divide by zero, so that case draws a full bar. For example, range 1..100
     * with value 50 gives 49 / 99, about 0.495.
     */
    private fun percent() = if (maxValue == minValue) 1f else (value - minValue).toFloat() / (maxValue - minValue)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        clip.addRoundRect(rect, corner, corner, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        canvas.drawRect(rect, bgPaint)
        // The same rect that drew the full background is cut to the filled width. Both draws share
        // the rounded clip, so the fill keeps its left corners round.
        rect.right = width * percent()
        canvas.drawRect(rect, progressPaint)
        canvas.restore()
        // The icon is drawn after restore, so it is not clipped. It is centred vertically: a
        // height of 48 and an icon height of 24 give a top of 12.
        icon?.let {
            val top = (height - iconHeight) / 2
            it.setBounds(iconMarginStart, top, iconMarginStart + iconWidth, top + iconHeight)
            it.draw(canvas)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A zero width would make the x fraction divide by zero, so an unmeasured or disabled bar
        // falls back to the default handling.
        if (!isEnabled || width == 0) return super.onTouchEvent(event)
        // Keeps scrolling parents from taking the drag until the finger lifts or the gesture is
        // cancelled.
        parent?.requestDisallowInterceptTouchEvent(true)
        val fraction = (event.x / width).coerceIn(0f, 1f)
        // For example, width 400, x 100 and range 1..100 give a fraction of 0.25. Then 0.25 × 99 =
        // 24.75, which rounds to 25, so the value is 26. Touches past either edge clamp to min or
        // max.
        val newValue = minValue + (fraction * (maxValue - minValue)).roundToInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (newValue != value) {
                setValue(newValue)
                listener?.onValueChanging(value, percent())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A cancel keeps the last value set while moving; only a lift applies its own
                // position. The end callback fires even when the value did not change.
                if (event.actionMasked == MotionEvent.ACTION_UP) setValue(newValue)
                parent?.requestDisallowInterceptTouchEvent(false)
                listener?.onValueChangeEnd(value, percent())
            }
        }
        return true
    }
}
