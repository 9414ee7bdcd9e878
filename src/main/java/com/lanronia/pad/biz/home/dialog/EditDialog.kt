/*
 * Builds a bottom-anchored dialog for adding cards. It offers a search box, an expandable list
 * with devices in group 0 and commands in group 1, an optional smart-stack header row and an
 * optional wallpaper footer row. Each pick swaps a child fragment into flContainer and retitles
 * the dialog. onCreateDialog inflates the layout and calls initView, which wires the views and
 * subscribes to the view model's deviceCommand data before requesting it. When the data arrives,
 * the observer fills both the full lists shown in the list and the selected lists. The selected
 * lists hold entries not yet found on the home screen or in a stack, and the child fragments
 * derive their isAdd flag from them.
 */
package com.lanronia.pad.biz.home.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.base.utils.utils.KeyboardUtil
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.biz.home.adapter.EditExpandableAdapter
import com.lanronia.pad.biz.home.adapter.EditSearchAdapter
import com.lanronia.pad.biz.home.bean.EditSearchResultBean
import com.lanronia.pad.biz.home.bean.FeastBean
import com.lanronia.pad.biz.home.bean.GroupControlBean
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.biz.home.callback.ICloseEditDialog
import com.lanronia.pad.biz.home.ui.fragment.EditCmdFragment
import com.lanronia.pad.biz.home.ui.fragment.EditDeviceFragment
import com.lanronia.pad.biz.home.ui.fragment.EditSmartHeapFragment
import com.lanronia.pad.biz.home.ui.fragment.EditWallpaperFragment
import com.lanronia.pad.biz.home.ui.viewmodel.EditDialogViewModel
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.db.table.DeviceInfo
import com.gyf.immersionbar.ImmersionBar
import java.io.Serializable
import java.util.ArrayList
import com.lanronia.pad.biz.home.R
import com.lanronia.pad.base.res.R as BaseR

/**
 * Child fragments get editCallback and mCloseDialogCallback from this dialog, so they can report
 * changes and close it without holding a reference to it.
 */
class EditDialog : DialogFragment() {

    private val logTag = "EditDialog"

    /**
     * Read from the arguments in initView. It stays -1 when no arguments were set, and then the
     * header, footer and device auto-expand are all skipped.
     */
    private var fragmentType = -1

    /**
     * Never called here; it is only handed on to the child fragments that are created later, so
     * set it before the first fragment is shown.
     */
    private var editCallback: OnEditCallback? = null

    /**
     * Notified from onDismiss on every dismissal, including ones started by child fragments
     * through mCloseDialogCallback.
     */
    private var dismissListener: OnDismissListener? = null

    /**
     * Created in initExpandableListView. It is fed the same list instances held below, so the
     * click positions it reports index directly into devices, oneClicks, feasts and groupControls.
     */
    private var adapter: EditExpandableAdapter? = null

    private lateinit var mViewModel: EditDialogViewModel

    /**
     * Calls super.dismiss only while the host activity is alive and rootView is still attached to
     * a window. Any throwable is printed and swallowed, so a late close request does nothing
     * instead of crashing.
     */
    override fun dismiss() {
        try {
            if (ActivityUtils.isActivityAlive(context) && rootView?.windowToken != null) {
                super.dismiss()
            }
        } catch (e: Throwable) {
            e.printStackTrace();
        }
    }

