/*
 * Shows a light's color-mode panel: a color wheel, eight preset swatches and two color-temperature
 * controls, all sending user choices through the activity-scoped LightShareVM. initViews must run
 * first, because it assigns skuSharedVM, which every listener and observer reads. Touches and
 * swatch clicks are gated by repo.isFunctionSupported checks before sendColor or sendColorTem is
 * called. initObserver reflects repo state back: it picks which controls are shown, sets the
 * temperature ranges and marks the swatch matching the current color. Order results from
 * DeviceModeVM close the loading indicator and surface failures as a toast.
 */
package com.lanronia.pad.biz.device.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.ui.view.CircleColorDivView
import com.lanronia.pad.base.ui.view.ColorPickerView
import com.lanronia.pad.base.ui.view.ColorTemPickerView
import com.lanronia.pad.base.ui.view.ColorTemSeekBar
import com.lanronia.pad.base.utils.coroutines.launchRepeatOnLifecycle
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.invisible
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.biz.device.databinding.DeviceColorModeFragmentBinding
import com.lanronia.pad.biz.device.ui.viewMode.DeviceModeVM
import com.lanronia.pad.biz.device.ui.viewMode.LightShareVM
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.base.BaseFragment
import kotlinx.coroutines.launch

class ColorModeFragment : BaseFragment<DeviceColorModeFragmentBinding, DeviceModeVM>() {

