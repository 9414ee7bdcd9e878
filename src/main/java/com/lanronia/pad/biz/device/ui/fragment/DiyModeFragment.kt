/*
 * Shows the DIY categories from the activity's shared light view model as a tabbed pager, with an
 * error view and a sort button. initViews must run before initData, because it sets skuSharedVM
 * and the adapter that the observers use. Each non-empty response is copied into categories, and
 * then the tabs and pages are rebuilt. A collector moves the pager to the selected mode's page,
 * and a DiySortHelper listener swaps the sort icon. The sort button flips the stored sort index
 * for the current sku and device, and then notifies the view model and the EventBus.
 */
package com.lanronia.pad.biz.device.ui.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.coroutines.launchRepeatOnLifecycle
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.biz.device.bean.event.SortDiyEvent
import com.lanronia.pad.biz.device.bean.response.DiyCategory
import com.lanronia.pad.biz.device.databinding.DeviceDiyModeFragmentBinding
import com.lanronia.pad.biz.device.ui.adapter.DiyPageAdapter
import com.lanronia.pad.biz.device.ui.repo.LightRepository
import com.lanronia.pad.biz.device.ui.viewMode.DeviceModeVM
import com.lanronia.pad.biz.device.ui.viewMode.LightShareVM
import com.lanronia.pad.biz.device.ui.widget.ErrorUiView
import com.lanronia.pad.biz.device.utlis.DiySortHelper
import com.lanronia.pad.biz.device.utlis.MagicIndicatorUtil
import com.lanronia.pad.common.base.BaseFragment
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class DiyModeFragment : BaseFragment<DeviceDiyModeFragmentBinding, DeviceModeVM>() {

    /**
     * The adapter is built with this same instance, and the observer refills it in place, so the
     * tabs and the pages always index the same contents.
     */
    val categories: MutableList<DiyCategory> = mutableListOf()
    /**
     * Scoped to the activity and assigned in initViews; reading it before then throws.
     */
    lateinit var skuSharedVM: LightShareVM
    var pageAdapter: DiyPageAdapter? = null
    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): DeviceDiyModeFragmentBinding {
        return DeviceDiyModeFragmentBinding.inflate(inflater)
    }

    override fun initListeners() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing here stops the helper from calling back into this fragment after it is
        // destroyed.
        DiySortHelper.clearSortChangeListener()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        launchRepeatOnLifecycle(requireActivity(), Lifecycle.State.STARTED) {
            // Removing earlier observers first stops repeated runs of this block from stacking
            // duplicate observers.
            skuSharedVM.diyResponse.removeObservers(this@DiyModeFragment)
            skuSharedVM.diyResponse.observe(this@DiyModeFragment) {
                // A null response shows a network error and an empty list shows no data. In both
                // cases the previous categories and tabs stay as they were.
                if (it == null) {
                    binding.error.errorType = ErrorUiView.ErrorType.NetError
                    return@observe
                }
                if (it.diys.isEmpty()) {
                    binding.error.errorType = ErrorUiView.ErrorType.NoData
                    return@observe
                }
                binding.error.errorType = ErrorUiView.ErrorType.None
                // Clearing and refilling the list, rather than replacing it, keeps the instance
                // the adapter and refreshTabs already use.
                categories.clear()
                categories.addAll(it.diys)
                refreshTabs()
                pageAdapter?.categories = categories
                pageAdapter?.notifyDataSetChanged()
            }
            launch {
                (skuSharedVM.repo as LightRepository).diyMode.collect {
                    it ?: return@collect
                    // The pager follows the page whose groupId matches the selected mode; null
                    // modes and modes with no page are ignored.
                    val realIndex = categories.indexOfFirst { c -> c.groupId == it.groupId }
                    if (realIndex >= 0) binding.vpDiy.currentItem = realIndex
                }
            }
            // If the fragment is detached when the callback fires, activity is null and the icon
            // update is skipped.
            DiySortHelper.setSortChangeListener(object : DiySortHelper.SortChangeListener {
                override fun onSortIndexChanged(newSortIndex: Int) {
                    // 在主线程更新UI
                    activity?.runOnUiThread {
                        updateSortIcon(newSortIndex)
                    }
                }
            })
        }
    }

    private fun updateSortIcon(newSortIndex: Int) {
        // Index 0 shows the time icon and any other value shows the A–Z icon. For example, index 1
        // gives diy_icon_sort_az.
        if (newSortIndex == 0) {
            binding.ivSortAZ.setImageResource(R.mipmap.diy_icon_sort_time)
        } else {
            binding.ivSortAZ.setImageResource(R.mipmap.diy_icon_sort_az)
        }
    }

    override fun initViews() {
        skuSharedVM = ViewModelProvider(requireActivity())[LightShareVM::class.java]
        pageAdapter = DiyPageAdapter(categories, this)
        binding.vpDiy.adapter = pageAdapter
        // categories is still empty at this point, so the indicator has no tabs until the first
        // response arrives.
        refreshTabs()
        // Retry calls getDiyKinds without the true argument that onResume passes.
        binding.error.retryCallback = {
            skuSharedVM.getDiyKinds()
        }
        // No error is shown at first; the observer sets the real state once data arrives.
        binding.error.errorType = ErrorUiView.ErrorType.None
        binding.ivSortAZ.setSingleClick {
            // toggle the stored sort index between 0 and 1 and notify the pages
            if (DiySortHelper.getSortIndex(
                    skuSharedVM.devInfo.sku,
                    skuSharedVM.devInfo.device
                ) == 0
            ) {
                // Example: a stored index of 0 posts 1, saves 1 and sends SortDiyEvent(4096). A
                // stored index of 1 does the reverse, with 0 and 8192.
                viewModel.sortTypeLiveData.postValue(1)
                DiySortHelper.setSortIndex(
                    skuSharedVM.devInfo.sku,
                    skuSharedVM.devInfo.device,
                    1
                )
                EventBus.getDefault()
                    .post(SortDiyEvent(4096))
            } else {
                viewModel.sortTypeLiveData.postValue(0)
                DiySortHelper.setSortIndex(
                    skuSharedVM.devInfo.sku,
                    skuSharedVM.devInfo.device,
                    0
                )
                EventBus.getDefault()
                    .post(SortDiyEvent(8192))
            }
            // Runs after either branch, for the same sku and device.
            DiySortHelper.setFlag(skuSharedVM.devInfo.sku, skuSharedVM.devInfo.device)
        }
    }

    override fun onResume() {
        super.onResume()
        // A load is requested only while nothing has been loaded, so returning to the fragment
        // does not refetch existing data.
        if (skuSharedVM.diyResponse.value == null) {
            skuSharedVM.getDiyKinds(true)
        }
    }

    /**
     * A groupId of -1 gets the localized diy_default label instead of its groupName. The indicator
     * is bound to vpDiy, so tab positions match page positions.
     */
    fun refreshTabs() {
        MagicIndicatorUtil.initDiyIndicator(
            requireContext(),
            categories.map { if (it.groupId == -1) getString(R.string.diy_default) else it.groupName }
                .toMutableList(),
            binding.vpDiy,
            binding.tabDiy
        )
    }
}
