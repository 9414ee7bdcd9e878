/*
 * Shows a four-column grid of wallpapers and applies the selected one to the current room or to
 * every room. The view model's wallpaperItems list drives rendering: an empty list shows the retry
 * view, otherwise the grid. The items' isSelected flags are the shared selection state, written by
 * item clicks and by wallpaperUI and read by applyWallpaper. Uploading a custom wallpaper chains
 * storage permission, photo picker, crop and then viewModel.uploadCustomWallpaper, while delete
 * and retry go straight to the view model.
 */
package com.lanronia.pad.biz.home.ui.fragment

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.invisible
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.home.R
import com.lanronia.pad.biz.home.adapter.WallpaperAdapter
import com.lanronia.pad.biz.home.bean.WallpaperItem
import com.lanronia.pad.biz.home.contracts.CropPhotoContract
import com.lanronia.pad.biz.home.contracts.SelectPhotoContract
import com.lanronia.pad.biz.home.databinding.HomeEditWallpaperFragmentBinding
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.base.BaseFragment
import com.lanronia.pad.common.manager.WallpaperManager
import com.lanronia.pad.common.permission.GovPermissionHelper
import com.lanronia.pad.biz.home.ui.viewmodel.EditWallpaperVM

class EditWallpaperFragment :
    BaseFragment<HomeEditWallpaperFragmentBinding, EditWallpaperVM>() {
    companion object {
        private const val TAG = "Wallpaper"
    }

    /**
     * Created in initRecycleView; until then it is null, and applyWallpaper and canScrollFurther
     * return early.
     */
    var wallpaperAdapter: WallpaperAdapter? = null

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created; a null URI (picker cancelled) is dropped in onPhotoPicked.
     */
    val selectPhotoLauncher = registerForActivityResult(SelectPhotoContract()) { uri ->
        onPhotoPicked(uri)
    }

    /**
     * A null output, as on a cancelled crop, reopens the photo picker instead of uploading.
     */
    val cropPhotoLauncher = registerForActivityResult(CropPhotoContract()) { output ->
        onCropResult(output)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HomeEditWallpaperFragmentBinding {
        return HomeEditWallpaperFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        initRecycleView()
        // Retry reloads the list from the view model; the observer then decides again between
        // error view and grid.
        binding.btnNetError.setSingleClick {
            viewModel.fetchWallpaperList()
        }
        binding.tvApply2Current.setSingleClick {
            // The click is recorded only when canScrollFurther is true, but the wallpaper is
            // applied either way.
            if (canScrollFurther()) AnalyticsRecorder.recordClick("apply2Cur")
            applyWallpaper(false)
        }
        binding.tvApply2All.setSingleClick {
            if (canScrollFurther()) AnalyticsRecorder.recordClick("apply2All")
            applyWallpaper(true)
        }
    }

    /**
     * True when the selected index is below size minus 7. With 10 items, max is 3, so index 2
     * gives true and index 3 gives false. Without an adapter it returns false, and if the data
     * list is null the size counts as 7, so max is 0.
     */
    fun canScrollFurther(): Boolean {
        val selectIndex = wallpaperAdapter?.getSelectedIndex() ?: return false
        val dataSize = wallpaperAdapter?.data?.size ?: 7
        val max = dataSize - 7
        return selectIndex < max
    }

    private fun onCropResult(output: CropPhotoContract.CropOutput?) {
        if (output != null) {
            GovLog.verbose(TAG) { "cropPhoto ()  ${output.filePath}" }
            viewModel.uploadCustomWallpaper(output.filePath)
        } else {
            // Cancelling the crop sends the user back to choose another photo rather than ending
            // the flow.
            launchSelectPhoto()
        }
    }

    private fun initRecycleView() {
        val layoutManager = GridLayoutManager(requireContext(), 4)
        wallpaperAdapter = WallpaperAdapter(ArrayList())
        // ivDelete is the only child view whose clicks reach handleItemChildClick.
        wallpaperAdapter!!.addChildClickViewIds(R.id.ivDelete)
        wallpaperAdapter!!.setHasStableIds(true)
        wallpaperAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            handleItemChildClick(adapter, view, position)
        }
        wallpaperAdapter!!.setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }
        binding.rvWallpaper.layoutManager = layoutManager
        binding.rvWallpaper.adapter = wallpaperAdapter

    }

    /**
     * Items without a wallpaper bean or id are ignored; deletion runs only from the dialog's
     * positive button.
     */
    private fun handleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as WallpaperItem
        when (view.id) {
            R.id.ivDelete -> {
                val wallpaperId = item.wallpaperBean?.wallPaperId ?: return
                GovDialog.Builder(requireContext())
                    .setMessage(ResUtil.getStringRes(com.lanronia.pad.base.res.R.string.home_delete_wallpaper_tip))
                    .setNegativeButton(com.lanronia.pad.base.res.R.string.personal_common_no) { dialog -> dialog?.dismiss() }
                    .setPositiveButton(com.lanronia.pad.base.res.R.string.personal_common_yes) { dialog ->
                        dialog?.dismiss()
                        viewModel.deleteCustomWallpaper(wallpaperId)
                    }
                    .dialog.show()
            }
        }
    }

    /**
     * The add tile starts the permission flow. Upload status 3 and 4 both re-add the image URL,
     * passing true and false respectively. Any other item becomes the single selection.
     */
    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as WallpaperItem

        if (item.isAdd) {
            AnalyticsRecorder.recordClick("uploadWallpaperBtn")
            requestStoragePermission()
        } else if (item.uploadStatus.status == 3) {
            viewModel.reAddWallpaper(item.wallpaperBean?.imgUrl,true)
        } else if (item.uploadStatus.status == 4) {
            viewModel.reAddWallpaper(item.wallpaperBean?.imgUrl,false)
        } else {
            val wallpaperAdapter = adapter as WallpaperAdapter
            // Read before the flags change, so only the previous and new positions need redrawing
            // instead of the whole list.
            val lastSelectedPosition = wallpaperAdapter.getSelectedIndex()
            wallpaperAdapter.data.forEach { it.isSelected = false }
            item.isSelected = true

            // With no previous selection there is nothing to redraw.
            if (lastSelectedPosition != RecyclerView.NO_POSITION) {
                adapter.notifyItemChanged(lastSelectedPosition)
            }
            adapter.notifyItemChanged(position)
        }
    }

    private fun onPhotoPicked(uri: Uri?) {
        uri?.let { cropPhotoLauncher.launch(it) }
    }

    /**
     * Does nothing when no item is selected or the selected item has no wallpaper bean.
     */
    fun applyWallpaper(isApply2All: Boolean) {
        val selectedItem =
            wallpaperAdapter?.data?.firstOrNull { it.isSelected } ?: return
        val wallpaperBean = selectedItem.wallpaperBean ?: return

        if (wallpaperBean.isDefault)
            // Only default wallpapers are recorded, keyed by their id.
            AnalyticsRecorder.recordClick("previewWallpaper_${wallpaperBean.wallPaperId}")

        val roomIds = ArrayList<Int>()
        if (isApply2All) {
            WallpaperManager.getRoomWallpaperInfo().room4WallPaperList.forEach {
                // A room without a column id is sent as 0.
                roomIds.add(it.columnId ?: 0)
            }
        } else {
            // Applying to the current room sends a single column id.
            roomIds.add(RoomDataHelper.getCurrentColumnId())
        }

        viewModel.applyWallpaper(wallpaperBean, roomIds)
    }

    fun requestStoragePermission() {
        // On grant the photo picker opens; entering system settings schedules a check 100 ms later
        // on the main thread.
        GovPermissionHelper.requestStoragePermission(requireContext(), object : GovPermissionHelper.Callback {
            override fun onEnterSetting() {
                Handler(Looper.getMainLooper()).postDelayed({
                    this@EditWallpaperFragment.checkActivityAlive()
                }, 100)
            }

            override fun onGranted() = launchSelectPhoto()
        })
    }

    private fun EditWallpaperFragment.checkActivityAlive() {
        ActivityUtils.isActivityAlive(context)
    }

    fun launchSelectPhoto() {
        selectPhotoLauncher.launch(null)
    }

    override fun initListeners() {
        // Loading starts here; the result arrives through the wallpaperItems observer.
        viewModel.loadLocalWallpaperList()
    }

    override fun initObserver() {
        // An empty list is treated as a failed load and shows the retry view.
        viewModel.wallpaperItems.observe(this) { items ->
            if (items.isEmpty()) {
                showNetError()
            } else {
                wallpaperUI(items)
            }
        }
    }

    fun showNetError() {
        binding.ivNetError.visible()
        binding.tvNetErrorTip.visible()
        binding.btnNetError.visible()
        // invisible rather than gone, so the grid and buttons keep their layout space while the
        // error view shows.
        binding.rvWallpaper.invisible()
        binding.tvApply2All.invisible()
        binding.tvApply2Current.invisible()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun wallpaperUI(items: MutableList<WallpaperItem>) {
        // Hides the error view and shows the grid and both apply buttons, undoing showNetError.
        GovLog.verbose(TAG) { "wallpaperUI() : items = ${items.size}" }
        binding.ivNetError.gone()
        binding.tvNetErrorTip.gone()
        binding.btnNetError.gone()
        binding.rvWallpaper.visible()
        binding.tvApply2All.visible()
        binding.tvApply2Current.visible()

        val wallpaperBean =
            WallpaperManager.getWallpaperByRoom(RoomDataHelper.getCurrentColumnId())
        // Reselects the current room's wallpaper by matching ids; if that room has none, the
        // incoming flags are left as they arrived.
        if (wallpaperBean != null) {
            items.forEach {
                it.isSelected = it.wallpaperBean?.wallPaperId == wallpaperBean.wallPaperId
            }
        }

        // the adapter's data setter is internal to the adapter library
        wallpaperAdapter?.setNewInstance(items)
        // The whole list is replaced, so every row is redrawn.
        wallpaperAdapter?.notifyDataSetChanged()
    }
}
