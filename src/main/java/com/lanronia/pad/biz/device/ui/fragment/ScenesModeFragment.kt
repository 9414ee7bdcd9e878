/*
 * Shows scene categories as pager pages with a tab indicator, fed by an activity-scoped shared
 * view model. initViews has to run before onResume and initData, because it assigns the lateinit
 * skuSharedVM and creates the adapter. initData observes the scene response to refill the category
 * list and refresh the tabs and pages. It also collects the repository's active scene mode and
 * moves the pager to that mode's category.
 */
package com.lanronia.pad.biz.device.ui.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.coroutines.launchRepeatOnLifecycle
import com.lanronia.pad.biz.device.bean.response.ScenesCategory
import com.lanronia.pad.biz.device.databinding.DeviceScenesModeFragmentBinding
import com.lanronia.pad.biz.device.ui.adapter.ScenesPageAdapter
import com.lanronia.pad.biz.device.ui.repo.LightRepository
import com.lanronia.pad.biz.device.ui.viewMode.DeviceModeVM
import com.lanronia.pad.biz.device.ui.viewMode.LightShareVM
import com.lanronia.pad.biz.device.ui.widget.ErrorUiView
import com.lanronia.pad.biz.device.utlis.MagicIndicatorUtil
import com.lanronia.pad.common.base.BaseFragment
import kotlinx.coroutines.launch

class ScenesModeFragment : BaseFragment<DeviceScenesModeFragmentBinding, DeviceModeVM>() {

    private var scenesPageAdapter: ScenesPageAdapter? = null
    /**
     * Taken from the activity's ViewModelProvider, so it is shared with other components of the
     * same activity.
     */
    private lateinit var skuSharedVM: LightShareVM

    /**
     * This one list instance is given to the adapter and read by setupIndicator, so it is cleared
     * and refilled in place rather than replaced.
     */
    private val scenesCategories: MutableList<ScenesCategory> = mutableListOf()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DeviceScenesModeFragmentBinding {
        return DeviceScenesModeFragmentBinding.inflate(inflater)
    }

    override fun onResume() {
        super.onResume()
        // Fetches only while no response is held, so coming back to this fragment after a load
        // does not request the data again.
        if (skuSharedVM.sceneResponse.value == null) {
            skuSharedVM.getScenesKinds(true)
            skuSharedVM.getSceneSpeedData()
        }
    }

    override fun initListeners() {

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        requireActivity().launchRepeatOnLifecycle(Lifecycle.State.STARTED) {
            // Dropping earlier observers first stops each return to STARTED from stacking another
            // observer on the fragment.
            skuSharedVM.sceneResponse.removeObservers(this@ScenesModeFragment)
            skuSharedVM.sceneResponse.observe(this@ScenesModeFragment) {
                // A null response shows the network error view, and an empty category list shows
                // the no-data view; only real data clears the error view.
                if (it == null) {
                    binding.viewError.errorType = ErrorUiView.ErrorType.NetError
                    return@observe
                }
                val categories = it.categories
                if (categories.isEmpty()) {
                    binding.viewError.errorType = ErrorUiView.ErrorType.NoData
                    return@observe
                }
                binding.viewError.errorType = ErrorUiView.ErrorType.None
                scenesCategories.clear()
                scenesCategories.addAll(categories)
                // The tabs are rebuilt from the new titles before the adapter is notified, so tabs
                // and pages follow the same list.
                setupIndicator()
                scenesPageAdapter?.scenesCategories = scenesCategories
                scenesPageAdapter?.notifyDataSetChanged()
            }

            launch {
                (skuSharedVM.repo as LightRepository).scenesMode
                    .collect {
                        GovLog.verbose(TAG) { "==device== initObserver() on call scenesMode = [$it]" }
                        val mode = it ?: return@collect
                        // Switch the pager to the page of the active scene's category
                        val category = scenesCategories.firstOrNull { category -> category.categoryId == mode.categoryId }
                        // If no category matches, the page stays as it is; a match at the third
                        // entry selects page index 2.
                        if (category != null) binding.vpScenes.setCurrentItem(scenesCategories.indexOf(category))
                    }
            }
        }
    }


    override fun initViews() {
        skuSharedVM = ViewModelProvider(requireActivity())[LightShareVM::class.java]

        scenesPageAdapter = ScenesPageAdapter(scenesCategories, this)
        binding.vpScenes.adapter = scenesPageAdapter
        // The list is usually still empty here, so the tabs stay empty until the first response
        // arrives.
        setupIndicator()
        // Retry requests both data sets again.
        binding.viewError.retryCallback = {
            skuSharedVM.getScenesKinds()
            skuSharedVM.getSceneSpeedData()
        }
        binding.viewError.errorType = ErrorUiView.ErrorType.None
    }


    private fun setupIndicator() {
        val titleList: MutableList<String> = scenesCategories.map { it.categoryName }.toMutableList()
        MagicIndicatorUtil.initDiyIndicator(requireContext(), titleList, binding.vpScenes, binding.tabScenes)
    }

}
