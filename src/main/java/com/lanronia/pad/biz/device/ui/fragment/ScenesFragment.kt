/*
 * Shows one stored category of lighting scenes in an 11-column grid, applies a tapped scene
 * through the activity-wide LightShareVM, and then offers a popup for tuning that scene's speed.
 * initViews reads the category position from the arguments, loads that category's JSON from the
 * "scenes" store, assigns skuSharedVM and builds the grid. A tap sends the scene, and the speed
 * popup opens only if that send reports success. The popup's gear, reset and slider callbacks all
 * go through onScenesSpeedChange, which stores the value and sends the scene again. Observers mark
 * the scene the device reports as active and close the popup when the connection leaves
 * CONNECT_SUC or the power turns off.
 */
package com.lanronia.pad.biz.device.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.utils.coroutines.launchRepeatOnLifecycle
import com.lanronia.pad.base.utils.ext.visibleByBoolean
import com.lanronia.pad.base.utils.ext.getDp2Int
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.FastclickUtils
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.device.bean.response.Scenes
import com.lanronia.pad.biz.device.bean.response.ScenesCategory
import com.lanronia.pad.biz.device.bean.response.SpeedInfo
import com.lanronia.pad.biz.device.databinding.DeviceScenesFragmentBinding
import com.lanronia.pad.biz.device.dialog.ScenesSpeedPopupWindow
import com.lanronia.pad.biz.device.dialog.ScenesSpeedPopupWindowTag
import com.lanronia.pad.biz.device.ui.GridSpaceItemDecoration
import com.lanronia.pad.biz.device.ui.adapter.ScenesAdapter
import com.lanronia.pad.biz.device.ui.viewMode.LightShareVM
import com.lanronia.pad.biz.device.ui.widget.LightGearView
import com.lanronia.pad.biz.device.ui.widget.LightProgressView
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.base.BaseFragment
import com.lanronia.pad.common.base.BaseViewModel
import com.lanronia.pad.common.skubusiness.chain.UiStatus
import com.lanronia.script.bean.ControlInfo
import com.lanronia.script.bean.MySpeedInfo
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow

class ScenesFragment : BaseFragment<DeviceScenesFragmentBinding, BaseViewModel>() {

    /**
     * Assigned only in initViews, so initRecycleView, the click handlers and the observers all
     * depend on that assignment having run first.
     */
    private lateinit var skuSharedVM: LightShareVM

    /*****************************************************************************************
     *   Scenes
     *****************************************************************************************/

    private var category: ScenesCategory? = null
    private var adapter: ScenesAdapter? = null
    /**
     * Suffix of the storage key read by loadCategory; it defaults to 0 when no argument was given.
     */
    private var categoryPosition = 0

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecycleView() {
        // The span count of 11 must match the first argument of GridSpaceItemDecoration, or the
        // spacing will not line up with the columns.
        binding.rvScenes.layoutManager = GridLayoutManager(requireContext(), 11)
        val itemDecoration = GridSpaceItemDecoration(
            11, 20.getDp2Int(), 2.getDp2Int()
        )
        binding.rvScenes.addItemDecoration(itemDecoration)
        adapter = ScenesAdapter().apply {
            // A null category adds an empty list, so the grid shows nothing.
            data?.addAll(category?.scenes ?: mutableListOf())
            setOnItemClickListener { _, itemView, position ->
                if (FastclickUtils.isFastClick()) {
                    // Resizes and moves the popupWindow view over the tapped cell, so both popups
                    // anchor on that cell rather than on a fixed spot.
                    binding.popupWindow.layoutParams =
                        FrameLayout.LayoutParams(itemView.width, itemView.height)
                    binding.popupWindow.translationX = itemView.left.toFloat()
                    binding.popupWindow.translationY = itemView.top.toFloat()
                    AnalyticsRecorder.recordUseCountByKey(
                        "effect_apply", "scenes"
                    )
                    this@ScenesFragment.adapter?.data?.get(position)?.let { data ->
                        val controlInfo = skuSharedVM.getControlInfo(data)
                        // Categories that are missing are sent as id 0. The last flag is true only
                        // when the view model already holds control info for this scene.
                        skuSharedVM.sendScenes(
                            category?.categoryId ?: 0, data,
                            controlInfo, controlInfo != null
                        ) {
                            // The callback's Boolean reports whether the send succeeded; on
                            // failure no speed popup appears.
                            if (!it) {
                                return@sendScenes
                            }
                            showSpeedPopupWindow(binding.popupWindow, category?.categoryId ?: 0, data, position)
                        }
                    }
                }
            }
        }
        binding.rvScenes.adapter = adapter
        adapter?.notifyDataSetChanged()
        // The tip shows only for a category with an empty scene list. A null category yields
        // false, so the tip stays hidden.
        binding.tvNoDataTip.visibleByBoolean(category?.scenes?.isEmpty() ?: false)
    }

