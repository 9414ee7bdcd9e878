/*
 * Runs the home screen. It starts the startup loads through the view model and connects IoT, then
 * reacts to the view model's LiveData: it builds a room tab bar, swaps in a RoomFragment for the
 * selected room, and loads the wallpaper and avatar. The selected room is held in currentPageIndex
 * and currentColumnId, which initMagicIndicator and selectRoom both read and write, and selectRoom
 * copies it into RoomDataHelper. Edit mode follows PreviewStateManager: adding a card from
 * EditDialog turns preview on, and the listener then locks tabs and refresh and shows the edit
 * buttons. BLE scanning starts from the data-loaded signal, Bluetooth switch events and scan
 * events, and each path passes through startBleScan's permission and adapter checks.
 */
package com.lanronia.pad.biz.home.ui.activity

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lanronia.ble.scan.defaultBluetoothAdapter
import com.lanronia.ctlchannel.iot.Iot
import com.lanronia.lifecycle.api.ApplicationLifecycleManager
import com.lanronia.pad.base.core.broadcast.Event4BtStatus
import com.lanronia.pad.base.core.http.bean.HttpEvent
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.isVisible
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.base.utils.ext.visibleByBoolean
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.home.bean.FeastBean
import com.lanronia.pad.biz.home.bean.GroupControlBean
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.biz.home.bean.RoomBean
import com.lanronia.pad.biz.home.databinding.HomeMainActivityBinding
import com.lanronia.pad.biz.home.dialog.EditDialog
import com.lanronia.pad.biz.home.dialog.TransparentDialog
import com.lanronia.pad.biz.home.ui.fragment.RoomFragment
import com.lanronia.pad.biz.home.ui.viewmodel.MainViewModel
import com.lanronia.pad.biz.home.utils.PreviewStateListener
import com.lanronia.pad.biz.home.utils.PreviewStateManager
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.biz.home.widget.CustomHomeItemTab
import com.lanronia.pad.biz.home.widget.CustomTitleTab
import com.lanronia.pad.biz.home.widget.drag.DragManager
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.base.BaseActivity
import com.lanronia.pad.common.bean.respone.WallpaperBean
import com.lanronia.pad.common.constant.WebConstant
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.event.HomePageEvent
import com.lanronia.pad.common.event.StartBleScanEvent
import com.lanronia.pad.common.h5.WebViewActivity
import com.lanronia.pad.common.helper.ARouterJumpHelper
import com.lanronia.pad.common.intercept.IRequestPermissionCallback
import com.lanronia.pad.common.manager.DeviceManager
import com.lanronia.pad.common.manager.UserInfoManager
import com.lanronia.pad.common.manager.WallpaperManager
import com.lanronia.pad.common.permission.GovPermissionHelper
import com.lanronia.pad.common.permission.PermissionType
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

@Route(path = "/home/main_page")
class MainActivity : BaseActivity<HomeMainActivityBinding, MainViewModel>(), WallpaperManager.WallpaperCallback {
    /**
     * Created on first use. It is shown while refreshingLiveData is true, dismissed 500 ms after
     * it turns false, and dismissed at once when the token expires.
     */
    val mTransparentDialog: TransparentDialog by lazy {
        TransparentDialog(this)
    }
    /**
     * Last wallpaper Glide delivered, used as the placeholder for the next load so the old image
     * stays until the new one arrives. It is seeded with the default wallpaper resource on the
     * first non-null URL.
     */
    private var wallpaperDrawable: Drawable? = null
    override fun inflateBinding(): HomeMainActivityBinding {
        return HomeMainActivityBinding.inflate(layoutInflater)
    }

