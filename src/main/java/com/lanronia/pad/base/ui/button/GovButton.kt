/*
 * Draws a rounded button background in one of three colour schemes, chosen by the button_type
 * attribute, and swaps drawables for the pressed and disabled states. init reads the type and
 * radius, then initBackground sets up three GradientDrawables once and applies the normal or
 * disabled one. From then on, onTouchEvent switches between the normal and pressed drawables.
 * setEnabled switches between the normal and disabled drawables and the matching text colour.
 * Colour arrays load lazily, so only the scheme that is used is resolved from resources.
 */
package com.lanronia.pad.base.ui.button

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.lanronia.pad.base.ui.R
import com.lanronia.pad.base.utils.utils.ResUtil

class GovButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * These three drawables are built once and only swapped as background, never rebuilt, so a
     * change to type or radius after init has no effect.
     */
    private var mDrawable: GradientDrawable = GradientDrawable()
    private var mDisableDrawable: GradientDrawable = GradientDrawable()
    private var mPressedDrawable: GradientDrawable = GradientDrawable()

    /**
     * Value in dp, converted to pixels only as the attribute default; after init mRadius holds
     * pixels.
     */
    private val defaultRadius = 14f
    private var mRadius = defaultRadius

    /**
     * Index 0 and 1 are the normal gradient ends, 2 and 3 the pressed ends, and 4 is disabled. The
     * gray and red arrays use 0 for normal, 1 for pressed and 2 for disabled.
     */
    private val blueColors: IntArray by lazy {
        intArrayOf(
            ContextCompat.getColor(context, com.lanronia.pad.base.res.R.color.btn_bg_1_color_normal),
            ContextCompat.getColor(context, com.lanronia.pad.base.res.R.color.btn_bg_1_color_normal_1),
            ContextCompat.getColor(context, com.lanronia.pad.base.res.R.color.btn_bg_1_color_press),
            ContextCompat.getColor(context, com.lanronia.pad.base.res.R.color.btn_bg_1_color_press_1),
            ContextCompat.getColor(context, com.lanronia.pad.base.res.R.color.btn_bg_1_color_disable),
        )
    }

    private val grayColors: IntArray by lazy {
        intArrayOf(
            ContextCompat.getColor(context, com.lanronia.pad.base.res.R.color.btn_bg_2_color_normal),
            ContextCompat.getColor(context, com.lanronia.pad.base.res.R.color.btn_bg_2_color_press),
            ContextCompat.getColor(context, com.lanronia.pad.base.res.R.color.btn_bg_2_color_disable),
        )
    }

    private val redColors: IntArray by lazy {
        intArrayOf(
            ContextCompat.getColor(context, com.lanronia.pad.base.res.R.color.btn_bg_3_color_normal),
            ContextCompat.getColor(context, com.lanronia.pad.base.res.R.color.btn_bg_3_color_press),
            ContextCompat.getColor(context, com.lanronia.pad.base.res.R.color.btn_bg_3_color_disable),
        )
    }

    private val whiteFontColor: Int by lazy {
        ContextCompat.getColor(context, com.lanronia.pad.base.res.R.color.fontcolor_ffffff_100)
    }

    /**
     * Any value other than NORMAL_TYPE or GRAY_TYPE takes the red branches in initBackground.
     */
    private var mBtnType = NORMAL_TYPE
    /**
     * Declared above init, so it is already set when initBackground reads it; moving it below init
     * would give a disabled text colour of 0.
     */
    private var disableFontColor: Int = ContextCompat.getColor(context, com.lanronia.pad.base.res.R.color.fontcolor_ffffff_30)

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.GovButton, defStyleAttr, 0)
        mBtnType = typedArray.getInt(R.styleable.GovButton_button_type, NORMAL_TYPE)
        // getDimension returns pixels. When the attribute is absent, the default is 14dp converted
        // to pixels.
        mRadius = typedArray.getDimension(R.styleable.GovButton_button_radius, ResUtil.dpToPx(defaultRadius).toFloat())
        initBackground()
        isAllCaps = false
        // Recycled only after every attribute has been read.
        typedArray.recycle()
        disableFontColor = ContextCompat.getColor(context, com.lanronia.pad.base.res.R.color.fontcolor_ffffff_30)
    }

    private fun initBackground() {
        mDrawable.cornerRadius = mRadius
        mPressedDrawable.cornerRadius = mRadius
        mDisableDrawable.cornerRadius = mRadius
        when (mBtnType) {
            NORMAL_TYPE -> {
                // Only the blue type uses a two-colour horizontal gradient; gray and red are
                // solid.
                mDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                mDrawable.colors = intArrayOf(blueColors[0], blueColors[1])
            }
            GRAY_TYPE -> mDrawable.setColor(grayColors[0])
            else -> mDrawable.setColor(redColors[0])
        }
        when (mBtnType) {
            NORMAL_TYPE -> {
                mPressedDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                mPressedDrawable.colors = intArrayOf(blueColors[2], blueColors[3])
            }
            GRAY_TYPE -> mPressedDrawable.setColor(grayColors[1])
            else -> mPressedDrawable.setColor(redColors[1])
        }
        when (mBtnType) {
            NORMAL_TYPE -> mDisableDrawable.setColor(blueColors[4])
            GRAY_TYPE -> mDisableDrawable.setColor(grayColors[2])
            else -> mDisableDrawable.setColor(redColors[2])
        }

        // Same choice as setEnabled, applied once for the state at construction.
        if (isEnabled) {
            background = mDrawable
            setTextColor(whiteFontColor)
        } else {
            background = mDisableDrawable
            setTextColor(disableFontColor)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Disabled or non-clickable buttons keep their current background, so the disabled
        // drawable is never replaced by the pressed one.
        if (!this.isClickable || !this.isEnabled) {
            return super.onTouchEvent(event)
        }
        // A null event matches no branch. ACTION_MOVE changes nothing, so the pressed look stays
        // until UP or CANCEL even if the finger leaves the bounds.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> background = mPressedDrawable
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> background = mDrawable
        }
        return super.onTouchEvent(event)
    }

    /**
     * Disabling a pressed button replaces the pressed drawable with the disabled one, and enabling
     * always restores the normal drawable.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (isEnabled) {
            background = mDrawable
            setTextColor(whiteFontColor)
        } else {
            background = mDisableDrawable
            setTextColor(disableFontColor)
        }
    }

    companion object {
        /**
         * Also the default when button_type is absent.
         */
        private const val NORMAL_TYPE = 0

        private const val GRAY_TYPE = 1

        private const val RED_TYPE = 2
    }
}
