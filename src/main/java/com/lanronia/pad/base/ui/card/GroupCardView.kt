/*
 * Card view whose constructor inflates the UiGroupOpViewBinding layout and attaches it as this
 * card's children.
 */
package com.lanronia.pad.base.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanronia.pad.base.ui.databinding.UiGroupOpViewBinding

class GroupCardView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * Attaching to this during construction means the views exist as soon as the card does, and
     * callers reach them through this public field.
     */
    val mBinding = UiGroupOpViewBinding.inflate(
        LayoutInflater.from(context),
        this, true
    )

    fun setName(name: String) {
    }

    fun setDeviceNum(size: Int) {

    }
}
