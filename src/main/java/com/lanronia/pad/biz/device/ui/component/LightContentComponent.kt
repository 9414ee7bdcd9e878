/*
 * Drives a light's control panel: clicks for the power toggle, the brightness seek bar, an error
 * banner and up to three sub-switch buttons, kept in step with flows and LiveData of a
 * LightRepository reached through the shared view model. initView sets the listeners and
 * initObserver subscribes to the repository. Each colorModeFlow emission refills three parallel
 * lists of pages, titles and icons, then setupModePager builds a new adapter, page callback and
 * indicator from them. The skuFunctions observer binds sub-switch configs to image views in
 * subSwitchViews, which the subSwitchModeFlow collector later reads to paint on/off icons and
 * possibly mark the light off.
 */
package com.lanronia.pad.biz.device.ui.component

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.view.SeekBarBrightness
import com.lanronia.pad.base.utils.coroutines.launchRepeatOnLifecycle
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.base.utils.ext.visibleByBoolean
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.device.constant.SubSwitchType
import com.lanronia.pad.biz.device.databinding.LayoutLightComponentBinding
import com.lanronia.pad.biz.device.ui.adapter.LightModePagerAdapter
import com.lanronia.pad.biz.device.ui.fragment.ColorModeFragment
import com.lanronia.pad.biz.device.ui.fragment.DiyModeFragment
import com.lanronia.pad.biz.device.ui.fragment.ScenesModeFragment
import com.lanronia.pad.biz.device.ui.repo.LightRepository
import com.lanronia.pad.biz.device.ui.viewMode.LightShareVM
import com.lanronia.pad.biz.device.utlis.MagicIndicatorUtil
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.bean.respone.SkuFunctionConfig
import com.lanronia.pad.common.manager.DeviceManager
import com.lanronia.pad.common.manager.saveDeviceInfoInCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every repository access casts sharedVM.repo to LightRepository with `as`, so a repository of any
 * other type throws ClassCastException at that point.
 */
