/*
 * Card view whose constructor inflates its own binding layout and attaches it as this card's
 * children.
 */
package com.lanronia.pad.base.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanronia.pad.base.ui.databinding.UiFeastCardViewBinding

class FeastCardView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * Attaching to this during construction means the views exist as soon as the card does, and
     * callers reach them through this public field.
     */
    val mBinding = UiFeastCardViewBinding.inflate(
        LayoutInflater.from(context),
        this, true
    )


    fun setName(name: String) {

    }
}
