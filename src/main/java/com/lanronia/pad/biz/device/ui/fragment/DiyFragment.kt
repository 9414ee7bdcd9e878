/*
 * Shows a paged grid of custom DIY lighting effects for one category and sends a tapped effect to
 * the device through the activity-scoped LightShareVM. initViews reads the category and wires
 * load-more, onResume starts a first or forced load, and initObserver either replaces or appends
 * the list, then keeps the highlighted item in step with the repository's diyMode flow. The shared
 * refreshing flag must be set before each getCustomDiy call, because the observer reads it to
 * choose between clearing the list and finishing a load-more. Sort events from EventBus arrive
 * only between onStart and onStop, and a successful order report reloads the list.
 */
package com.lanronia.pad.biz.device.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.lanronia.ctlchannel.utils.isTrue
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.coroutines.launchRepeatOnLifecycle
import com.lanronia.pad.base.utils.ext.getDp2Int
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.bean.event.SortDiyEvent
import com.lanronia.pad.biz.device.bean.response.DiyCategory
import com.lanronia.pad.biz.device.bean.response.DiyValue
import com.lanronia.pad.biz.device.databinding.DeviceDiyFragmentBinding
import com.lanronia.pad.biz.device.ui.GridSpaceItemDecoration
import com.lanronia.pad.biz.device.ui.adapter.DiyAdapter
import com.lanronia.pad.biz.device.ui.repo.LightRepository
import com.lanronia.pad.biz.device.ui.viewMode.DeviceModeVM
import com.lanronia.pad.biz.device.ui.viewMode.LightShareVM
import com.lanronia.pad.biz.device.ui.widget.ErrorUiView
import com.lanronia.pad.biz.device.utlis.DiySortHelper
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.base.BaseFragment
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DiyFragment : BaseFragment<DeviceDiyFragmentBinding, DeviceModeVM>() {
    companion object {
        const val DIY_CATEGORY_KEY = "diy_category"
        /**
         * The category is stored as a Serializable under DIY_CATEGORY_KEY, and initViews reads it
         * back under the same key.
         */
        fun newInstance(diyCategory: DiyCategory) = let {
            val bundle = Bundle()
            bundle.putSerializable(DIY_CATEGORY_KEY, diyCategory)
            DiyFragment().apply {
                arguments = bundle
            }
        }
    }

    var category: DiyCategory? = null
    var adapter: DiyAdapter? = null
    lateinit var skuSharedVM: LightShareVM

    override fun initViews() {
        // The cast expects the argument set by newInstance.
        category = arguments?.getSerializable(DIY_CATEGORY_KEY) as DiyCategory
        skuSharedVM = ViewModelProvider(requireActivity()).get(LightShareVM::class.java)
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableAutoLoadMore(true)
        binding.refreshLayout.setOnLoadMoreListener {
            category?.let {
                // An empty list means no first page has loaded yet, so load-more is ended as
                // failed instead of requesting a page with no cursor.
                if (adapter?.data?.isEmpty().isTrue()) {
                    binding.refreshLayout.finishLoadMore(false)
                    return@setOnLoadMoreListener
                }
                // With refreshing false, the observer appends the new page and calls
                // finishLoadMore(true) instead of clearing the list.
                refreshing = false
                // The page cursor is the last item's diyId and name, falling back to -1 and ""
                // when the list has no last item.
                viewModel.getCustomDiy(
                        skuSharedVM.devInfo.sku,
                        skuSharedVM.devInfo.goodsType,
                        it.groupId,
                        adapter?.data?.lastOrNull()?.diyId ?: -1,
                        skuSharedVM.devInfo.device,
                        refreshing,
                        false,
                        adapter?.data?.lastOrNull()?.name ?: ""
                )
            }
        }
        binding.viewError.errorType = ErrorUiView.ErrorType.None
        binding.viewError.retryCallback = {
            requestCustomDiy()
        }
        initRecyclerView()
    }



    @SuppressLint("NotifyDataSetChanged")
    fun initRecyclerView() {
        // The span count of 11 is passed to both the layout manager and the decoration, so the
        // spacing lines up with the columns.
        binding.rvDiy.layoutManager = GridLayoutManager(requireContext(), 11)
        adapter = DiyAdapter()
        val itemDecoration = GridSpaceItemDecoration(11, 20.getDp2Int(), 2.getDp2Int())
        binding.rvDiy.addItemDecoration(itemDecoration)
        adapter?.setOnItemClickListener { _, _, position ->
            AnalyticsRecorder.recordUseCountByKey("effect_apply", "diy")
            // The position indexes straight into the adapter data, and the groupId falls back to 0
            // when there is no category.
            val value = adapter?.data?.get(position) as DiyValue
            skuSharedVM.sendDiy(category?.groupId ?: 0, value)
        }
        binding.rvDiy.adapter = adapter
    }

    var refreshing = true
    /**
     * Loads the first page with cursor -1 and refreshing true, so the observer clears the old
     * items before adding the result. It is used by the retry button, by onResume and after a
     * successful order report.
     */
    fun requestCustomDiy() {
        category?.let {
            refreshing = true
            viewModel.getCustomDiy(
                    skuSharedVM.devInfo.sku,
                    skuSharedVM.devInfo.goodsType,
                    it.groupId,
                    -1,
                    skuSharedVM.devInfo.device,
                    refreshing,
                    true
            )
        }
    }

    override fun initListeners() {

    }

    override fun onPause() {
        super.onPause()
        // Clearing resumed makes check ignore sort events while the fragment is paused.
        resumed = false
    }

    var resumed = false

    override fun onResume() {
        super.onResume()
        resumed = true
        val data = viewModel.categoryLiveData.value?.data
        val sku = skuSharedVM.devInfo.sku
        val needReLoad = DiySortHelper.getFlag(sku, skuSharedVM.devInfo.device)
        // Reloads when nothing is loaded yet, when the loaded list is empty, or when DiySortHelper
        // has flagged this sku and device. The flag is cleared first, so it causes only one
        // reload.
        if (data == null || data.diys.isEmpty() || needReLoad) {
            if (needReLoad) {
                DiySortHelper.clearFlag(skuSharedVM.devInfo.sku, skuSharedVM.devInfo.device)
            }
            requestCustomDiy()
        }
    }

    private fun check(sortType: Int) {
        if (!resumed) return
        // A sortType of 4096 reports order 1, and any other value reports 0.
        if (sortType == 4096) {
            viewModel.reportDiyOrder(
                1
            )
        } else {
            viewModel.reportDiyOrder(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSortDiyEvent(event: SortDiyEvent) {
        check(event.sortType)
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop limits onSortDiyEvent delivery to the
        // started state.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initObserver() {
        viewModel.categoryLiveData.observe(this) {
            GovLog.verbose(TAG) {
                "initObserver() called custom diy size=${it.data?.diys?.size ?: -1}"
            }
            // On failure, a pending load-more is finished as failed, and the error view shows
            // NetError for both first loads and later pages.
            if (!it.isSuccess) {
                if (!refreshing) binding.refreshLayout.finishLoadMore(false)
                binding.viewError.errorType = ErrorUiView.ErrorType.NetError
                GovToast.showToast(it.message)
                return@observe
            }
            if (refreshing) {
                adapter?.data?.clear()
            } else {
                binding.refreshLayout.finishLoadMore(true)
            }
            adapter?.data?.addAll(it.data?.diys ?: ArrayList())
            (skuSharedVM.repo as LightRepository).diyMode.value?.let { value ->
                val diy = adapter?.data?.firstOrNull { diy ->
                    value.diyId == diy.diyId && value.diyCode == diy.diyCode
                }
                // When diyMode matches no loaded item, diy is null and indexOf returns -1, which
                // clears the selection.
                val index = adapter?.data?.indexOf(diy) ?: -1
                adapter?.selectedPosition = index
            }
            adapter?.notifyDataSetChanged()
            if (adapter?.data?.isEmpty() == true) {
                binding.viewError.errorType = ErrorUiView.ErrorType.NoData
            } else {
                binding.viewError.errorType = ErrorUiView.ErrorType.None
            }
        }
        // This collector runs while the activity is at least STARTED and repaints only the
        // previously and newly selected rows on each diyMode emission.
        requireActivity().launchRepeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                (skuSharedVM.repo as LightRepository).diyMode.collect {
                    val oldIndex = adapter?.selectedPosition ?: -1
                    val diy = it?.let { value ->
                        adapter?.data?.firstOrNull { diy ->
                            value.diyId == diy.diyId && value.diyCode == diy.diyCode
                        }
                    }
                    val index = adapter?.data?.indexOf(diy) ?: -1
                    adapter?.selectedPosition = index
                    GovLog.info(TAG) {
                        "initObserver() sendDiy success index=${index}  diyMode=${it?.toJson()}"
                    }
                    // -1 means no row was selected before, so there is nothing to redraw.
                    if (oldIndex != -1) {
                        adapter?.notifyItemChanged(oldIndex)
                    }
                    if (index != -1) {
                        adapter?.notifyItemChanged(index)
                    }
                }
            }
        }
        // A successful order report reloads from the first page to show the new order.
        viewModel.orderResultLiveData.observe(this) {
            if (it.isSuccess) {
                requestCustomDiy()
            }
        }
    }

    /**
     * The binding is inflated with the fragment's own layoutInflater, and container is unused.
     */
    override fun createBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
    ) = DeviceDiyFragmentBinding.inflate(layoutInflater)
}