    companion object {

        /**
         * Argument key under which newInstance stores the dialog type and initView reads it back.
         */
        const val EXTRA_FRAGMENT_TYPE = "edit_fragment_type"

        /**
         * The list gets both the smart-stack header and the wallpaper footer, and the smart-stack
         * fragment is shown first.
         */
        const val TYPE_FEAST_GROUP = 101

        /**
         * The list gets only the smart-stack header, with no wallpaper footer, and the smart-stack
         * fragment is shown first.
         */
        const val TYPE_GROUP_CONTROL = 102

        /**
         * Neither header nor footer is added. Instead the device group is expanded once and the
         * first device opened when data arrives.
         */
        const val TYPE_DEVICE = 104

        /**
         * Passes the type through arguments rather than a field, so the value survives the
         * fragment being recreated by the framework.
         */
        fun newInstance(type: Int): EditDialog {
            val dialog = EditDialog()
            val bundle = Bundle()
            bundle.putInt(EXTRA_FRAGMENT_TYPE, type)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Given to every child fragment, so closing from inside one goes through the guarded dismiss
     * above.
     */
    private val mCloseDialogCallback: ICloseEditDialog = object : ICloseEditDialog {
        override fun onClose() {
            dismiss()
        }
    }

    /**
     * The same style is also passed to the Dialog constructor and used as the window animation in
     * onCreateDialog.
     */
    override fun getTheme(): Int {
        return BaseR.style.bottomSheetDialogStyle
    }

    /**
     * Inflated with no parent in onCreateDialog. dismiss checks its window token, and
     * scheduleSmartStackFragment posts through its container.
     */
    private var rootView: View? = null

    /**
     * The whole UI is built here rather than in onCreateView, so initView runs when the dialog is
     * created, and every lateinit view field is set from that point on.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        rootView = LayoutInflater.from(context).inflate(R.layout.home_edit_container, null)
        val dialog = Dialog(requireContext(), BaseR.style.bottomSheetDialogStyle)
        rootView?.let {
            dialog.setContentView(it)
            val window = dialog.window
            val layoutParams = window?.attributes
            // Gravity BOTTOM keeps the dialog anchored to the screen bottom, and onStart/onResume
            // then stretch it to full width.
            layoutParams?.gravity = Gravity.BOTTOM
            window?.attributes = layoutParams
            window?.setWindowAnimations(BaseR.style.bottomSheetDialogStyle)

            // initView needs rootView already set, because scheduleSmartStackFragment looks up
            // flContainer through rootView.
            initView(it)
        }

        return dialog
    }

    /**
     * The content comes from onCreateDialog, so this override only enables keyboard handling
     * through ImmersionBar so the window can adjust when the soft keyboard opens.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        ImmersionBar.with(this).keyboardEnable(true).init()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The listener runs before the fragment's own dismissal handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dismissListener?.onDismiss()
        super.onDismiss(dialog)
    }

    /**
     * Width MATCH_PARENT and height WRAP_CONTENT are written again here, and also in onStart, so
     * the sheet spans the screen while its height follows the content.
     */
    override fun onResume() {
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = params
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Scoped to this fragment, so the view model and its LiveData live as long as the dialog.
     */
    fun createViewModel(): EditDialogViewModel {
        return ViewModelProvider(this)[EditDialogViewModel::class.java]
    }

    private lateinit var mBtnClose: Button
    private lateinit var mTvTitle: TextView
    /**
     * Group position 0 is the device group and 1 is the command group, as the group click listener
     * below assumes.
     */
    private lateinit var mExpandedDevice: ExpandableListView
    /**
     * Smart-stack row. It gets a highlighted background when selected and shape_000000 when not.
     */
    private lateinit var mHeaderView: View

    /**
     * Wallpaper row. Its highlight is applied to the inner llContainer, not to the root view as
     * for the header.
     */
    private lateinit var mFooterView: View

    private lateinit var mEtSearch: EditText

    //search
    private lateinit var mRvSearch: RecyclerView
    private lateinit var mIvClearEmail: ImageView
    private lateinit var mSearchAdapter: EditSearchAdapter
    /**
     * Copy of the last search results. The search item click indexes it by position, so it must
     * match what mSearchAdapter shows.
     */
    private val searchResults = ArrayList<EditSearchResultBean>()
    /**
     * These lists hold the entries from the last response that the observer did not find among
     * home items or stacks. The show* methods set isAdd to false for any entry in them and to true
     * otherwise.
     */
    private val selectedDevices = mutableListOf<DeviceInfo>()
    private val selectedOneClicks = mutableListOf<OneClickBean>()
    private val selectedFeasts = mutableListOf<FeastBean>()
    private val selectedGroupControls = mutableListOf<GroupControlBean>()

    /**
     * Full, unfiltered lists from the last response, shared with the adapter and the view model,
     * and indexed by the adapter's click positions.
     */
    private val devices = mutableListOf<DeviceInfo>()
    private val oneClicks = mutableListOf<OneClickBean>()
    private val groupControls = mutableListOf<GroupControlBean>()
    private val feasts = mutableListOf<FeastBean>()

    /**
     * Serialises the observer body, which rewrites all eight lists above.
     */
    private val lock = Any()

    /**
     * Needs mHeaderView, mFooterView and mEtSearch to be assigned before it runs, because its
     * listeners use them. initView does that first.
     */
    fun initExpandableListView(view: View) {
        mExpandedDevice = view.findViewById(R.id.expandedDevice)
        adapter = EditExpandableAdapter(context)
        adapter?.setOnCmdItemClickListener(object : EditExpandableAdapter.OnCmdItemClickListener {
            // Both highlights are reset first, so at most one of header, footer or list item looks
            // selected.
            override fun onCommandItemClick(type: Int, position: Int) {
                KeyboardUtil.hideKeyboard(mEtSearch)
                updateHeaderFooterBackground(mHeaderView, mFooterView)
                // The type codes match TYPE_FEAST_GROUP (101) and TYPE_GROUP_CONTROL (102), and
                // any other code is a one-click. They map to showCommandFragment codes 2, 1 and 0.
                // This branch is not wrapped in try, so a position outside the list throws.
                when (type) {
                    101 -> {
                        showCommandFragment(2, feasts[position])
                    }

                    102 -> {
                        showCommandFragment(1, groupControls[position])
                    }

                    else -> {
                        showCommandFragment(0, oneClicks[position])
                    }
                }
                adapter?.notifyDataSetChanged()
            }

            // Unlike the command branch, a bad position here is caught and printed, so the click
            // is ignored.
            override fun onDeviceItemClick(position: Int) {
                try {
                    updateHeaderFooterBackground(mHeaderView, mFooterView)
                    KeyboardUtil.hideKeyboard(mEtSearch)
                    // Position indexes the devices list, the same instance passed to
                    // adapter.updateData.
                    showDeviceFragment(devices[position])
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // Tapping the header clears the list selection, reloads the smart-stack fragment,
        // highlights the header and un-highlights the footer's llContainer.
        mHeaderView.setSingleClick {
            //点击smart stack不选中
            AnalyticsRecorder.recordClick("editDialogSmartStack")
            KeyboardUtil.hideKeyboard(mEtSearch)
            adapter?.clearChoose()
            scheduleSmartStackFragment()
            mHeaderView.setBackgroundResource(BaseR.drawable.shape_13_ff17181a)
            mFooterView.findViewById<LinearLayout>(R.id.llContainer)
                .setBackgroundResource(BaseR.drawable.shape_000000)
            adapter?.setGroupChoseType(EditExpandableAdapter.GroupChoseType.NO_CHOSE)
        }

        // Mirrors the header handler: clears the list selection, shows wallpaper, highlights the
        // footer and resets the header.
        mFooterView.setSingleClick {
            //点击wallpaper不选中
            AnalyticsRecorder.recordClick("editDialogChooseWallpaper")
            KeyboardUtil.hideKeyboard(mEtSearch)
            adapter?.clearChoose()
            showWallpaperFragment()
            mFooterView.findViewById<LinearLayout>(R.id.llContainer)
                .setBackgroundResource(BaseR.drawable.shape_13_ff17181a)
            mHeaderView.setBackgroundResource(BaseR.drawable.shape_000000)
            adapter?.setGroupChoseType(EditExpandableAdapter.GroupChoseType.NO_CHOSE)
        }

        // Only records which group type was chosen and resets header/footer highlights. For
        // example, pos 1 sets COMMAND_GROUP, and positions other than 0 and 1 change nothing in
        // the adapter.
        mExpandedDevice.setOnGroupClickListener { parent, v, pos, id ->
            GovLog.info(logTag) { "setOnGroupClickListener() pos = $pos" }

            if (pos == 0) {
                adapter?.setGroupChoseType(EditExpandableAdapter.GroupChoseType.DEVICE_GROUP)
                AnalyticsRecorder.recordClick("editDialogChooseDevice")
            } else if (pos == 1) {
                adapter?.setGroupChoseType(EditExpandableAdapter.GroupChoseType.COMMAND_GROUP)
                AnalyticsRecorder.recordClick("editDialogChooseController")
            }
            updateHeaderFooterBackground(mHeaderView, mFooterView)
            KeyboardUtil.hideKeyboard(mEtSearch)

            // Returning false leaves the click unconsumed, so the list still expands or collapses
            // the group itself.
            false
        }
        mExpandedDevice.setAdapter(adapter)
    }

    /**
     * 更新页眉页脚背景颜色，不选中
     */
    fun updateHeaderFooterBackground(headerView: View, footerView: View) {
        // Footer and header use different targets: the inner llContainer for the footer and the
        // root view for the header, matching how their highlights are set.
        footerView.findViewById<LinearLayout>(R.id.llContainer)
            .setBackgroundResource(BaseR.drawable.shape_000000)
        headerView.setBackgroundResource(BaseR.drawable.shape_000000)
    }

    /**
     * Order matters. The view model must exist before initObserver, the header and footer must be
     * inflated before initExpandableListView, and the observer must be registered before
     * refreshModel requests data.
     */
    fun initView(contentView: View) {
        mViewModel = createViewModel()
        arguments?.let {
            fragmentType = it.getInt(EXTRA_FRAGMENT_TYPE)
        }
        mBtnClose = contentView.findViewById(R.id.btnCloseDialog)
        mTvTitle = contentView.findViewById(R.id.tvTitle)
        mEtSearch = contentView.findViewById(R.id.etSearch)
        mIvClearEmail = contentView.findViewById(R.id.ivClearEmail)
        // Header and footer are inflated with no parent and only attached to the list later,
        // depending on fragmentType.
        mHeaderView = LayoutInflater.from(context)
            .inflate(R.layout.home_edit_header_item, null)
        mFooterView = LayoutInflater.from(context)
            .inflate(R.layout.home_edit_footer_item, null)
        mRvSearch = contentView.findViewById(R.id.rvSearch)
        mSearchAdapter = EditSearchAdapter()
        mRvSearch.adapter = mSearchAdapter
        mRvSearch.layoutManager = LinearLayoutManager(context)
        // Search result type codes are 1001 one-click, 1002 feast, 1003 group control and 1004
        // device. For any other code, only the highlight and keyboard hiding happen. bean.data
        // must hold the class that matches its type, or the cast throws.
        mSearchAdapter.setOnItemClickListener { _, _, position ->
            mSearchAdapter.setSelectedPosition(position)
            val bean = searchResults[position]
            when (bean.type) {
                1001 -> {
                    showCommandFragment(0, bean.data as OneClickBean)
                }

                1002 -> {
                    showCommandFragment(2, bean.data as FeastBean)
                }

                1003 -> {
                    showCommandFragment(1, bean.data as GroupControlBean)
                }

                1004 -> {
                    showDeviceFragment(bean.data as DeviceInfo)
                }
            }
            KeyboardUtil.hideKeyboard(mEtSearch)
        }
        // Goes through the guarded dismiss override.
        mBtnClose.setSingleClick { dismiss() }

        initExpandableListView(contentView)

        // Clearing the text triggers afterTextChanged with a blank string, which brings the list
        // back and hides this icon.
        mIvClearEmail.setSingleClick {
            mEtSearch.setText("")
        }

        // Losing focus hides the soft keyboard, and gaining it records the search-box analytics
        // click.
        mEtSearch.setOnFocusChangeListener { v, hasFocus ->
            GovLog.info(logTag) { "setOnFocusChangeListener() hasFocus = $hasFocus" }
            if (!hasFocus) KeyboardUtil.hideKeyboard(v)
            if (hasFocus) {
                AnalyticsRecorder.recordClick("editDialogSearchBtn")
            }
        }
        
        mEtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // A blank query hides the search results, shows the grouped list and hides the clear
            // icon. Any other text filters through the view model on every edit.
            override fun afterTextChanged(s: Editable?) {
                val string = s.toString()
                if (string.isBlank()) {
                    GovLog.verbose("EditDialog") { "内容为空。。。" }
                    mRvSearch.visibility = View.GONE
                    mExpandedDevice.visibility = View.VISIBLE
                    mIvClearEmail.gone()
                } else {
                    GovLog.verbose("EditDialog") { "内容不为空。。。" }
                    filterSearch(string)
                    mIvClearEmail.visible()
                }
            }

        })

        // Observation starts before the request, so a value delivered at once by
        // requestDeviceAndCommandData is not missed.
        initObserver()
        refreshModel()

        // Added after setAdapter in initExpandableListView. For TYPE_DEVICE and the -1 default,
        // the list stays without header and footer and no fragment is scheduled here.
        if (fragmentType == TYPE_FEAST_GROUP) {
            mExpandedDevice.addHeaderView(mHeaderView)
            mExpandedDevice.addFooterView(mFooterView)
            scheduleSmartStackFragment()
        } else if (fragmentType == TYPE_GROUP_CONTROL) {
            mExpandedDevice.addHeaderView(mHeaderView)
            scheduleSmartStackFragment()
        }

    }

    /**
     * Posting to flContainer's queue delays the fragment transaction until the dialog view has
     * been attached and laid out. If rootView or the container is null, nothing is scheduled.
     */
    fun scheduleSmartStackFragment() {
        rootView?.findViewById<FrameLayout>(R.id.flContainer)?.post {
            showSmartStackFragment(this)
        }
    }

    /**
     * Takes the dialog explicitly and replaces whatever occupies flContainer with a new
     * EditSmartHeapFragment under the tag edit_fragment_heap.
     */
    private fun showSmartStackFragment(dialog: EditDialog) {
        val fragmentTransaction = dialog.childFragmentManager.beginTransaction()
        val fragment = EditSmartHeapFragment()
        fragment.setEditCallback(dialog.editCallback)
        fragment.setCloseCallback(dialog.mCloseDialogCallback)
        fragmentTransaction.replace(R.id.flContainer, fragment, "edit_fragment_heap").commit()
        dialog.mTvTitle.text = StringUtils.getString(BaseR.string.smart_stack)
        // Posted so the header is selected after the current layout pass, giving it the same
        // selection state as a user tap.
        dialog.mHeaderView.post { selectSmartStackHeader(dialog) }
    }

    /**
     * performClick runs the header's click listener, so the adapter selection is cleared and the
     * highlight set, and the background is then set again directly.
     */
    private fun selectSmartStackHeader(dialog: EditDialog) {
        dialog.mHeaderView.performClick()
        dialog.mHeaderView.setBackgroundResource(BaseR.drawable.shape_13_ff17181a)
    }

    /**
     * Each call creates a fresh EditWallpaperFragment, replacing the current child.
     */
    fun showWallpaperFragment() {
        childFragmentManager.beginTransaction()
            .replace(R.id.flContainer, EditWallpaperFragment(), "edit_fragment_wallpaper")
            .commit()
        mTvTitle.text = getString(BaseR.string.wallpaper)
        // Posted so the footer click handler applies the wallpaper selection state after this
        // transaction has been queued.
        mFooterView.post { clickFooter(this) }
    }

    /**
     * Runs the footer's click listener as if the user had tapped it.
     */
    private fun clickFooter(dialog: EditDialog) {
        dialog.mFooterView.performClick()
    }

    // data类型为 OneClickBean,FeastBean,GroupControlBean
    fun showCommandFragment(type: Int, data: Parcelable?) {
        // Type codes are 2 for feast, 1 for group control and anything else for one-click. data
        // must be non-null and of the class that matches its code, because each branch casts it.
        // isAdd is true when the entry is not in the matching selected list.
        val isAdd: Boolean = when (type) {
            2 -> {
                !selectedFeasts.contains(data as FeastBean)
            }

            1 -> {
                !selectedGroupControls.contains(data as GroupControlBean)
            }

            else -> {
                !selectedOneClicks.contains(data as OneClickBean)
            }
        }
        // The created fragment receives the type, data and isAdd, and replaces any child under the
        // tag edit_fragment_cmd.
        val fragment = EditCmdFragment.newInstance(type, data, isAdd)
        fragment.setEditCallback(editCallback)
        fragment.setCloseCallback(mCloseDialogCallback)
        childFragmentManager.beginTransaction()
            .replace(R.id.flContainer, fragment, "edit_fragment_cmd").commit()
        mTvTitle.text = getString(BaseR.string.command)
    }

    /**
     * Unlike showCommandFragment, a null data is tolerated: no fragment is created, but the title
     * still switches to the device title.
     */
    fun showDeviceFragment(data: Serializable?) {
        // Membership uses equals on the Serializable, so a DeviceInfo counts as present only if
        // its equals matches an entry in selectedDevices.
        val isAdd = !selectedDevices.contains(data)
        data?.let {
            val fragment = EditDeviceFragment.newInstance(it, isAdd)
            fragment.setEditCallback(editCallback)
            fragment.setCloseDialogCallback(mCloseDialogCallback)
            childFragmentManager.beginTransaction()
                .replace(R.id.flContainer, fragment, "edit_fragment_device").commit()
        }
        mTvTitle.text = getString(BaseR.string.device)
    }

    /**
     * Each emission first rebuilds the four selected lists by checking the current home items,
     * then replaces the four full lists, then refreshes the adapter. A list that is null in the
     * response leaves both of its old lists unchanged.
     */
    private fun initObserver() {
        mViewModel.deviceCommand.observe(this) {
            synchronized(lock) {
                try {
                    // A snapshot of the home items, taken once per emission and shared by all four
                    // filtering passes below.
                    val temps = RoomDataHelper.getCurrentDeviceItems().toList()
                    // A device is dropped from selectedDevices when any home item or stack already
                    // holds it. Matching compares the device field as a string.
                    it.deviceInfo?.let { deviceList ->
                        val filterList = mutableListOf<DeviceInfo>()
                        // When temps is empty, the inner loop never runs and no stack lookup
                        // happens, so every incoming device is kept.
                        for (i in 0 until deviceList.size) {
                            val deviceInfo = deviceList[i]
                            val device = deviceInfo.device
                            var isDeviceDbContain = false
                            for (j in temps.indices) {
                                val deviceItem = temps[j]
                                val itemModel = deviceItem.indexDeviceViewList?.device ?: ""
                                // First check: the home item's own view model device equals this
                                // device. A null view list falls back to the empty string.
                                if (itemModel == device) {
                                    isDeviceDbContain = true
                                    break
                                } else {
                                    // Second check: the home item was added through this dialog
                                    // and carries the same DeviceInfo in editData.
                                    val data = deviceItem.editData
                                    if (data is DeviceInfo && data.device == device) {
                                        GovLog.verbose(logTag) { "已通过编辑弹窗添加过了此设备:$device" }
                                        isDeviceDbContain = true
                                        break
                                    } else {
                                        // Third check: the home item is a stack whose stacked
                                        // views include this device.
                                        if (deviceItem.indexDeviceViewList?.stackDeviceViewList?.any { device == it.device } == true) {
                                            isDeviceDbContain = true
                                            break
                                        } else {
                                            // Last resort: scan every stack from RoomDataHelper.
                                            // This map is fetched again for each home item that
                                            // failed the first three checks.
                                            val stackDeviceMap = RoomDataHelper.getStackList()
                                            for (entry in stackDeviceMap.entries) {
                                                entry.value.any { deviceOverView ->
                                                    if (deviceOverView.indexDeviceViewList?.device ?: "" == device) {
                                                        isDeviceDbContain = true
                                                        true
                                                    } else {
                                                        val data = deviceOverView.editData
                                                        if (data is DeviceInfo && data.device == device) {
                                                            isDeviceDbContain = true
                                                            true
                                                        } else {
                                                            false
                                                        }
                                                    }
                                                }
                                                if (isDeviceDbContain) break
                                            }
                                        }
                                    }
                                }
                                if (isDeviceDbContain) break
                            }
                            // Only devices that matched nothing are kept.
                            if (!isDeviceDbContain) {
                                filterList.add(deviceInfo)
                            }
                        }
                        // Cleared and refilled in place, so references held elsewhere see the new
                        // contents.
                        selectedDevices.clear()
                        selectedDevices.addAll(filterList)
                    }
                    // Same four checks as for devices, keyed by siriEngineId. The view lists store
                    // identifiers as strings, so the id is compared through toString.
                    it.editCommand?.oneClickExeList?.let { deviceList ->
                        val filterList = mutableListOf<OneClickBean>()
                        for (i in deviceList.indices) {
                            val deviceInfo = deviceList[i]
                            val siriEngineId = deviceInfo.siriEngineId
                            var isCommandDbContain = false
                            for (j in temps.indices) {
                                val deviceItem = temps[j]
                                val itemModel = deviceItem.indexDeviceViewList?.device ?: ""
                                // For example, siriEngineId 42 matches a home item whose
                                // indexDeviceViewList.device is "42".
                                if (itemModel == siriEngineId.toString()) {
                                    GovLog.verbose(logTag) { "首页接口列表已添加过了这个一键执行:$siriEngineId" }
                                    isCommandDbContain = true
                                    break
                                } else {
                                    val data = deviceItem.editData
                                    if (data is OneClickBean && data.siriEngineId == siriEngineId) {
                                        GovLog.verbose(logTag) { "已通过编辑弹窗添加过了这个一键执行:$siriEngineId" }
                                        isCommandDbContain = true
                                        break
                                    } else {
                                        if (deviceItem.indexDeviceViewList?.stackDeviceViewList?.any { siriEngineId.toString() == it.device } == true) {
                                            GovLog.verbose(logTag) { "叠放已添加过了这个一键执行:$siriEngineId" }
                                            isCommandDbContain = true
                                            break
                                        } else {
                                            val stackDeviceMap = RoomDataHelper.getStackList()
                                            for (entry in stackDeviceMap.entries) {
                                                entry.value.any { deviceOverView ->
                                                    if (deviceOverView.indexDeviceViewList?.device ?: "" == siriEngineId.toString()) {
                                                        isCommandDbContain = true
                                                        true
                                                    } else {
                                                        val data = deviceOverView.editData
                                                        if (data is OneClickBean && data.siriEngineId == siriEngineId) {
                                                            GovLog.verbose(logTag) { "编辑中的叠放已添加过了这个一键执行:$siriEngineId" }
                                                            isCommandDbContain = true
                                                            true
                                                        } else {
                                                            false
                                                        }
                                                    }
                                                }
                                                if (isCommandDbContain) break
                                            }
                                        }
                                    }
                                }
                                if (isCommandDbContain) break
                            }
                            if (!isCommandDbContain) {
                                filterList.add(deviceInfo)
                            }
                        }
                        selectedOneClicks.clear()
                        selectedOneClicks.addAll(filterList)
                    }
                    // Same four checks, keyed by feastId compared as a string against view devices
                    // and as a value against FeastBean editData.
                    it.editCommand?.feastDeviceList?.let { deviceList ->
                        val filterList = mutableListOf<FeastBean>()
                        for (i in deviceList.indices) {
                            val deviceInfo = deviceList[i]
                            val feastId = deviceInfo.feastId
                            var isCommandDbContain = false
                            for (j in temps.indices) {
                                val deviceItem = temps[j]
                                val itemModel = deviceItem.indexDeviceViewList?.device ?: ""
                                if (itemModel == feastId.toString()) {
                                    GovLog.verbose(logTag) { "首页接口列表已添加过了这个盛宴ID:$feastId" }
                                    isCommandDbContain = true
                                    break
                                } else {
                                    val data = deviceItem.editData
                                    if (data is FeastBean && data.feastId == feastId) {
                                        GovLog.verbose(logTag) { "已通过编辑弹窗添加过了这个盛宴ID:$feastId" }
                                        isCommandDbContain = true
                                        break
                                    } else {
                                        if (deviceItem.indexDeviceViewList?.stackDeviceViewList?.any { feastId.toString() == it.device } == true) {
                                            GovLog.verbose(logTag) { "叠放已添加过了这个盛宴:$feastId" }
                                            isCommandDbContain = true
                                            break
                                        } else {
                                            val stackDeviceMap = RoomDataHelper.getStackList()
                                            for (entry in stackDeviceMap.entries) {
                                                entry.value.any { deviceOverView ->
                                                    if (deviceOverView.indexDeviceViewList?.device ?: "" == feastId.toString()) {
                                                        isCommandDbContain = true
                                                        true
                                                    } else {
                                                        val data = deviceOverView.editData
                                                        if (data is FeastBean && data.feastId == feastId) {
                                                            GovLog.verbose(logTag) { "编辑中的叠放已添加过了这个盛宴:$feastId" }
                                                            isCommandDbContain = true
                                                            true
                                                        } else {
                                                            false
                                                        }
                                                    }
                                                }
                                                if (isCommandDbContain) break
                                            }
                                        }
                                    }
                                }
                                if (isCommandDbContain) break
                            }
                            if (!isCommandDbContain) {
                                filterList.add(deviceInfo)
                            }
                        }
                        selectedFeasts.clear()
                        selectedFeasts.addAll(filterList)
                    }
                    // Same four checks, keyed by controlId compared as a string against view
                    // devices and as a value against GroupControlBean editData.
                    it.editCommand?.groupControlList?.let { deviceList ->
                        val filterList = mutableListOf<GroupControlBean>()
                        for (i in deviceList.indices) {
                            val deviceInfo = deviceList[i]
                            val controlId = deviceInfo.controlId
                            var isCommandDbContain = false
                            for (j in temps.indices) {
                                val deviceItem = temps[j]
                                val itemModel = deviceItem.indexDeviceViewList?.device ?: ""
                                if (itemModel == controlId.toString()) {
                                    GovLog.verbose(logTag) { "首页接口列表已添加过了这个群控ID:$controlId" }
                                    isCommandDbContain = true
                                    break
                                } else {
                                    val data = deviceItem.editData
                                    if (data is GroupControlBean && data.controlId == controlId) {
                                        GovLog.verbose(logTag) { "已通过编辑弹窗添加过了这个盛宴ID:$controlId" }
                                        isCommandDbContain = true
                                        break
                                    } else {
                                        if (deviceItem.indexDeviceViewList?.stackDeviceViewList?.any { controlId.toString() == it.device } == true) {
                                            GovLog.verbose(logTag) { "叠放已添加过了这个群控:$controlId" }
                                            isCommandDbContain = true
                                            break
                                        } else {
                                            val stackDeviceMap = RoomDataHelper.getStackList()
                                            for (entry in stackDeviceMap.entries) {
                                                entry.value.any { deviceOverView ->
                                                    if (deviceOverView.indexDeviceViewList?.device ?: "" == controlId.toString()) {
                                                        isCommandDbContain = true
                                                        true
                                                    } else {
                                                        val data = deviceOverView.editData
                                                        if (data is GroupControlBean && data.controlId == controlId) {
                                                            GovLog.verbose(logTag) { "编辑中的叠放已添加过了这个群控:$controlId" }
                                                            isCommandDbContain = true
                                                            true
                                                        } else {
                                                            false
                                                        }
                                                    }
                                                }
                                                if (isCommandDbContain) break
                                            }
                                        }
                                    }
                                }
                                if (isCommandDbContain) break
                            }
                            if (!isCommandDbContain) {
                                filterList.add(deviceInfo)
                            }
                        }
                        selectedGroupControls.clear()
                        selectedGroupControls.addAll(filterList)
                    }

                    // The full lists are refilled without filtering, so the adapter shows every
                    // entry, whether already added or not.
                    it.deviceInfo?.let { list ->
                        devices.clear()
                        devices.addAll(list)
                        // The LiveData receives the dialog's own mutable list instance, not a
                        // copy, so later clears here also change what it holds.
                        mViewModel.deviceInfos.value = devices
                    }
                    it.editCommand?.oneClickExeList?.let { list ->
                        oneClicks.clear()
                        oneClicks.addAll(list)
                        mViewModel.oneClicks.value = oneClicks
                    }
                    it.editCommand?.groupControlList?.let { list ->
                        groupControls.clear()
                        groupControls.addAll(list)
                        mViewModel.groupControls.value = groupControls
                    }
                    it.editCommand?.feastDeviceList?.let { list ->
                        feasts.clear()
                        feasts.addAll(list)
                        mViewModel.feasts.value = feasts
                    }
                    // Always called, even when every list in the response was null, with the
                    // possibly unchanged lists.
                    adapter?.updateData(devices, oneClicks, feasts, groupControls)
                    // Only for TYPE_DEVICE with at least one device, and only once per dialog
                    // because autoExpanded is set first. It expands group 0, scrolls to the top
                    // and opens the first device.
                    if (fragmentType == TYPE_DEVICE && !ListUtils.isEmpty(devices) && !autoExpanded) {
                        autoExpanded = true
                        adapter?.expandGroups()
                        adapter?.notifyDataSetChanged()

                        mExpandedDevice.expandGroup(0)
                        mExpandedDevice.setSelection(0)
                        showDeviceFragment(devices.first())
                    }
                } catch (e: Exception) {
                    // Any exception ends this emission with whatever lists were already rewritten,
                    // and it is not rethrown or logged.
                    e.message
                }
            }
        }
    }

    /**
     * Set once the device group has been auto-expanded, so later emissions do not reopen the first
     * device.
     */
    private var autoExpanded = false

    /**
     * The result arrives through mViewModel.deviceCommand and is handled by initObserver.
     */
    private fun refreshModel() {
        mViewModel.requestDeviceAndCommandData()
    }

    /**
     * The blank check repeats the watcher's own check but leaves the clear icon unchanged.
     */
    fun filterSearch(string: String) {
        if (string.isBlank()) {
            mRvSearch.gone()
            mExpandedDevice.visible()
            return
        }
        // The view model produces the results. They are copied into searchResults, so click
        // positions index what the adapter was given.
        val list = mViewModel.search(string)
        searchResults.clear()
        searchResults.addAll(list)
        mRvSearch.visible()
        mExpandedDevice.gone()

        // The adapter receives the searchResults instance itself, refilled on each query.
        mSearchAdapter.setList(searchResults)
    }


    /**
     * Must be set before a child fragment is created, because each one copies the value when it is
     * made.
     */
    fun setOnEditCallback(editCallback: OnEditCallback) {
        this.editCallback = editCallback
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setOnDismissListener(callback: OnDismissListener) {
        this.dismissListener = callback
    }

    /**
     * Implemented by the host and passed through to the child fragments, which report card
     * additions through it.
     */
    interface OnEditCallback {
        fun onAddDeviceCard(isAdd: Boolean, device: DeviceInfo?)

        fun onAddOneClickOpCard(device: OneClickBean?)

        fun onAddStackCard(isAdd: Boolean)

        fun addFeastCard(device: FeastBean?)

        fun addGroupControlCard(device: GroupControlBean?)
    }

    /**
     * Called from onDismiss each time the dialog closes.
     */
    interface OnDismissListener {
        fun onDismiss()
    }
}
