/*
 * Card view that inflates its own binding layout into itself and lets callers set the name and
 * time texts in it.
 */
package com.lanronia.pad.base.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanronia.pad.base.ui.databinding.UiBigTemHumCardViewBinding

class BigTemHumCardView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * Public, so callers can reach views that have no setter here directly through the binding.
     */
    val mBinding = UiBigTemHumCardViewBinding.inflate(
        LayoutInflater.from(context),
        this, true
    )


    fun setName(name: String) {
        mBinding.tvName.text = name
    }

    fun setTem(tem : Float) {

    }

    /**
     * The time is shown exactly as passed, so the caller must format it before the call.
     */
    fun setTimeStr(time :String){
        mBinding.tvTime.text =time
    }
}
