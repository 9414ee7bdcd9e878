/*
 * A ConstraintLayout that inflates an icon-and-description layout and switches between collapsed
 * and expanded states. XML attributes supply the icon, the text and the starting state. initAttrs
 * reads them and then initView pushes them into the binding. Expanding marks the view selected and
 * shows the description, and collapsing hides it.
 */
package com.lanronia.pad.base.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.databinding.UiStretchableButtonViewBinding
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.visible

class StretchableButton constructor(context: Context, attr: AttributeSet?) :
    ConstraintLayout(context, attr) {
    private var isExpand: Boolean = false
    /**
     * Default icon, which initAttrs overwrites whenever attributes exist, even with null if the
     * icon attribute is absent.
     */
    private var iconDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.mipmap.light_icon_mode_color)
    private var strDes: String = ""
    val mBinding = UiStretchableButtonViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // With null attributes initView never runs, so the inflated layout keeps its defaults
        // until the public setters are called.
        attr?.let {
            initAttrs(it)
        }
    }

    private fun initAttrs(attr: AttributeSet) {
        val a = context.obtainStyledAttributes(attr, com.lanronia.pad.base.ui.R.styleable.StretchableButton)
        iconDrawable = a.getDrawable(com.lanronia.pad.base.ui.R.styleable.StretchableButton_StretchableButton_icon)
        strDes = a.getString(com.lanronia.pad.base.ui.R.styleable.StretchableButton_StretchableButton_des) ?: ""
        isExpand = a.getBoolean(com.lanronia.pad.base.ui.R.styleable.StretchableButton_StretchableButton_expand, false)
        a.recycle()

        initView()
    }

    private fun initView() {
        mBinding.ivIcon.setImageDrawable(iconDrawable)
        setButtonText(strDes)
        setButtonExpand(isExpand)
    }

    fun setButtonExpand(isExpand: Boolean) {
        this.isExpand = isExpand
        // Mirrors expansion in the selected state, which selector drawables can react to.
        setSelected(isExpand)
        // The description text is only shown while expanded
        if (isExpand) {
            mBinding.tvDes.visible()
        } else {
            mBinding.tvDes.gone()
        }
    }

    fun setButtonText(des: String) {
        mBinding.tvDes.text = des
    }
}
