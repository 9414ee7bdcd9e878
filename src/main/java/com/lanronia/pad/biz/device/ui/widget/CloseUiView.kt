/*
 * A ConstraintLayout that inflates its close-component layout into itself and forwards taps on the
 * toggle image, registered through setSingleClick, to clickListener. setToggleEnable stores a flag
 * and reflects it visually, and callers read it back through isToggleEnable(); the click handler
 * does not consult the flag.
 */
package com.lanronia.pad.biz.device.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.biz.device.databinding.DeviceCloseComponentViewBinding

class CloseUiView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attr, defStyle) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this view; it is
     * public so callers can reach those views directly.
     */
    val mBinding: DeviceCloseComponentViewBinding =
        DeviceCloseComponentViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var isToggleEnable = true

    var clickListener: CloseClickListener? = null

    init {
        initView()
    }

    private fun initView() {
        mBinding.ivToggle.setSingleClick {
            clickListener?.onClick()
        }
    }

    fun isToggleEnable(): Boolean {
        return isToggleEnable
    }

    fun setToggleEnable(isToggleEnable: Boolean) {
        this.isToggleEnable = isToggleEnable
        // Disabled shows the op container at half opacity; enabled restores full opacity.
        mBinding.opContainer.alpha = if (isToggleEnable) {
            1F
        } else {
            0.5F
        }

    }

    interface CloseClickListener {
        fun onClick()
    }
}
