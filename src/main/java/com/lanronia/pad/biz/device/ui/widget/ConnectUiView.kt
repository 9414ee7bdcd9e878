/*
 * The view inflates its binding and attaches it to itself. It keeps one piece of state, the
 * disconnect type, which upDateDisConnectType sets and the button's click handler reads at click
 * time. Callers set the type and texts with upDateDisConnectType and switch visibility with
 * updateConnectUi. The two calls are independent, so the texts apply to whatever is currently
 * shown.
 */
package com.lanronia.pad.biz.device.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.visibleByBoolean
import com.lanronia.pad.biz.device.databinding.DeviceConnectComponentViewBinding

/**
 * The connect area of a device detail page. updateConnectUi: 1 connecting, 2 disconnected (the
 * hint and button text set by upDateDisConnectType), 3 connected. The button asks for a new
 * connect, or, when the disconnect is for missing permissions, for the permissions.
 */
class ConnectUiView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attr, defStyle) {
    private val tag = "ConnectUiView"
    val mBinding: DeviceConnectComponentViewBinding =
        DeviceConnectComponentViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var clickListener: ConnectClickListener? = null
    private var disConnectType = DisConnectType.Normal

    init {
        // setSingleClick drops taps that come within its default interval of the last handled one.
        // The branch is chosen on the type stored at the moment of the tap.
        mBinding.btnReConnect.setSingleClick {
            if (disConnectType == DisConnectType.PerPermission) {
                clickListener?.onDisconnectClick()
            } else {
                clickListener?.onConnectClick()
            }
        }
    }

    fun setClickListener(listener: ConnectClickListener) {
        clickListener = listener
    }

    fun updateConnectUi(connectUiStatus: Int) {
        GovLog.verbose(tag, ConnectUiUpdateConnectUiMessage(connectUiStatus))
        // Any status other than 1 or 2, such as 3, hides both the connecting and the disconnected
        // groups, button included.
        val connecting = connectUiStatus == 1
        val disconnected = connectUiStatus == 2
        mBinding.ivConnectIcon.visibleByBoolean(connecting)
        mBinding.tvConnecting.visibleByBoolean(connecting)
        mBinding.tvConnectingDes.visibleByBoolean(connecting)
        mBinding.ivDisConnectIcon.visibleByBoolean(disconnected)
        mBinding.tvDisConnect.visibleByBoolean(disconnected)
        mBinding.tvDisConnectDes.visibleByBoolean(disconnected)
        mBinding.btnReConnect.visibleByBoolean(disconnected)
    }

    fun upDateDisConnectType(type: DisConnectType, btnDes: String, disConnectDes: String) {
        GovLog.verbose(tag, ConnectUiUpDateDisConnectTypeMessage(btnDes, disConnectDes))
        // Only this stored type decides what the button does; the button text alone does not
        // change its action.
        disConnectType = type
        mBinding.btnReConnect.text = btnDes
        mBinding.tvDisConnectDes.text = disConnectDes
    }

    enum class DisConnectType {
        Normal, PerPermission
    }

    interface ConnectClickListener {
        fun onConnectClick()
        fun onDisconnectClick()
    }
}
