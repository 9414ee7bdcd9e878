/*
 * Card view that, on construction, inflates its own binding layout as its children and lets
 * callers write a name into that layout's name text.
 */
package com.lanronia.pad.base.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanronia.pad.base.ui.databinding.UiSmallElectricCardViewBinding

class SmallElectricCardView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * Inflating with this as parent and attach set to true makes the layout's views children of
     * this card before any setter runs.
     */
    val mBinding = UiSmallElectricCardViewBinding.inflate(
        LayoutInflater.from(context),
        this, true
    )


    fun setName(name: String) {
        mBinding.tvName.text = name
    }
}
