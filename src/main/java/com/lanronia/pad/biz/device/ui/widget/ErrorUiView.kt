package com.lanronia.pad.biz.device.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.visibleByBoolean
import com.lanronia.pad.biz.device.databinding.DeviceNetErrorLayoutBinding

/**
 * The error area of the DIY and scenes lists: hidden for None, the network error with its retry
 * button for NetError, the empty-list tip for NoData. The retry button calls retryCallback.
 */
class ErrorUiView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attr, defStyle) {
    val mBinding: DeviceNetErrorLayoutBinding =
        DeviceNetErrorLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    var retryCallback: (() -> Unit)? = null

    var errorType: ErrorType = ErrorType.None
        set(value) {
            field = value
            visibleByBoolean(value != ErrorType.None)
            val netError = value == ErrorType.NetError
            mBinding.ivNetError.visibleByBoolean(netError)
            mBinding.tvNetError.visibleByBoolean(netError)
            mBinding.btnRetry.visibleByBoolean(netError)
            mBinding.tvNoDataTip.visibleByBoolean(value == ErrorType.NoData)
        }

    init {
        errorType = ErrorType.None
        mBinding.btnRetry.setSingleClick {
            retryCallback?.invoke()
        }
    }

    enum class ErrorType {
        None, NetError, NoData
    }
}
