/*
 * Draws a horizontal gear selector: a pill-shaped track with one mark per gear from minGear to
 * maxGear, a filled part up to the current gear, a number under each mark and a thumb bitmap on
 * the current gear. onDraw recomputes the first gear centre and the spacing between centres, and
 * the draw helpers and the touch path all place gears from those two values. A touch is clamped to
 * the view, snapped to the nearest gear centre and redrawn, and the listener hears the final gear
 * on release or cancel. Callers can also set the gear or the gear range directly, and the value is
 * kept within the range.
 */
package com.lanronia.pad.base.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.annotation.DrawableRes
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.ext.getDp2Float
import com.lanronia.pad.base.utils.utils.ResUtil
import kotlin.math.max
import kotlin.math.min

/**
 * 档位滑动条
 * */
class GearSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Called with the chosen gear and progress_change_type_end when a drag ends or is cancelled.
     */
    private var seekBarListener: ((gearNum: Int, type: Int) -> Unit)? = null

    companion object {
        const val TAG = "GearSeekBar"

        /**
         * 拖動开始
         * */
        const val progress_change_type_down = 1

        /**
         * 拖動结束
         * */
        const val progress_change_type_end = 3
    }

    /**
     * Track height, which can be overridden by the GearSeekBar_dimen_bg_h attribute.
     */
    private var bgDimenHeight = getDp2Float(64f)
    private var bgDimenDesignWidth = getDp2Float(768f)

    private var bgDefaultColor: Int

    /**
     * Thumb radius; drawThumb draws a square bitmap twice this size, so the default 25dp radius
     * gives a 50dp thumb.
     */
    private var thumbDimenInSize: Float
    private var thumbInSizeColor: Int

    private var progressEnableColor: Int
    private var lineEnableColor: Int
    private val paintThumb = Paint(Paint.ANTI_ALIAS_FLAG)

    // 浅色
    private val paintLine = Paint(Paint.ANTI_ALIAS_FLAG)

    // 深色
    private val paintProgress = Paint(Paint.ANTI_ALIAS_FLAG)

    // 暗色
    private val paintBg = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectF4Progress = RectF()
    private val rectFbg = RectF()

    // Icon
    private var firstGearDraw: Int = R.mipmap.fan_icon_gearmax_unchoose
    /**
     * End-of-track icons for the unfilled track; setGearIcon replaces them.
     */
    private var lastGearDraw: Int = R.mipmap.fan_icon_gearmax_unchoose
    /**
     * Icons for the ends inside the filled track, drawn over the unfilled ones.
     */
    private var firstGearPress: Int = R.mipmap.fan_icon_gearmin_choose
    private var lastGearPress: Int = R.mipmap.fan_icon_gearmin_choose
    private val thumbDraw = R.mipmap.appliances_icon_gear_choose

    // icon 属性
    private val iconWidth = getDp2Float(20f)
    private val lineWidth = getDp2Float(2f)
    private val lineHeight = getDp2Float(10f)
    private val iconCenterPadding = getDp2Float(30f)
    /**
     * X of the first gear centre, set from iconCenterPadding in each onDraw.
     */
    private var realIconCenterPadding = 0f
    /**
     * Distance between neighbouring gear centres; it stays 0 until the first onDraw, and
     * calculateGearNum divides by it.
     */
    private var iconCenterMargin = 0f;

    // 文字
    private var textDefaultColor: Int
    private var textDefaultSize: Float
    private var textSelectColor: Int
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // ======================内部属性============================

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var progressRightX: Float
    /**
     * Selected gear; every setter and calculateGearNum keep it within minGear..maxGear.
     */
    private var gearNum = 1

    private var maxGear = 9

    private var minGear = 1;
    /**
     * Whether the current gesture was accepted on ACTION_DOWN; MOVE and UP only act when it is
     * set.
     */
    private var isCanTouch = false
    private var isFromUser = false


    /**
     * Property initialisers and init blocks run in order, so these defaults exist before the next
     * block applies XML overrides.
     */
    init {
        bgDefaultColor =
            ResUtil.getColor(com.lanronia.pad.base.res.R.color.color_ffffff_10)
        thumbDimenInSize = getDp2Float(25f)
        thumbInSizeColor =
            ResUtil.getColor(com.lanronia.pad.base.res.R.color.fontcolor_ffffff_100)
        progressEnableColor =
            ResUtil.getColor(com.lanronia.pad.base.res.R.color.color_00ace7_100)
        lineEnableColor =
            ResUtil.getColor(com.lanronia.pad.base.res.R.color.color_ffffff_100)

        textDefaultColor =
            ResUtil.getColor(com.lanronia.pad.base.res.R.color.fontcolor_ffffff_50)
        textSelectColor =
            ResUtil.getColor(com.lanronia.pad.base.res.R.color.fontcolor_00ace7_100)
        textDefaultSize = getDp2Float(12f)

    }


    init {
        // Uses the default thumb radius, because XML attributes are read only on the next line.
        progressRightX = thumbDimenInSize * 2
        attrs?.run {
            initAttrs(this)
        }
    }

    /**
     * Reads the four styled attributes, each falling back to the value already set, and recycles
     * the TypedArray afterwards.
     */
    private fun initAttrs(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            com.lanronia.pad.base.ui.R.styleable.GearSeekBar
        )

        bgDimenHeight =
            typedArray.getDimension(
                com.lanronia.pad.base.ui.R.styleable.GearSeekBar_GearSeekBar_dimen_bg_h,
                bgDimenHeight
            )

        bgDimenDesignWidth =
            typedArray.getDimension(
                com.lanronia.pad.base.ui.R.styleable.GearSeekBar_GearSeekBar_dimen_design_width,
                bgDimenDesignWidth
            )

        thumbDimenInSize =
            typedArray.getDimension(
                com.lanronia.pad.base.ui.R.styleable.GearSeekBar_GearSeekBar_dimen_thumb_inside_radius,
                thumbDimenInSize
            )
        thumbInSizeColor =
            typedArray.getColor(
                com.lanronia.pad.base.ui.R.styleable.GearSeekBar_GearSeekBar_color_thumb_inside,
                thumbInSizeColor
            )
        typedArray.recycle()
    }


    /**
     * 默认背景
     * */
    private fun drawDefaultBg(bgHeight: Float, canvas: Canvas) {
        // A corner radius of half the height gives rounded ends, so the track is drawn as a pill
        // across the full width.
        rectFbg.set(0f, 0f, width.toFloat(), bgDimenHeight)
        paintBg.color = bgDefaultColor
        canvas.drawRoundRect(rectFbg, bgHeight / 2, bgHeight / 2, paintBg)
        drawDefaultBgIcon(bgHeight, canvas)
    }


    /**
     * 画默认背景的ICON
     * */
    private fun drawDefaultBgIcon(bgHeight: Float, canvas: Canvas) {
        val iw = iconWidth
        // Subtracting half the 2dp bar width centres each 10dp high bar on its gear.

        for (i in 0..maxGear - minGear) {

            // Centres the icon vertically, e.g. a 64 track with a 20 icon gives a top of 22.
            var iconPaddingTop = (bgHeight - iw) / 2
            val isLine = (i != 0 && i != maxGear - minGear)
            var linePaddingTop = (bgHeight - lineHeight) / 2
            // Interior marks are 2 wide and end icons are 20 wide, so subtracting half of either
            // width centres the item on gear centre i.
            var iconPaddingLeft =
                realIconCenterPadding + (i) * iconCenterMargin - if (isLine) lineWidth / 2 else iw / 2
            // Index 0 and the last index are the end gears and get bitmaps; every index between
            // them gets a short rounded bar.
            if (i == 0) {
                // 图片
                val bitmap =
                    ResUtil.decodeBitmapResource(firstGearDraw)
                val bitmap1 =
                    bitmap.resizeBitmap(
                        iw.toInt(), iw.toInt()
                    )
                canvas.drawBitmap(
                    bitmap1,
                    iconPaddingLeft,
                    iconPaddingTop,
                    null
                )
            } else if (i == maxGear - minGear) {
                // 图片
                val bitmap =
                    ResUtil.decodeBitmapResource(this.lastGearDraw)
                val bitmap1 =
                    bitmap.resizeBitmap(
                        iw.toInt(), iw.toInt()
                    )
                canvas.drawBitmap(
                    bitmap1,
                    iconPaddingLeft,
                    iconPaddingTop,
                    null
                )
            } else {
                val path = RectF(
                    iconPaddingLeft,
                    linePaddingTop,
                    iconPaddingLeft + lineWidth,
                    linePaddingTop + lineHeight
                )
                paint.color = textDefaultColor
                canvas.drawRoundRect(path, lineWidth / 2, lineWidth / 2, paint)
            }

        }
    }


    /**
     * Writes each gear number centred under its gear, with the selected gear in the select colour
     * and bold.
     */
    private fun drawNumText(canvas: Canvas) {

        // 取绘制字符串的长和宽
        for (gear in minGear..maxGear) {
            val current = "$gear"

            // 计算文字高度
            textPaint.textSize = textDefaultSize
            val textWidth = textPaint.measureText(current)
            val fontMetrics = textPaint.fontMetrics
            val textHeight = fontMetrics.bottom - fontMetrics.top
            // The baseline comes from the view height and the font metrics, which puts the numbers
            // near the bottom edge, below the track.
            val baseline = height - (textHeight / 2 - fontMetrics.bottom)

            val paddingStart = paddingStart

            // 文字以档位中心水平居中，canvas是左上角画文字
            val text_start_x =
                paddingStart + realIconCenterPadding + (gear - minGear) * iconCenterMargin - textWidth / 2

            // 计算颜色
            if (gear == gearNum) {
                textPaint.color = textSelectColor
                textPaint.typeface = Typeface.DEFAULT_BOLD
            } else {
                textPaint.color = textDefaultColor
                textPaint.typeface = Typeface.DEFAULT
            }
            canvas.drawText(
                current,
                text_start_x,
                baseline,
                textPaint
            )

        }

    }


    /**
     * 画进度条
     * */
    private fun drawProgressBg(bgHeight: Float, canvas: Canvas) {
        paintProgress.style = Paint.Style.FILL

        // 进度条宽：总宽 - (最大值 - 实际值） * 每个间距
        val progressWidth = width.toFloat() - (maxGear - gearNum) * iconCenterMargin
        rectF4Progress.set(0f, 0f, progressWidth, bgDimenHeight)
        paintProgress.color = progressEnableColor
        canvas.drawRoundRect(rectF4Progress, bgHeight / 2, bgHeight / 2, paintProgress)
        drawProgressBgIcon(bgHeight, canvas)
    }


    private fun drawProgressBgIcon(bgHeight: Float, canvas: Canvas) {
        val iw = iconWidth

        paintLine.color = lineEnableColor
        // Covers only the gears up to the current one, so the marks beyond it keep their unfilled
        // look from drawDefaultBgIcon.
        for (i in 0..gearNum - minGear) {

            var iconPaddingTop = (bgHeight - iw) / 2
            // Compares with the full range rather than gearNum, so the last-gear icon is drawn
            // here only when the current gear is maxGear.
            val isLine = (i != 0 && i != maxGear - minGear)
            var linePaddingTop = (bgHeight - lineHeight) / 2
            var iconPaddingLeft =
                realIconCenterPadding + (i) * iconCenterMargin - if (isLine) lineWidth / 2 else iw / 2

            if (i == 0) {
                // 图片
                val bitmap =
                    firstGearPress.let { BitmapFactory.decodeResource(context.resources, it) }
                val bitmap1 =
                    bitmap.resizeBitmap(
                        iw.toInt(), iw.toInt()
                    )
                canvas.drawBitmap(
                    bitmap1,
                    iconPaddingLeft,
                    iconPaddingTop,
                    null
                )
            } else if (i == maxGear - minGear) {
                // 图片
                val bitmap =
                    ResUtil.decodeBitmapResource(this.lastGearPress)
                val bitmap1 =
                    bitmap.resizeBitmap(
                        iw.toInt(), iw.toInt()
                    )
                canvas.drawBitmap(
                    bitmap1,
                    iconPaddingLeft,
                    iconPaddingTop,
                    null
                )
            } else {
                val path = RectF(
                    iconPaddingLeft,
                    linePaddingTop,
                    iconPaddingLeft + lineWidth,
                    linePaddingTop + lineHeight
                )

                canvas.drawRoundRect(path, lineWidth / 2, lineWidth / 2, paintLine)
            }

        }

    }

    /**
     * 画进度球
     * */
    private fun drawThumb(bgHeight: Float, canvas: Canvas, thumbInRadius: Float) {
        val thumbInSize = thumbInRadius * 2
        // Subtracting the radius centres the thumb horizontally on the current gear; the top
        // computed below centres it vertically on the track.
        val leftX = realIconCenterPadding + (this.gearNum - minGear) * iconCenterMargin - thumbInRadius

        var bitmap1 = ResUtil.decodeBitmapResource(thumbDraw)
        bitmap1 = bitmap1.resizeBitmap(thumbInSize.toInt(), thumbInSize.toInt())

        paintThumb.color = lineEnableColor
        canvas.drawBitmap(
            bitmap1,
            leftX,
            (bgHeight - thumbInSize) / 2,
            paintThumb
        )
        Log.i(
            TAG,
            "drawThumb: x = $x height: $height / bgH: $bgHeight / bitmapLast: ${bitmap1.height}"
        )
    }

    /**
     * 是否在view范围内
     * */
    private fun inViewRange(
    ): Boolean {
        return true
    }


    /**
     * Drawing order sets the stacking: track, filled progress, numbers, then the thumb on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val thumbInSize = thumbDimenInSize

        val bgH = bgDimenHeight
        realIconCenterPadding = iconCenterPadding
        // Example: width 768, padding 30 and gears 1..9 give (768 - 60) / 8 = 88.5.
        iconCenterMargin = (width - 2 * iconCenterPadding) / (maxGear - minGear)

        drawDefaultBg(bgH, canvas)
        drawProgressBg(bgH, canvas)
        drawNumText(canvas)
        drawThumb(bgH, canvas, thumbInSize)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return super.onTouchEvent(event)
        }
        // Stops the parent from intercepting, so a horizontal drag stays with this bar; an early
        // return or an UP without an accepted gesture hands interception back.
        parent.requestDisallowInterceptTouchEvent(true)
        val x = event.x.toInt()
        val action = event.action
        Log.i(TAG, "onTouchEvent: action + $action + x = $x")
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // 判断是否是滑动条内部区域
                isCanTouch = inViewRange()
                if (!inViewRange()) {
                    parent.requestDisallowInterceptTouchEvent(false)
                    return false
                }
                updateProgress(x)
            }

            MotionEvent.ACTION_MOVE -> {
                if (isCanTouch && inViewRange()) {
                    updateProgress(x)
                }
            }

            MotionEvent.ACTION_UP -> {
                // 滑动结束回掉
                if (isCanTouch) {
                    updateProgress(x)
                    seekBarListener?.invoke(gearNum, progress_change_type_end)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                isFromUser = false
            }

            MotionEvent.ACTION_CANCEL -> {
                if (isCanTouch) {
                    updateProgress(x)
                    seekBarListener?.invoke(gearNum, progress_change_type_end)
                }
                isFromUser = false
            }

        }
        // Returning true keeps MOVE, UP and CANCEL events coming to this view after DOWN.
        return true
    }

    private fun updateProgress(
        eventX: Int
    ) {
        // Clamps x to 0..width - paddingRight before snapping, so a drag past either end stays on
        // the first or last gear.
        val newGearNum = calculateGearNum((width - paddingRight).coerceAtMost(0.coerceAtLeast(eventX)))
        gearNum = newGearNum
        Log.i(TAG, "updateProgress: eventX: $eventX gearNum = $newGearNum progressRightX = $progressRightX")
        invalidate()
    }


    // ============================已用方法============================
    private fun calculateGearNum(eventX: Int): Int {
        // This is the midpoint left of the first centre, so taps snap to the nearest centre. E.g.
        // margin 88.5 gives -14.25; x = 100 gives (114.25 / 88.5) = 1, plus minGear 1, so gear 2 (centres
        // at 30 and 118.5).
        val iconCenterMin = realIconCenterPadding - iconCenterMargin / 2
        return if (eventX <= iconCenterMin) {
            minGear
        } else {
            // Caps the result so positions past the last centre give maxGear.
            maxGear.coerceAtMost(((eventX - iconCenterMin) / iconCenterMargin).toInt() + minGear)
        }
    }

    /**
     * Stores the end icons for both the unfilled and the filled track, then redraws.
     */
    fun setGearIcon(
        @DrawableRes
        firstGearDraw: Int,
        @DrawableRes
        lastGearDraw: Int,
        @DrawableRes
        firstGearPress: Int,
        @DrawableRes
        lastGearPress: Int
    ) {
        this.firstGearDraw = firstGearDraw
        this.lastGearDraw = lastGearDraw
        this.firstGearPress = firstGearPress
        this.lastGearPress = lastGearPress
        invalidate()
    }

    fun setListener(seeBarListener: (gearNum: Int, type: Int) -> Unit) {
        this.seekBarListener = seeBarListener
    }

    private fun Bitmap.resizeBitmap(newWidth: Int, newHeight: Int): Bitmap {
        val width: Int = width
        val height: Int = height
        val matrix = Matrix()
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        matrix.postScale(scaleWidth, scaleHeight)
        // Scales the whole source through the matrix with filtering on and returns a new bitmap of
        // the requested size, e.g. 60×60 into 20×20 uses a scale of 1/3.
        return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    }

    /**
     * 设置当前档位并刷新
     * */
    fun updateGearNum(num: Int) {
        // Clamps to minGear..maxGear, e.g. 12 with range 1..9 becomes 9; the listener is not
        // called.
        this.gearNum = max(num, minGear)
        this.gearNum = min(this.gearNum, maxGear)
        invalidate()
    }

    fun updateGearRange(minGear: Int, maxGear: Int) {
        this.maxGear = maxGear
        this.minGear = minGear
        // Clamps the current gear into the new range after both bounds are set.
        this.gearNum = min(max(this.gearNum, this.minGear), this.maxGear)
        invalidate()
    }

}
