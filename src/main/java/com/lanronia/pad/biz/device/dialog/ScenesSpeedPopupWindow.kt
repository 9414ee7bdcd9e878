/*
 * Shows a speed popup that holds either a continuous slider or a gear selector, with a reset label
 * or slow/fast labels. Building it inflates the layout and binds every view at once, so the
 * setters work right after construction. Callers set up the controls and listeners, then call
 * showMode to pick which set is visible. Taps on reset go to whatever listener is registered at
 * tap time.
 */
package com.lanronia.pad.biz.device.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.biz.device.R
import com.lanronia.pad.biz.device.ui.widget.LightGearView
import com.lanronia.pad.biz.device.ui.widget.LightProgressView
import razerdp.basepopup.BasePopupWindow

class ScenesSpeedPopupWindow(context: Context?) : BasePopupWindow(context) {
    private lateinit var lightGearView: LightGearView
    private lateinit var lightProgressView: LightProgressView
    private lateinit var tvReset: TextView
    private lateinit var tvSlowSpeed: TextView
    private lateinit var tvFastSpeed: TextView
    private lateinit var tvTag: ImageView
    /**
     * Stays null until setResetOnclickListener runs, so reset taps before then do nothing.
     */
    private var resetListener: ResetOnclickListener? = null

    interface ResetOnclickListener {
        fun onReset()
    }

    init {
        // Must come before initViews, because findViewById searches the inflated content.
        setContentView(R.layout.device_sensor_popup_window)
        initViews()
    }

    private fun initViews() {
        lightGearView = findViewById(R.id.lightGearView)
        lightProgressView = findViewById(R.id.lightProgressView)

        tvReset = findViewById(R.id.tvReset)
        tvSlowSpeed = findViewById(R.id.tvSlowSpeed)
        tvFastSpeed = findViewById(R.id.tvFastSpeed)
        tvTag = findViewById(R.id.tvTag)

        tvReset.setOnClickListener {
            resetListener?.onReset()
        }

    }

    override fun onDismiss() {
        super.onDismiss()
    }


    /**
     * The values pass straight to LightGearView.init; start falls back to 0 when omitted.
     */
    fun initGear(
        gear: Int, start: Int = 0, count: Int, choseItemCallback: LightGearView.OnChoseItemCallback
    ) {
        lightGearView.init(gear, start, count, choseItemCallback)
    }

    fun setOnProgressChangeListener(listener: LightProgressView.OnProgressChangeListener) {
        lightProgressView.setOnProgressChangeListener(listener)
    }

    /**
     * The view takes floats, so 30, 0, 100 become 30f, 0f, 100f.
     */
    fun setProgress(progress: Int, min: Int, max: Int) {
        lightProgressView.setProgress(progress.toFloat(), min.toFloat(), max.toFloat())
    }

    fun setResetOnclickListener(listener: ResetOnclickListener) {
        resetListener = listener
    }

    /**
     * @param mode 1 手动  2 固定
     */
    fun showMode(mode: Int) {
        // Only 1 selects the slider and reset; any other value, 2 or not, shows the gear and speed
        // labels.
        if (mode == 1) {
            lightProgressView.visible()
            lightGearView.gone()

            tvReset.visible()
            tvFastSpeed.gone()
            tvSlowSpeed.gone()
        } else {
            lightProgressView.gone()
            lightGearView.visible()

            tvReset.gone()
            tvFastSpeed.visible()
            tvSlowSpeed.visible()
        }


    }
}
