/*
 * Provides a toolbar layout: it inflates ui_toolbar_layout into itself, reads a title and a left
 * icon from XML and shows them. Its setters change the icon, the click handler, the title and the
 * title colour, and each returns the toolbar so calls can be chained.
 */
package com.lanronia.pad.base.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanronia.pad.base.ui.R

class GovToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var mTitleStr: String?
    private var mLeftIconRes: Int


    private var mTvTitle: TextView
    private var mIvLeftIcon: ImageView

    init {
        inflate(context, R.layout.ui_toolbar_layout, this)
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.GovToolbar, defStyleAttr, 0
        )
        mTitleStr = typedArray.getString(R.styleable.GovToolbar_toolbar_title)
        // Set to -1 when the attribute is missing; only positive ids are applied.
        mLeftIconRes = typedArray.getResourceId(R.styleable.GovToolbar_toolbar_left_icon, -1)
        typedArray.recycle()
        mTvTitle = findViewById(R.id.tvTitle)
        mIvLeftIcon = findViewById(R.id.ivLeftIcon)
        initView()
    }


    private fun initView() {
        mTvTitle.text = mTitleStr
        if (mLeftIconRes > 0) mIvLeftIcon.setImageDrawable(ContextCompat.getDrawable(context, mLeftIconRes))

    }

    /**
     * 左侧ICON
     */
    fun setLeftIcon(resId: Int, listener: OnclickListener? = null): GovToolbar {
        // A non-positive id leaves the current image, but the click handler is still replaced.
        if (resId > 0) mIvLeftIcon.setImageDrawable(ContextCompat.getDrawable(context, resId))
        mIvLeftIcon.setOnClickListener {
            listener?.onClick(mIvLeftIcon)
        }
        return this
    }

    /**
     * 左侧点击事件
     */
    fun setOnLeftIconClick(listener: OnclickListener?): GovToolbar {
        // A null listener still installs a handler, and that handler does nothing.
        mIvLeftIcon.setOnClickListener {
            listener?.onClick(mIvLeftIcon)
        }
        return this
    }

    /**
     * 设置标题
     */
    fun setTitle(s: String?): GovToolbar {
        if (s.isNullOrEmpty()) mTvTitle.text = ""
        // The TextView shows nothing for null or empty text, so the title ends up blank in those
        // cases.
        mTvTitle.text = s
        return this
    }

    /**
     * 标题颜色
     */
    fun setTitleColor(color: Int): GovToolbar {
        // The color argument is a color resource id resolved via ContextCompat, not an ARGB value.
        mTvTitle.setTextColor(ContextCompat.getColor(context, color))
        return this
    }

    interface OnclickListener {
        fun onClick(view: View)
    }
}