    /**
     * Reads "scenes_params_N" from the "scenes" store; for example, position 2 reads
     * "scenes_params_2". Any exception, including a parse failure, is logged and turns into null.
     */
    private fun loadCategory(): ScenesCategory? = try {
        val lightParams = GovStorageUtils.getInstance("scenes")
            .getStringSync("scenes_params_${categoryPosition}")
        JsonUtils.parse(lightParams, ScenesCategory::class.java)
    } catch (e: Exception) {
        Log.e(TAG, e.message ?: "")
        null
    }


    /*****************************************************************************************
     *   SpeedPopupWindow
     *****************************************************************************************/
    private var speedPopup: ScenesSpeedPopupWindow? = null
    private var uiStatusObserved = false
    fun onScenesSpeedChange(
        progress: Int, scenesParamsId: Int, speedInfo: SpeedInfo, scenes: Scenes, categoryId: Int?,isNeedSavedInfo:Boolean=false
    ) {
        // The progress is written both through the view model and under the scene and params key,
        // which showSpeedPopupWindow reads back when it next opens.
        skuSharedVM.saveScenesSpeedData(scenesParamsId, progress)
        val key = skuSharedVM.getSpeedStorageKey(scenes.sceneId, scenesParamsId)
        GovStorageUtils.getInstance("scenes").putIntSync(key, progress)
        val controlInfo = ControlInfo(
            MySpeedInfo(progress, speedInfo.config)
        )
        // With a null categoryId the value is only stored and nothing is sent.
        if (categoryId != null) {
            skuSharedVM.sendScenes(
                categoryId, scenes,
                controlInfo, isNeedSavedInfo
            ) {}
        }
    }