    /**
     * Lazy, because binding exists only after createBinding. The order follows colorDiv1 to
     * colorDiv8.
     */
    val colorCheckBoxArray: List<CircleColorDivView> by lazy {
        listOf(
            binding.colorDiv1, binding.colorDiv2, binding.colorDiv3, binding.colorDiv4,
            binding.colorDiv5, binding.colorDiv6, binding.colorDiv7, binding.colorDiv8
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): DeviceColorModeFragmentBinding {
        return DeviceColorModeFragmentBinding.inflate(inflater)
    }

    /**
     * Taken from requireActivity(), so other fragments of the same activity get this instance;
     * lateinit, so reading it before initViews throws UninitializedPropertyAccessException.
     */
    lateinit var skuSharedVM: LightShareVM

    override fun initViews() {
        skuSharedVM = ViewModelProvider(requireActivity())[LightShareVM::class.java]

        // Only onColorSelected sends a command, and only when the check passes; onColorChanging
        // never sends anything.
        binding.colorPickView.setOnColorChangedListener(object : ColorPickerView.OnColorChangedListener {
            override fun onColorChanging(color: Int) {
                skuSharedVM.repo.brightness.value = color
            }

            override fun onColorSelected(color: Int) {
                if (skuSharedVM.repo.isFunctionSupported(2, 2)) {
                    skuSharedVM.sendColor(color)
                }
            }
        })

        // Returning true consumes the touch, so the picker ignores drags while the check fails;
        // when it passes, false lets the view handle the gesture normally.
        binding.colorTemPickView.setOnTouchListener { _, _ ->
            return@setOnTouchListener !skuSharedVM.repo.isFunctionSupported(2, 3)
        }
        // Sends only on release, since the changing callback is empty, so one drag produces a
        // single command.
        binding.colorTemPickView.setOnColorTemChangedListener(object: ColorTemPickerView.OnColorTemChangedListener {
                override fun onColorTemSelected(kelValue: Int) {
                    GovLog.i(TAG) { "色温拖动改变 kelValue=$kelValue" }
                    AnalyticsRecorder.recordUseCountByKey("effect_apply", "colorTem")
                    skuSharedVM.sendColorTem(kelValue)
                }

                override fun onColorTemChanging(kelValue: Int) {

                }
            })

        binding.colorTemBar.setOnTouchListener { _, _ ->
            return@setOnTouchListener !skuSharedVM.repo.isFunctionSupported(2, 3)
        }
        // Same flow as the picker above: progress goes to sendColorTem just as kelValue does
        // there, and only on release.
        binding.colorTemBar.setOnSeekBarChangeListener(object : ColorTemSeekBar.OnSeekBarChangeListener {
            override fun onValueChanging(progress: Int) {

            }

            override fun onValueSelected(progress: Int) {
                GovLog.i(TAG) { "色温拖动改变 progress=$progress" }
                AnalyticsRecorder.recordUseCountByKey("effect_apply", "colorTem")
                skuSharedVM.sendColorTem(progress)
            }
        })

        // Each swatch writes its own color into repo.brightness and sends it when the check
        // passes; otherwise the click does nothing.
        colorCheckBoxArray.forEach { colorView ->
            colorView.setSingleClick {
                if (skuSharedVM.repo.isFunctionSupported(2, 2)) {
                    skuSharedVM.repo.brightness.value = colorView.getColor()
                    skuSharedVM.sendColor(colorView.getColor())
                }
            }
        }
    }

    override fun initListeners() {

    }

    override fun initObserver() {
        // The block reruns each time the activity reaches STARTED again, so each observer is
        // removed before being re-added; without that, every return to the foreground would stack
        // a duplicate observer on the fragment.
        requireActivity().launchRepeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                // Visibility is recomputed when scenesSupported emits, but reads colorSupported
                // and colorTemValue as they are at that moment. Example: color supported with no
                // range shows the wheel and swatches with the bar gone; no color but a range shows
                // only the temperature picker. With neither available no branch runs, and
                // visibility stays as it was.
                skuSharedVM.repo.scenesSupported.removeObservers(this@ColorModeFragment)
                skuSharedVM.repo.scenesSupported.observe(this@ColorModeFragment) {
                    val isColorSupport = skuSharedVM.repo.colorSupported.value == true
                    val hasColorTem = skuSharedVM.repo.colorTemValue.value != null
                    if (isColorSupport && hasColorTem) {
                        binding.colorPickView.visible()
                        colorCheckBoxArray.forEach {
                            it.visible()
                        }
                        binding.colorTemBar.visible()
                        binding.colorTemPickView.invisible()
                    }
                    if (isColorSupport && !hasColorTem) {
                        binding.colorPickView.visible()
                        colorCheckBoxArray.forEach {
                            it.visible()
                        }
                        binding.colorTemBar.gone()
                        binding.colorTemPickView.invisible()
                    }
                    if (!isColorSupport && hasColorTem) {
                        binding.colorPickView.invisible()
                        colorCheckBoxArray.forEach {
                            it.invisible()
                        }
                        binding.colorTemBar.invisible()
                        binding.colorTemPickView.visible()
                    }
                }
            }
            launch {
                skuSharedVM.repo.colorMode.removeObservers(this@ColorModeFragment)
                skuSharedVM.repo.colorMode.observe(this@ColorModeFragment) {
                    GovLog.v(TAG) { "initObserver() on call colorMode = [${it.toJson()}]" }
                    // Each part is applied only when flagged valid, so a mode carrying only a
                    // temperature leaves the swatch selection untouched.
                    if (it.isColorTemValid) {
                        binding.colorTemBar.setTem(it.colorTem)
                    }
                    if (it.isColorValid) {
                        updatePickedColor(it.color)
                    }
                }
            }

            skuSharedVM.repo.colorTemValue.removeObservers(this@ColorModeFragment)
            skuSharedVM.repo.colorTemValue.observe(this@ColorModeFragment) {
                // A null range is skipped; a non-null one is applied to both temperature controls
                // so they share the same bounds.
                it ?: return@observe
                binding.colorTemBar.setRange(it.min, it.max)
                binding.colorTemPickView.setRange(it.min,it.max)
            }
        }

        // Bound to the fragment's lifecycle, not the activity's; loading is dismissed on every
        // result, and only failures show their message.
        viewModel.orderResultLiveData.observe(this) {
            dismissLoading()
            if (!it.isSuccess) {
                GovToast.showToast(it.message)
            }
        }
    }

    /**
     * Uses an exact integer match: if no swatch has this color, all are unpicked, and swatches
     * sharing a color are all picked.
     */
    fun updatePickedColor(color: Int) {
        colorCheckBoxArray.forEach {
            it.setPicked(it.getColor() == color)
        }
    }
}
