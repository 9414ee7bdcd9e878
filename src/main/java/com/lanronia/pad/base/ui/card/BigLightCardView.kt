/*
 * Card view that inflates its own binding layout into itself when built and lets callers show a
 * name in that layout's name text.
 */
package com.lanronia.pad.base.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanronia.pad.base.ui.databinding.UiBigLightCardViewBinding

class BigLightCardView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    val mBinding = UiBigLightCardViewBinding.inflate(
        LayoutInflater.from(context),
        this, true
    )


    /**
     * Each call replaces whatever name text was shown before.
     */
    fun setName(name: String) {
        mBinding.tvName.text=name
    }

}