    /**
     * Starts every startup request. The results this screen uses come back through the LiveData
     * observed in initObserver, so those observers must be registered for the screen to update.
     */
    override fun initData() {
        GovLog.verbose(TAG) { "accountId=${UserInfoManager.getUserInfo().accountId}" }
        DeviceManager.loadDevices()
        viewModel.requestDeviceAndCommandData()
        viewModel.loadRooms()
        viewModel.requestUserInfo()
        viewModel.requestSkuProtocol()
        viewModel.requestUserSkuConfig()
        viewModel.requestWallpaper()
        viewModel.requestEditTips()
        viewModel.checkNeedRefreshToken()
        // The account's IoT link, which the status reads and IoT controls take as up while signed in.
        Iot.connect()
        viewModel.initIotOnlineObserver()
        viewModel.initScanObserver()
        viewModel.requestPaper()

    }

    override fun initObserver() {
        // Replaces roomList wholesale before rebuilding tabs, because selectRoom indexes roomList
        // with indices taken from the new list.
        viewModel.localRoomListLiveData.observe(this) {
            GovLog.debug("MainViewModel") { "刷新房间列表成功" }
            roomList.clear()
            roomList.addAll(it)
            initMagicIndicator(it)
        }
        // Paired with removeListener in onDestroy.
        PreviewStateManager.addListener(mPreviewStateListener)
        // Finishes the pull-to-refresh spinner whatever the result. A null value brings no new
        // room list, so only the current fragment reloads its devices, with false as the argument.
        viewModel.remoteRoomListLiveData.observe(this) {
            binding.refreshLayout.finishRefresh()
            if (it != null) {
                roomList.clear()
                roomList.addAll(it)
                initMagicIndicator(it)
            } else {
                roomFragment?.requestDeviceList(false)
            }
        }
        viewModel.editTipsLiveData.observe(this) {
            binding.llFirstTips.visible()
        }
        viewModel.refreshingLiveData.observe(this) {
            if (it) {
                mTransparentDialog.show()
            } else {
                // Dismissal waits 500 ms. The alive check stops it from touching the dialog after
                // the activity has been destroyed.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (ActivityUtils.isActivityAlive(this@MainActivity).not()) {
                        return@postDelayed
                    }
                    mTransparentDialog.dismiss()
                }, 500)
            }
        }
        viewModel.userInfoLiveData.observe(this) {
            loadAvatar()
        }
        // Each emission tries the permission flow; executeQuestPermission returns early when not
        // resumed or already pending.
        viewModel.dataLoadedLiveData.observe(this) {
            executeQuestPermission()
        }
        //请求壁纸
        viewModel.wallpaperUrlLiveData.observe(this) { url ->
            loadWallpaper(url)
        }
        //监听红点数据变动
        viewModel.redDotLiveData.observe(this) { isShow ->
            binding.ivRedPoint.visibleByBoolean(isShow)
        }
        // The quest icon shows only when redPrompt exists, statue is true and now lies in
        // [startTime, endTime] inclusive. For example, with startTime 1000 and endTime 2000,
        // now=2000 shows it and now=2001 hides it.
        viewModel.paperLiveData.observe(this) { requestPaperRsp ->
            val redPrompt = requestPaperRsp.redPrompt
            if (redPrompt != null) {
                val currentTime = System.currentTimeMillis()
                if (currentTime >= redPrompt.startTime && currentTime <= redPrompt.endTime && requestPaperRsp.statue) {
                    binding.ivQuest.visible()
                } else {
                    binding.ivQuest.gone()
                }
            } else {
                binding.ivQuest.gone()
            }

        }

        // Started once here. The subscription ends with the activity lifecycle through
        // AutoDispose.
        startRoomRefreshTimer()
    }

    /**
     * A null URL is ignored and the current image stays. Both listener callbacks return false, so
     * Glide still does its own handling of the image or failure. onResourceReady only caches the
     * drawable for the next placeholder.
     */
    fun loadWallpaper(url: String?) {
        if (url != null) {
            if (wallpaperDrawable == null) {
                wallpaperDrawable = ResUtil.getDrawableOrNull(this, R.mipmap.default_wallpaper)
            }
            Glide.with(this)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        wallpaperDrawable = resource
                        return false
                    }

                })
                .placeholder(wallpaperDrawable)
                .into(binding.ivWallPaper)
        }
    }

    /**
     * The companion flag questPermissionPending is only ever set to true here, so the permission
     * request runs at most once per process. The call also does nothing while paused. After a 500
     * ms delay it rechecks that the activity is alive. Without a BLE device it returns before
     * setting the flag, so a later data-loaded emission can try again.
     */
    fun executeQuestPermission() {
        if (questPermissionPending || resumed.not()) {
            return
        }
        Handler(Looper.getMainLooper()).postDelayed({
            if (ActivityUtils.isActivityAlive(this@MainActivity).not()) {
                return@postDelayed
            }
            if (!DeviceManager.hasBleDevice()) {
                GovLog.verbose(TAG) { "当前账号不存在蓝牙模组的设备" }
                return@postDelayed
            }
            questPermissionPending = true
            doRequestPermission(object : IRequestPermissionCallback {
                override fun onPermissionResult() {
                    startBleScan()
                }
            })
        }, 500)

    }

    /**
     * Permission types this activity declares to BaseActivity. startBleScan still checks the
     * runtime permissions itself before scanning.
     */
    override fun getRequiredPermissions(): Array<PermissionType> {
        return arrayOf(
            PermissionType.BLE_PERMISSION,
            PermissionType.BLE_SWITCH,
            PermissionType.LOCATION_PERMISSION,
            PermissionType.GPS_SWITCH
        )
    }

    /**
     * On API 31 and above it needs BLUETOOTH_ADMIN, BLUETOOTH and BLUETOOTH_SCAN; below that it
     * needs only ACCESS_FINE_LOCATION. It scans only when the permissions are granted and the
     * adapter exists and is enabled; otherwise it just logs. It is reached from the permission
     * result, the Bluetooth-on event and StartBleScanEvent.
     */
    fun startBleScan() {
        var permissionOk = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!GovPermissionHelper.isPermissionsGranted(
                    this,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_SCAN
                )
            ) {
                permissionOk = false
            }
        } else {
            if (!GovPermissionHelper.isPermissionsGranted(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                permissionOk = false
            }
        }
        if (permissionOk && defaultBluetoothAdapter?.isEnabled == true) {
            GovLog.info(TAG) { "开始BLE扫描" }
            viewModel.startBleScan()
        } else {
            GovLog.debug(TAG) { "启动蓝牙扫描失败，未获取权限或者未打开蓝牙" }
        }
    }


    /**
     * Fragment for the selected room, replaced on every selectRoom. The edit callbacks and the
     * remote-refresh fallback forward to it.
     */
    private var roomFragment: RoomFragment? = null
    private var currentPageIndex = 0
    /**
     * Column id of the selected room. 0 means no room has been kept yet, and a null columnId is
     * also stored as 0.
     */
    private var currentColumnId = 0
    /**
     * Set in onResume and cleared in onPause. It gates the permission flow and the online-state
     * timer.
     */
    private var resumed = false
    private val roomList: MutableList<RoomBean> = mutableListOf()
    private val magicIndicatorHelper = FragmentContainerHelper()
    /**
     * Builds a new navigator each time a room list arrives. An empty list returns at once and
     * leaves the old tabs and fragment in place. Tab 0 uses CustomHomeItemTab and the others use
     * CustomTitleTab with columnName. Clicks are ignored during preview. Tapping the tab that is
     * already selected only moves the indicator.
     */
    fun initMagicIndicator(roomBeanList: List<RoomBean>) {
        if (ListUtils.isEmpty(roomBeanList)) {
            return
        }
        val commonNavigator = CommonNavigator(this)

        val navigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return roomBeanList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                if (index == 0) {
                    val itemTab = CustomHomeItemTab(this@MainActivity)
                    itemTab.setSingleClick {
                        //编辑预览状态不允许点击
                        if (PreviewStateManager.previewing) {
                            return@setSingleClick
                        }
                        magicIndicatorHelper.handlePageSelected(0)
                        if (currentPageIndex != 0) {
                            selectRoom(0, roomBeanList[0].columnId)
                            viewModel.onRoomSelected(roomBeanList[0])
                        }

                    }
                    return itemTab
                } else {
                    val itemTab = CustomTitleTab(this@MainActivity)
                    itemTab.setText(roomBeanList[index].columnName)
                    itemTab.setSingleClick {
                        //编辑预览状态不允许点击
                        if (PreviewStateManager.previewing) {
                            return@setSingleClick
                        }
                        magicIndicatorHelper.handlePageSelected(index)
                        if (currentPageIndex != index) {
                            selectRoom(index, roomBeanList[index].columnId)
                            viewModel.onRoomSelected(roomBeanList[index])
                        }
                    }
                    return itemTab
                }

            }

            // Zero-size, transparent line, so the indicator draws nothing visible.
            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineWidth = ResUtil.dpToPx(0f).toFloat()
                indicator.lineHeight = ResUtil.dpToPx(0f).toFloat()
                indicator.roundRadius = ResUtil.dpToPx(0f).toFloat()
                indicator.setColors(Color.TRANSPARENT)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                return indicator
            }
        }
        commonNavigator.adapter = navigatorAdapter

        binding.magicIndicator.navigator = commonNavigator
        magicIndicatorHelper.attachMagicIndicator(binding.magicIndicator)

        // Clamps a stale index before it is used. For example, a kept index 3 with a new 2-room
        // list becomes 0, and the next check then compares room 0's columnId with the old one.
        if (currentPageIndex >= roomBeanList.size) {
            currentPageIndex = 0
        }
        // Once a room is kept, the kept index is reset to the first room whenever the room at that
        // index has a null columnId or a columnId different from the last selected one, and the
        // room-removed toast is shown; a first load keeps no room yet.
        if (currentColumnId != 0 && (roomBeanList[currentPageIndex].columnId == null || roomBeanList[currentPageIndex].columnId != currentColumnId)) {
            GovToast.showToast(StringUtils.getString(R.string.current_room_remove))
            currentPageIndex = 0
        }
        // Tells both the helper and the view so that indicator and titles agree. selectRoom then
        // runs even if the index did not change, so every room-list update recreates the room
        // fragment.
        magicIndicatorHelper.handlePageSelected(currentPageIndex)
        binding.magicIndicator.onPageSelected(currentPageIndex)
        selectRoom(currentPageIndex, roomBeanList[currentPageIndex].columnId)
    }

    private var headerUrl = ""

    /**
     * Registers for EventBus here and unregisters in onDestroy. Each button ignores clicks while
     * DragManager reports a drag.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        ImmersionBar.with(this)
            .titleBar(binding.cslTopContainer)
            .statusBarDarkFont(false)
            .statusBarColor(R.color.color_000000_100)
            .init()
        binding.ivAvatar.setSingleClick {
            if (DragManager.dragging) {
                return@setSingleClick
            }
            AnalyticsRecorder.recordClick("myPageBtn")
            ARouterJumpHelper.jumpPersonal()
        }
        binding.btnEdit.setSingleClick {
            if (DragManager.dragging) {
                return@setSingleClick
            }
            AnalyticsRecorder.recordClick("editHomeBtn")
            //进入编辑页
            showEditDialog(101)
        }
        WallpaperManager.addCallback(this)

        binding.btnComplete.setSingleClick {
            if (DragManager.dragging) {
                return@setSingleClick
            }
            viewModel.saveEditData()
        }
        binding.btnCancel.setSingleClick {
            if (DragManager.dragging) {
                return@setSingleClick
            }
            // Cancels without asking when reloadFlag is false. Otherwise it asks for confirmation,
            // and exitEditMode runs only after the user confirms.
            if (RoomDataHelper.reloadFlag.not()) {
                exitEditMode()
            } else {
                showCancelEditDialog()
                AnalyticsRecorder.recordShow("exitEditConfirmDialog")
            }

        }

        // The spinner stops in the remoteRoomList observer or in showTokenExpireDialog.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.refreshData(false)
            viewModel.requestPaper()
            viewModel.requestRedDotPrompt()

        }
        binding.btnCloseTips.setSingleClick {
            AnalyticsRecorder.recordUseCountByKey("click", "cancelHomeRuleHintBtn")
            hideFirstTips()
        }

        // Reads the latest paperLiveData value at click time; it does nothing if there is no
        // redPrompt.
        binding.ivQuest.setSingleClick {
            viewModel.paperLiveData.value?.redPrompt?.let { redPrompt ->
                WebViewActivity.start(
                    this,
                    redPrompt.url,
                    redPrompt.title,
                    400
                )
            }

        }
        binding.llSupportDevice.setSingleClick {
            val supportDevice = getString(R.string.support_device)
            GovLog.verbose("test_web") { WebConstant.INSTANCE.supportListUrl }
            WebViewActivity.start(
                this@MainActivity,
                WebConstant.INSTANCE.supportListUrl,
                supportDevice
            )
        }
    }

    /**
     * Runs on the UI thread because it touches views and Glide. It also dismisses an open edit
     * dialog.
     */
    override fun onWallpaperChanged(wallpaper: WallpaperBean) {
        runOnUiThread {
            loadWallpaper(wallpaper.imgUrl)
            editDialog?.dismiss()
        }

    }

    /**
     * Ends preview and clears RoomDataHelper's edit state. Resetting reloadFlag means the next
     * cancel exits without the confirm dialog.
     */
    fun exitEditMode() {
        viewModel.cancelPreview()
        binding.btnCancel.gone()
        binding.btnComplete.gone()
        RoomDataHelper.reloadFlag = false
        RoomDataHelper.clearSelectedIds()
        RoomDataHelper.hiddenIds.clear()
    }

    /**
     * With preview on, it shows the edit buttons, makes the tabs unclickable, disables
     * pull-to-refresh and hides the tips. Preview off undoes all of these except the tips.
     */
    private val mPreviewStateListener = object : PreviewStateListener {
        override fun onPreviewStateChange(preview: Boolean, dragging: Boolean?) {
            runOnUiThread {
                if (preview) {
                    binding.btnGroup.visible()
                    binding.magicIndicator.isClickable = false
                    binding.magicIndicator.requestLayout()
                    binding.refreshLayout.setEnabled(false)
                    hideFirstTips()
                } else {
                    binding.btnGroup.gone()
                    binding.magicIndicator.isClickable = true
                    binding.magicIndicator.requestLayout()
                    binding.refreshLayout.setEnabled(true)
                }
            }
        }
    }

    /**
     * Only acts while the tips are visible, so closeEditTips is called once for each time they are
     * shown.
     */
    fun hideFirstTips() {
        if (binding.llFirstTips.isVisible()) {
            binding.llFirstTips.gone()
            viewModel.closeEditTips()
        }
    }

    /**
     * Bluetooth turning on retries the scan, which rechecks permissions. Turning off only logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBleSwitchChange(event: Event4BtStatus) {
        if (event.btOn) {
            GovLog.info(TAG) { "蓝牙开关已打开" }
            startBleScan()
        } else {
            GovLog.info(TAG) { "蓝牙开关已关闭" }
        }

    }

    /**
     * Removes this activity from EventBus, WallpaperManager and PreviewStateManager so they stop
     * calling into a destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        WallpaperManager.removeCallback(this)
        PreviewStateManager.removeListener(mPreviewStateListener)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPasswordChange(event: HttpEvent) {
        // The two codes are checked independently of each other.
        if (event.code == HttpEvent.PASSWORD_CHANGED) {
            viewModel.passwordChangeLogout()
        }
        if (event.code == HttpEvent.TOKEN_EXPIRED) {
            showTokenExpireDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * 1003 raises the fragment container above the top bar (elevation 10 vs 5), and 1005 restores
     * the top bar above it. 1006 and 1007 mirror the cancel and complete paths. 1008 shows the
     * room-removed toast and refreshes with true. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: HomePageEvent) {
        when (event.type) {
            1002 -> { //进入编辑状态下点击按钮，显示弹窗
                showEditDialog(102)
            }

            1003 -> {    //拖拽前
                binding.fragmentContainer.setElevation(10f)
                binding.cslTopContainer.setElevation(5f)
            }

            1004 -> {
                showEditDialog(104)
            }

            1005 -> {
                binding.fragmentContainer.setElevation(5f)
                binding.cslTopContainer.setElevation(10f)
            }

            1006 -> { //退出编辑状态
                viewModel.cancelPreview()
            }

            1007 -> {  //完成编辑 保存数据
                viewModel.saveEditData()
            }

            1008 -> {
                GovToast.showToast(StringUtils.getString(R.string.current_room_remove))
                viewModel.refreshData(true)
            }

        }

    }

    /**
     * Reloads the avatar only when the stored headerUrl is non-empty and differs from the last one
     * loaded. For example, "a" then "b" triggers a load, and "b" then "b" does not.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        viewModel.checkClientInfoReport()
        if (TextUtils.isEmpty(UserInfoManager.getUserInfo().headerUrl).not() && UserInfoManager.getUserInfo().headerUrl != headerUrl) {
            loadAvatar()
        }
        viewModel.requestRedDotPrompt()
    }

    /**
     * Circle-cropped, with a 20 000 ms timeout and full disk caching; the default picture is shown
     * while loading and on error. headerUrl is recorded so onResume can skip unchanged URLs.
     */
    fun loadAvatar() {
        Glide.with(this)
            .asBitmap()
            .load(UserInfoManager.getUserInfo().headerUrl)
            .placeholder(R.mipmap.home_pic_touxiang)
            .error(R.mipmap.home_pic_touxiang)
            .apply(
                RequestOptions().circleCrop().error(R.mipmap.home_pic_touxiang)
                    .timeout(20 * 1000)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .into(binding.ivAvatar)
        headerUrl = UserInfoManager.getUserInfo().headerUrl
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartBleScan(event: StartBleScanEvent) {
        GovLog.info(TAG) { "Event 触发蓝牙扫描" }
        startBleScan()
    }

    /**
     * Clears foldStates first, even when the index is out of range, in which case it returns
     * without changing anything else. The fragment tag is built from columnId. A room with no
     * wallpaper passes null to loadWallpaper, which keeps the previous image. Any exception is
     * printed and swallowed.
     */
    fun selectRoom(index: Int, columnId: Int?) {
        try {
            RoomDataHelper.foldStates.clear()
            if (ListUtils.isEmpty(roomList) || roomList.size <= index) {
                return
            }
            currentPageIndex = index
            currentColumnId = columnId ?: 0
            RoomDataHelper.setCurrentColumnId(roomList[index].columnId)
            roomFragment = RoomFragment.newInstance(roomList[index])
            val tag = "room_fragment_${roomList[index].columnId}"
            supportFragmentManager.beginTransaction()
                .replace(com.lanronia.pad.biz.home.R.id.fragmentContainer, roomFragment!!, tag).commit()

            //切换壁纸
            roomList[index].columnId?.let {
                val wallpaperByRoom = WallpaperManager.getWallpaperByRoom(it)
                loadWallpaper(wallpaperByRoom?.imgUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The first tick comes after 3 s, then one every 50 s. A tick sends the online-state command
     * only while resumed.
     */
    fun startRoomRefreshTimer() {
        Observable.interval(3, 50, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe {
                if (resumed) {
                    viewModel.sendOnlineStateCommand()
                }
            }

    }

    /**
     * Latest edit dialog instance, kept so onWallpaperChanged can dismiss it.
     */
    private var editDialog: EditDialog? = null
    fun showCancelEditDialog() {
        GovDialog.Builder(this)
            .setTitle(getString(R.string.exit_edit))
            .setMessage(getString(R.string.exit_edit_not_save_tip))
            .setNegativeButton(R.string.cancel, object : GovDialog.OnClickListener {
                override fun onClick(dialog: GovDialog?) {
                    dialog?.dismiss()
                    AnalyticsRecorder.recordUseCountByKey("click", "exitEditConfirmDialog_cancelBtn")
                }
            })
            .setPositiveButton(getString(R.string.sure), object : GovDialog.OnClickListener {
                override fun onClick(dialog: GovDialog?) {
                    dialog?.dismiss()
                    AnalyticsRecorder.recordUseCountByKey("click", "exitEditConfirmDialog_doneBtn")
                    exitEditMode()
                }
            })
            .dialog
            .show()

    }

    /**
     * Set true just before show and false in the dismiss listener, so repeated taps or events
     * cannot stack edit dialogs.
     */
    private var editDialogShowing = false
    fun showEditDialog(style: Int? = 101) {
        if (editDialogShowing) {
            return
        }
        editDialog = EditDialog.newInstance(style ?: 101)
        editDialog?.setOnDismissListener(object : EditDialog.OnDismissListener {
            override fun onDismiss() {
                editDialogShowing = false
            }
        })
        // Each callback turns preview on and then forwards to the current fragment. If
        // roomFragment is null, preview still turns on but no card is added.
        editDialog?.setOnEditCallback(object : EditDialog.OnEditCallback {
            override fun onAddDeviceCard(
                isGroupCard: Boolean,
                deviceInfo: DeviceInfo?
            ) {
                PreviewStateManager.setPreviewState(true)
                roomFragment?.onAddDeviceCard(isGroupCard, deviceInfo)
            }

            override fun onAddOneClickOpCard(dataBean: OneClickBean?) {
                PreviewStateManager.setPreviewState(true)
                roomFragment?.onAddOneClickOpCard(dataBean)
            }

            override fun addGroupControlCard(dataBean: GroupControlBean?) {
                PreviewStateManager.setPreviewState(true)
                roomFragment?.addGroupControlCard(dataBean)
            }

            override fun onAddStackCard(cleared: Boolean) {
                PreviewStateManager.setPreviewState(true)
                roomFragment?.onAddStackCard(cleared)
            }

            override fun addFeastCard(dataBean: FeastBean?) {
                PreviewStateManager.setPreviewState(true)
                roomFragment?.addFeastCard(dataBean)
            }

        })
        editDialogShowing = true
        editDialog?.show(supportFragmentManager, "edit_dialog")
    }

    /**
     * Companion fields are shared by every MainActivity instance. tokenDialogShowing is public.
     */
    companion object {
        private var questPermissionPending = false
        var tokenDialogShowing = false
    }

    /**
     * Loading, refresh and the transparent overlay are cleared before the guard, so repeated
     * expiry events still clear them. Logout runs only once per dialog. The dialog is built on the
     * top activity and cannot be closed by an outside tap. Its dismissal resets the flag, and its
     * button opens login.
     */
    fun showTokenExpireDialog() {
        viewModel.dismissLoading()
        binding.refreshLayout.finishRefresh()
        mTransparentDialog.dismiss() //token 过期过滤掉透明弹层
        if (tokenDialogShowing) {
            return
        }
        tokenDialogShowing = true
        AnalyticsRecorder.recordShow("tokenInvalidHintDialog")
        ApplicationLifecycleManager.onLogout()
        val tipContent = String.format(
            getString(R.string.token_expired_please_login_agin),
            UserInfoManager.getUserInfo().email
        )
        val topActivity = ActivityUtils.getTopActivity()
        val tokenExpiredDialog = GovDialog.Builder(topActivity)
            .setTitle(getString(R.string.remind))
            .setMessage(tipContent)
            .setPositiveButton(R.string.got_it, object : GovDialog.OnClickListener {
                override fun onClick(dialog: GovDialog?) {
                    dialog?.dismiss()
                    ARouterJumpHelper.jumpLogin()
                }
            })
            .dialog
        tokenExpiredDialog.setCanceledOnTouchOutside(false)
        tokenExpiredDialog.setOnDismissListener {
            tokenDialogShowing = false
        }
        tokenExpiredDialog.show()
    }
}