class LightContentComponent(
    private val binding: LayoutLightComponentBinding,
    activity: FragmentActivity,
    private val sharedVM: LightShareVM,
) : BaseComponent(activity, sharedVM) {

    /**
     * Replaced with a fresh adapter on every setupModePager call.
     */
    private var modePagerAdapter: LightModePagerAdapter? = null
    /**
     * Kept so the next setupModePager can unregister it first; without that, each rebuild would
     * stack another callback and one page selection would send several mode changes.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Starts at -1, which no pager position equals, so the first onPageSelected always gets past
     * the same-position guard.
     */
    private var currentPage = -1
    /**
     * fragments, titles and iconResIds are filled together in the same order, so index i of each
     * list describes the same page; setupModePager relies on that pairing.
     */
    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()
    private val iconResIds = mutableListOf<Int>()

    /**
     * Cleared after the first page selection, made when the pager is filled, is swallowed, so the
     * first arrival on the mode pager never sends a mode change.
     */
    private var skipColorPageEvent = true

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        // Closing only hides the banner; the next false from loadingState shows it again.
        binding.ivErrorClose.setSingleClick {
            binding.tvErrorTips.gone()
            binding.ivErrorClose.gone()
        }
        binding.ivDeviceToggle.setSingleClick {
            // The toggle is sent only when the repository reports function (1, 0) as supported;
            // otherwise the tap does nothing.
            if ((sharedVM.repo as LightRepository).isFunctionSupported(1, 0)) {
                sharedVM.sendToggle()
            }
        }
        // 不支持调节亮度时拦截触摸
        binding.seekBrightness.setOnTouchListener { _, _ ->
            !sharedVM.repo.isFunctionSupported(2, 1)
        }
        binding.seekBrightness.setOnSeekBarChangeListener(object :
            SeekBarBrightness.OnSeekBarChangeListener {
            // Values during the drag are ignored, so one drag sends a single brightness command,
            // on release.
            override fun onValueChanging(value: Int, percent: Float) {
            }

            override fun onValueChangeEnd(value: Int, percent: Float) {
                AnalyticsRecorder.recordUseCountByKey("effect_apply", "brightness")
                sharedVM.sendBrightness(value)
            }
        })
    }

    override fun initObserver() {
        val repository = sharedVM.repo as LightRepository
        // functionValue supplies min and max for the seek bar; a null item or null functionValue
        // leaves the range as it was.
        repository.functionItem.observe(activity) {
            it?.also { itd ->
                itd.functionValue?.apply {
                    binding.seekBrightness.setRange(min, max)
                }
            }
        }
        launchRepeatOnLifecycle(activity, Lifecycle.State.STARTED) {
            launch {
                repository.colorModeFlow.collect {
                    // `?:` binds tighter than `==`, so this reads (powerSwitch ?: false) == true:
                    // the toggle shows only when the switch is true, and null counts as off.
                    val isOpen = repository.powerSwitch.value ?: false == true
                    binding.ivDeviceToggle.visibleByBoolean(isOpen)
                    // The seek bar shows only once functionItem holds a value.
                    binding.seekBrightness.visibleByBoolean(
                        repository.functionItem.value != null
                    )
                    // The color page shows when color is supported or when any color temperature
                    // value exists, even with colorSupported false.
                    val showColorPage = repository.colorSupported.value == true
                            || repository.colorTemValue.value != null

                    val showScenesPage = repository.scenesSupported.value == true
                    val showDiyPage = repository.diySupported.value == true

                    // All three lists are cleared and refilled with new fragment instances on
                    // every emission, in the order color, scenes, diy, skipping unsupported ones;
                    // e.g. with only scenes and diy supported there are two pages and scenes sits
                    // at index 0.
                    fragments.clear()
                    titles.clear()
                    iconResIds.clear()

                    if (showColorPage) {
                        fragments.add(ColorModeFragment())
                        titles.add(ResUtil.getStringRes(R.string.device_color))
                        iconResIds.add(R.mipmap.light_icon_mode_color)
                    }
                    if (showScenesPage) {
                        fragments.add(ScenesModeFragment())
                        titles.add(ResUtil.getStringRes(R.string.device_scenes))
                        iconResIds.add(R.mipmap.light_icon_mode_scenes)
                    }
                    if (showDiyPage) {
                        fragments.add(DiyModeFragment())
                        titles.add(ResUtil.getStringRes(R.string.device_diy))
                        iconResIds.add(R.mipmap.light_icon_mode_diy)
                    }

                    // Runs only after all three lists are filled, since setupModePager reads them.
                    setupModePager()
                }
            }

            launch {
                repository.selectedIndex.collect {
                    GovLog.verbose(tag) { "亮度更新 = $it" }
                    // A null means no value yet; neither the cache nor the seek bar is touched.
                    if (it == null) return@collect

                    // The value is stored in the cached device info before the seek bar moves; if
                    // no cached info exists for this sku and device, only the seek bar changes.
                    val deviceInfo = DeviceManager.getDeviceInfo(
                        sharedVM.devInfo.sku,
                        sharedVM.devInfo.device
                    )
                    if (deviceInfo != null) {
                        deviceInfo.brightness = it
                        // The database refuses the main thread.
                        withContext(Dispatchers.IO) { DeviceManager.saveDeviceInfoInCache(deviceInfo) }
                    }

                    // Runs after the IO save has completed, because withContext suspends until its
                    // block returns.
                    binding.seekBrightness.setValue(it)
                }
            }

            launch {
                repository.loadingState.collect {
                    if (it == null) return@collect

                    // false shows the error text and its close icon; true hides both.
                    binding.tvErrorTips.visibleByBoolean(!it)
                    binding.ivErrorClose.visibleByBoolean(!it)
                }
            }

            launch {
                repository.subSwitchModeFlow.collect { item ->
                    GovLog.verbose(tag) { "subSwitchFlow----->${item.toJson()}" }
                    var allIsOff: Boolean
                    allIsOff = true
                    // Only views already bound by the skuFunctions observer are iterated, so a
                    // state arriving before any binding paints nothing.
                    subSwitchViews.forEach { pair ->
                        visible(pair.first)
                        val config = pair.second
                        val funcCode = config.funcCode
                        // Each config's funcCode picks one field of the state; an unknown code
                        // yields 0 and is drawn as off.
                        val value = when (funcCode) {
                            SubSwitchType.PEDESTAL.value -> item.pedestal
                            SubSwitchType.LAMP_STANDS.value -> item.lampStands
                            SubSwitchType.ONLY_LIGHT.value -> item.onlyLight
                            SubSwitchType.LEFT_LAMP.value -> item.leftLamp
                            SubSwitchType.RIGHT_LAMP.value -> item.rightLamp
                            SubSwitchType.TV_BACK.value -> item.tvBack
                            else -> 0
                        }
                        // Only the value 1 counts as on, and any switch that is on clears
                        // allIsOff; e.g. pedestal 1 draws the selected icon.
                        val icon = if (value == 1) {
                            allIsOff = false
                            config.icon?.selected
                        } else {
                            config.icon?.normal
                        }
                        // The remote icon is loaded by Glide, with the local icon from
                        // getSubSwitchIcon as placeholder and as the image on load failure.
                        Glide.with(activity).load(icon)
                            .placeholder(sharedVM.getSubSwitchIcon(config.funcCode, value == 1))
                            .error(sharedVM.getSubSwitchIcon(config.funcCode, value == 1))
                            .into(pair.first)
                    }
                    // No bound views, a null mainSwitch or onlyLight equal to 1 each cancel the
                    // off marking, even when every bound switch read 0.
                    if (subSwitchViews.isEmpty() || item.mainSwitch == null) {
                        allIsOff = false
                    } else if (item.onlyLight == 1) {
                        allIsOff = false
                    }

                    // Only when every bound sub switch is off is the light marked off.
                    if (allIsOff) {
                        GovLog.verbose { "subSwitchFlow 子开关全部为关 " }
                        // This collector only ever writes false here; it never sets onOffState
                        // back to true.
                        repository.onOffState.value = false
                    }
                }
            }

            launch {
                // The launch body runs again each time the block restarts, so existing observers
                // for the activity are removed before observing again, to avoid a duplicate
                // observer.
                repository.skuFunctions.removeObservers(activity)
                repository.skuFunctions.observe(activity) { skuFunctions ->
                    // 子开关的功能类型
                    val funcType = 8
                    // Only configs with funcType 8 are treated as sub switches.
                    val skuFucntions =
                        skuFunctions.filter { it.funcType == funcType }.toMutableList()
                    try {
                        // Moves the last entry with funcCode 6 to index 1, e.g. [6,1,3] becomes
                        // [1,6,3] and [1,3,6] becomes [1,6,3]. A single entry stays in place, and
                        // the catch keeps the observer running.
                        var index = skuFucntions.indexOfLast { it.funcCode == 6 }
                        if (index >= 0) {
                            // 功能码为6的子开关移到第二个位置
                            val diy = skuFucntions.removeAt(index)
                            skuFucntions.add(minOf(1, skuFucntions.size), diy)
                        }
                    } catch (e: Exception) {
                        // The exception is dropped and the list keeps whatever order it had when
                        // it was thrown.
                        e.message
                    }
                    try {
                        // 只有功能码1和2两个子开关时按功能码降序排列
                        var exRGBIC = true
                        skuFucntions.forEach {
                            if (skuFucntions.size != 2) {
                                exRGBIC = false
                            } else {
                                if (it.funcCode != 1
                                    && it.funcCode != 2
                                ) {
                                    exRGBIC = false
                                }
                            }
                        }
                        if (exRGBIC) {
                            if (skuFucntions.size > 1) {
                                skuFucntions.sortByDescending { it.funcCode }
                            }
                            GovLog.verbose(tag) { "skuSubSwitchLiveData--begin--->" + skuFucntions.toJson() }
                        }
                    } catch (e: Exception) {
                        e.message
                    }

                    // Binding starts from scratch each time: list position 0, 1, 2 maps to
                    // ivSubSwitch1, 2, 3, and entries past the third are not bound. A view not
                    // rebound keeps its earlier listener and image.
                    subSwitchViews.clear()
                    skuFucntions.forEachIndexed { index, config ->
                        val icon = config.icon
                        if (index == 0) {
                            // The click sends the funcCode of the config captured at binding time.
                            binding.ivSubSwitch1.setSingleClick {
                                sharedVM.sendSubSwitch(config.funcCode)
                            }
                            subSwitchViews.add(Pair(binding.ivSubSwitch1, config))
                            // Each switch is first drawn with its off icon; subSwitchModeFlow
                            // repaints it once a state arrives.
                            Glide.with(activity).load(icon?.normal)
                                .placeholder(sharedVM.getSubSwitchIcon(config.funcCode, false))
                                .error(sharedVM.getSubSwitchIcon(config.funcCode, false))
                                .into(binding.ivSubSwitch1)
                        }
                        if (index == 1) {
                            binding.ivSubSwitch2.setSingleClick {
                                sharedVM.sendSubSwitch(config.funcCode)
                            }
                            subSwitchViews.add(Pair(binding.ivSubSwitch2, config))
                            Glide.with(activity).load(icon?.normal)
                                .placeholder(sharedVM.getSubSwitchIcon(config.funcCode, false))
                                .error(sharedVM.getSubSwitchIcon(config.funcCode, false))
                                .into(binding.ivSubSwitch2)
                        }

                        if (index == 2) {
                            binding.ivSubSwitch3.setSingleClick {
                                sharedVM.sendSubSwitch(config.funcCode)
                            }
                            subSwitchViews.add(Pair(binding.ivSubSwitch3, config))
                            Glide.with(activity).load(icon?.normal)
                                .placeholder(sharedVM.getSubSwitchIcon(config.funcCode, false))
                                .error(sharedVM.getSubSwitchIcon(config.funcCode, false))
                                .into(binding.ivSubSwitch3)
                        }
                    }
                    if (subSwitchViews.isNotEmpty()) {
                        // The state is requested only when at least one switch is bound, so the
                        // reply has views to paint.
                        sharedVM.readSubSwitchStatus()
                    }
                }
            }
        }
    }

    /**
     * Pairs each bound image view with its config in binding order; written by the skuFunctions
     * observer and read by the subSwitchModeFlow collector.
     */
    private val subSwitchViews: ArrayList<Pair<ImageView, SkuFunctionConfig>> = ArrayList()

    /**
     * Expects fragments, titles and iconResIds to be filled already; called from the colorModeFlow
     * collector after each refill.
     */
    fun setupModePager() {
        (sharedVM.repo as LightRepository).functionItem.value?.functionValue?.apply {
            binding.seekBrightness.setRange(min, max)
        }

        // Each rebuild resets the seek bar to devInfo's brightness, which may differ from the last
        // value selectedIndex delivered.
        binding.seekBrightness.setValue(sharedVM.devInfo.brightness)

        modePagerAdapter = LightModePagerAdapter(fragments, activity)

        binding.vpMode.adapter = modePagerAdapter
        // The old callback is removed before the new one is added, so only one callback is ever
        // registered.
        pageChangeCallback?.let { binding.vpMode.unregisterOnPageChangeCallback(it) }
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // currentPage survives rebuilds, so when a rebuilt pager reports the same position
                // as before, neither analytics nor a mode change is sent.
                if (currentPage == position) return
                currentPage = position
                // getOrNull gives null for a position past the end of the list, so no branch runs.
                when (fragments.getOrNull(position)) {
                    is ColorModeFragment -> {
                        // The tab click is recorded even when the skip flag then stops the mode
                        // change.
                        AnalyticsRecorder.recordUseCountByKey("mode_tab_click", "color")
                        if (skipColorPageEvent) {
                            skipColorPageEvent = false
                            return
                        }
                        sharedVM.change2ColorMode()
                    }
                    is ScenesModeFragment -> {
                        AnalyticsRecorder.recordUseCountByKey("mode_tab_click", "scenes")
                        if (skipColorPageEvent) {
                            skipColorPageEvent = false
                            return
                        }
                        sharedVM.change2ScenesMode()
                    }
                    is DiyModeFragment -> {
                        AnalyticsRecorder.recordUseCountByKey("mode_tab_click", "diy")
                        if (skipColorPageEvent) {
                            skipColorPageEvent = false
                            return
                        }
                        sharedVM.change2DiyMode()
                    }
                }
            }
        }
        pageChangeCallback = callback
        binding.vpMode.registerOnPageChangeCallback(callback)
        // Titles and icons go in the same order as the fragments, so tab i labels page i.
        MagicIndicatorUtil.initMagicIndicator(
            activity,
            titles,
            iconResIds,
            binding.vpMode,
            binding.magicIndicator
        )
    }
}