    @SuppressLint("ClickableViewAccessibility", "InflateParams")
    fun showSpeedPopupWindow(
        view: View, categoryId: Int?, scenes: Scenes, position: Int
    ) {
        // Prevents a second popup from opening while one is already on screen.
        if (speedPopup?.isShowing == true) return
        val scenesSpeedInfoFromCache = skuSharedVM.getScenesSpeedInfoFromCache(scenes)
        // When the cache has nothing, it falls back to SpeedInfo("", -1) with params id 0.
        val speedInfo = scenesSpeedInfoFromCache?.first ?: SpeedInfo("", -1)
        val scenesParamsId = scenesSpeedInfoFromCache?.second ?: 0
        GovLog.verbose("showSpeedPopupWindow") {
            "speedInfo-------->${speedInfo.toJson()}"
        }
        skuSharedVM.getScenesSpeedInfo(
            speedInfo, scenes.getScenesParam(
                skuSharedVM.repo.mDevInfo.sku, 0
            )
        ) { scenesSpeedMode ->
            GovLog.verbose("showSpeedPopupWindow") {
                "scenesSpeedMode--1------>${scenesSpeedMode?.let { it.toJson() }}"
            }
            // With no speed mode, or a mode of type -1, the scene has no adjustable speed and no
            // popup opens. As a result, the type != -1 flag passed to the callbacks below is
            // always true.
            if(null==scenesSpeedMode){
                return@getScenesSpeedInfo
            }
            if(scenesSpeedMode!!.type==-1){
                return@getScenesSpeedInfo
            }
            GovLog.verbose("showSpeedPopupWindow") {
                "scenesSpeedMode--2------>${scenesSpeedMode.toJson()}"
            }
            // A separate tag popup is shown alongside the speed popup. Tapping outside does not
            // close it; it closes only through the speed popup's dismiss listener.
            val scenesSpeedPopupWindowTag = ScenesSpeedPopupWindowTag(context)
            scenesSpeedPopupWindowTag.setOutSideDismiss(false)?.setBackgroundColor(0)

            speedPopup = ScenesSpeedPopupWindow(context)
            speedPopup?.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    scenesSpeedPopupWindowTag.dismiss()
                }
            })?.setBackgroundColor(0)

            // If more than 120 dp remain below the anchor, both popups open below it. Otherwise
            // they open above it and the tag is rotated to point down at the cell.
            if (ResUtil.getRemainingHeight(view) > ResUtil.dpToPx(120.0f)) {
                scenesSpeedPopupWindowTag.setPopupGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
                speedPopup?.setPopupGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
            } else {
                scenesSpeedPopupWindowTag.setPopupGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
                scenesSpeedPopupWindowTag.rotateTag()
                speedPopup?.setPopupGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
            }
            scenesSpeedPopupWindowTag.showPopupWindow(view)
            speedPopup?.showPopupWindow(view)

            val key = skuSharedVM.getSpeedStorageKey(scenes.sceneId, scenesParamsId)
            // A missing value reads as -1 and falls back to defaultVal, and a negative default is
            // raised to 0. For example, stored 5 gives 5; nothing stored with defaultVal -1 gives
            // 0.
            val progressSync = GovStorageUtils.getInstance("scenes").getIntSync(key) ?: -1
            var progress = if (progressSync >= 0) progressSync else scenesSpeedMode.defaultVal
            if (progress < 0) progress = 0

            // The gear view has scenesSpeedMode.count positions, and each chosen index is sent as
            // the new speed.
            speedPopup?.initGear(scenesSpeedMode.count, progress,scenesSpeedMode.defaultVal, object :
                LightGearView.OnChoseItemCallback {
                override fun onChoseItem(index: Int) {
                    onScenesSpeedChange(
                        index, scenesParamsId, speedInfo, scenes, categoryId,scenesSpeedMode.type!=-1
                    )
                }
            })
            speedPopup?.setResetOnclickListener(object :
                ScenesSpeedPopupWindow.ResetOnclickListener {
                // Reset sends defaultVal and also moves the slider back to it within
                // minVal..maxVal.
                override fun onReset() {
                    onScenesSpeedChange(
                        scenesSpeedMode.defaultVal, scenesParamsId, speedInfo, scenes, categoryId,scenesSpeedMode.type!=-1
                    )
                    speedPopup?.setProgress(
                        scenesSpeedMode.defaultVal,
                        scenesSpeedMode.minVal,
                        scenesSpeedMode.maxVal
                    )
                }
            })

            speedPopup?.setOnProgressChangeListener(object :
                LightProgressView.OnProgressChangeListener {
                // The float is truncated before sending, so 3.7 becomes 3.
                override fun onProgressChanged(progress: Float) {
                    GovLog.verbose("showSpeedPopupWindow") {
                        "progress-------->${progress}"
                    }
                    onScenesSpeedChange(
                        progress.toInt(), scenesParamsId, speedInfo, scenes, categoryId,scenesSpeedMode.type!=-1
                    )
                }
            })
            // Sets the starting position from the stored or default value computed above, then
            // shows the view that matches the mode type.
            speedPopup?.setProgress(progress, scenesSpeedMode.minVal, scenesSpeedMode.maxVal)
            speedPopup?.showMode(scenesSpeedMode.type)
        }
    }

    /**
     * Inflates with the fragment's own layoutInflater and without attaching to the parent.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        DeviceScenesFragmentBinding.inflate(layoutInflater)

    companion object {
        const val KEY_CATEGORY_POSITION = "fragment_key_scenes_category_position"
        // Stores the category position that initViews reads back under KEY_CATEGORY_POSITION.
        fun newInstance(category: Int) = ScenesFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_CATEGORY_POSITION, category)
            }
        }
    }

    /**
     * Closes the speed popup whenever the fragment pauses, so it never stays over a screen that is
     * not in front.
     */
    override fun onPause() {
        super.onPause()
        speedPopup?.dismiss()
    }

    override fun initListeners() {

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initObserver() {
        // Bound to the activity's lifecycle, so the block restarts each time the activity returns
        // to STARTED.
        requireActivity().launchRepeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                skuSharedVM.repo.scenesMode.collect {
                    if (null == it) {
                        return@collect
                    }
                    // A null category ends the collect for that value. When no scene matches,
                    // indexOfFirst gives -1, which is stored as the selected position.
                    val indexToMark = category?.scenes?.indexOfFirst { scenes ->
                        it?.scenesCode == scenes.getSceneCode(0) &&
                                it?.scenesType == scenes.getSceneType(0)
                    } ?: return@collect
                    adapter?.selectedPosition = indexToMark
                    adapter?.notifyDataSetChanged()
                }
            }
            launch {
                // The block runs again on every restart, and this flag keeps the LiveData observer
                // from being added more than once.
                if (!uiStatusObserved) {
                    uiStatusObserved = true
                    skuSharedVM.repo.uiStatus.observe(this@ScenesFragment) { uiStatus ->
                        if (uiStatus != UiStatus.CONNECT_SUC) {
                            speedPopup?.dismiss()
                        }
                    }
                }
                // Only an explicit false closes the popup; null or true leaves it open.
                skuSharedVM.repo.onOffState.collect {
                    if (it == false) {
                        speedPopup?.dismiss()
                    }
                }
            }
        }
    }

    override fun initViews() {
        // A missing argument also yields 0, so category 0 loads.
        categoryPosition =
            arguments?.getInt(KEY_CATEGORY_POSITION) ?: 0
        category = loadCategory()
        // Scoped to the activity, so state is shared with other fragments of the same activity.
        skuSharedVM = ViewModelProvider(requireActivity())[LightShareVM::class.java]
        initRecycleView()
    }
}
