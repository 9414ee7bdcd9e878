/*
 * Base activity that inflates a view binding and creates a view model from the subclass's generic
 * type arguments, then calls the setup hooks in a fixed order. The view model's statusLiveData
 * drives a shared loading dialog, and stateLiveData reports two specific codes to overridable
 * callbacks. Permission handlers are linked into a chain by doRequestPermission, and onResume
 * restarts a handler when a GovPermissionHelper flag shows that the user is returning from system
 * settings. The class also turns the back key into a double press to exit, and it adjusts screen
 * density whenever resources are read on the main thread.
 */
package com.lanronia.pad.common.base

import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.LoadingDialog
import com.lanronia.pad.base.ui.localize.ForceLTR
import com.lanronia.pad.common.bean.LoadingStatus
import com.lanronia.pad.common.intercept.IRequestPermissionCallback
import com.lanronia.pad.common.permission.BasePermissionHandler
import com.lanronia.pad.common.permission.BlePermissionHandler
import com.lanronia.pad.common.permission.BleSwitchHandler
import com.lanronia.pad.common.permission.CameraPermissionHandler
import com.lanronia.pad.common.permission.GPSSwitchHandler
import com.lanronia.pad.common.permission.GovPermissionHelper
import com.lanronia.pad.common.permission.IPermission
import com.lanronia.pad.common.permission.LocationPermissionHandler
import com.lanronia.pad.common.permission.PermissionType
import com.lanronia.pad.common.permission.StoragePermissionHandler
import com.gyf.immersionbar.ImmersionBar
import me.jessyan.autosize.AutoSizeCompat
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.system.exitProcess

/**
 * @Description: base class for the app's activities, with view binding, view model, loading dialog and permission chain
 */
abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {

    /**
     * Built from the runtime class, so a subclass named MainActivity gets the tag
     * "MainActivity_TAG".
     */
    private val tagLazy = lazy { "${this::class.java.simpleName}_TAG" }

    /**
     * Each handler is created on first use and then reused, so onResume calls proceed on the same
     * instance that doRequestPermission linked into the chain.
     */
    private val permissionSetLazy = lazy { ArrayList<IPermission>() }
    private val bleHandlerLazy = lazy { BlePermissionHandler(this) }
    private val bleSwitchHandlerLazy = lazy { BleSwitchHandler(this) }
    private val locationHandlerLazy = lazy { LocationPermissionHandler(this) }
    private val gpsSwitchHandlerLazy = lazy { GPSSwitchHandler(this) }
    private val cameraHandlerLazy = lazy { CameraPermissionHandler(this) }
    private val imageHandlerLazy = lazy { StoragePermissionHandler(this) }

    /**
     * Kept as a Lazy so onDestroy can test isInitialized without creating the dialog; back can
     * cancel it but an outside touch cannot.
     */
    private val loadingDialogLazy = lazy { LoadingDialog(this).apply { setCancelable(true); setCanceledOnTouchOutside(false) } }

    protected open val TAG: String by tagLazy
    private val permissionSet: ArrayList<IPermission> by permissionSetLazy
    private val bleHandler: BasePermissionHandler by bleHandlerLazy
    private val bleSwitchHandler: BasePermissionHandler by bleSwitchHandlerLazy
    private val locationHandler: BasePermissionHandler by locationHandlerLazy
    private val gpsSwitchHandler: BasePermissionHandler by gpsSwitchHandlerLazy
    private val cameraHandler: BasePermissionHandler by cameraHandlerLazy
    private val imageHandler: BasePermissionHandler by imageHandlerLazy

    protected open fun getRequiredPermissions(): Array<PermissionType> = emptyArray()

    private var permissionCallback: IRequestPermissionCallback? = null
    private val mLoadingDialog by loadingDialogLazy

    /**
     * Assigned in initLayout; reading binding or viewModel before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: VB
    private lateinit var _viewModel: VM

    protected val binding: VB
        get() = _binding

    protected val viewModel: VM
        get() = _viewModel

    /**
     * Time of the first back press in the current exit window; 0 means no press yet.
     */
    private var lastBackPressTime = 0L

    /**
     * onStart runs every time the activity returns to the foreground, and this flag keeps it from
     * adding a second global layout listener.
     */
    private var layoutListenerRegistered = false

    private fun registerLayoutListener() {
        if (layoutListenerRegistered || !ForceLTR.needForceLTR(this, TAG)) return
        layoutListenerRegistered = true
        // Runs after each layout pass, so text views that are laid out later are reset as well.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            if (binding.root is ViewGroup) {
                ForceLTR.resetTextviews(binding.root as ViewGroup, TAG)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come first because it assigns binding and viewModel, which every later hook may
        // read.
        initLayout()
        preInit()
        initView()
        initObserver()
        initData()
        initListener()
    }


    private fun initLayout() {
        // Locks the activity to landscape, with the sensor choosing between the two landscape
        // directions.
        requestedOrientation= ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        _binding = inflateBinding()
        setContentView(_binding.root)
        // ViewModelProvider(this) scopes the model to this activity, so the same instance comes
        // back after a configuration change.
        _viewModel = createViewModel()
        ImmersionBar.with(this)
            .navigationBarColor(R.color.color_000000_00)
            .statusBarDarkFont(false)
            .statusBarColor(R.color.color_000000_100)
            .init()
        // Must follow the view model assignment above because it observes the model's LiveData.
        initStateObserve()
    }


    protected open fun initListener() {}

    protected open fun initData() {}

    /** Registers the observers of the view model's LiveData; runs after initView(). */
    protected open fun initObserver() {}

    protected open fun preInit() {}


    /**
     * @Return: the view binding used as content view
     */
    abstract fun inflateBinding(): VB

    /**
     * @Title: Set up the views
     */
    abstract fun initView()


    private fun initStateObserve() {
        // state codes posted by the view model
        viewModel.stateLiveData.observe(this) { event ->
            when (event) {
                // Only these two codes are acted on; any other value is ignored.
                19 -> onAuthApCodeFailed()
                20 -> onAuthApSecretCodeFailed()
                else -> {}
            }
        }
        // Each status type maps to one dialog method, and any other type is ignored.
        viewModel.statusLiveData.observe(this) { event ->
            when (event.status) {
                LoadingStatus.StatusType.StatusLoading -> showLoading(event)
                LoadingStatus.StatusType.StatusFailed -> showFailed(event)
                LoadingStatus.StatusType.StatusSuccess -> showSuccess(event)
                LoadingStatus.StatusType.StatusDismiss -> dismissLoading()
                else -> {}
            }
        }
    }

    protected open fun onAuthApCodeFailed() {}

    protected open fun onAuthApSecretCodeFailed() {}

    fun isLoadingShowing() = mLoadingDialog.isShowing

    fun dismissLoading() {
        // Does nothing if the dialog is not showing or ActivityUtils reports the activity as no
        // longer alive.
        if (!mLoadingDialog.isShowing || !ActivityUtils.isActivityAlive(this)) {
            return
        }
        mLoadingDialog.dismiss()
    }

    fun showLoading(status: LoadingStatus? = null) {
        // A repeated loading event does not show the dialog again while it is already showing. The
        // second argument is true only for a loading status with text, for example StatusLoading
        // with "Saving" gives true and with "" gives false. A null status falls back to show()
        // with no arguments.
        if (!mLoadingDialog.isShowing && ActivityUtils.isActivityAlive(this)) {
            status?.apply {
                mLoadingDialog.show(
                    status.message,
                    status.status == LoadingStatus.StatusType.StatusLoading && status.message.isNotEmpty()
                    , status.timeOut
                )
            } ?: mLoadingDialog.show()
        }
    }

    fun showFailed(status: LoadingStatus) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        // Unlike showLoading, this does not check whether the dialog is already showing.
        mLoadingDialog.showFailed(status.message)
    }

    fun showSuccess(status: LoadingStatus) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        mLoadingDialog.showSuccess(status.message)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            runCatching {
                // With only this activity open, a press at 10000 ms stores the time and consumes
                // the event. A press at 12000 ms is 2000 ms later, within 3000, so the app
                // finishes and the process ends. A press at 14000 ms is 4000 ms later and becomes
                // a new first press. With more than one activity open, the event goes to super.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (ActivityUtils.getActivityList().size == 1) {
                        if ((System.currentTimeMillis() - lastBackPressTime) <= 3000) {
                            finish()
                            exitProcess(0)
                        } else {
                            lastBackPressTime = System.currentTimeMillis()
                            return true
                        }
                    }
                }
            }.onFailure {
                // Any exception is only logged, and the event then falls through to
                // super.onKeyDown.
                GovLog.d(TAG) { it.message ?: "" }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun createViewModel(): VM {
        // Reads the type arguments of the direct superclass and keeps only those that are plain
        // classes. For LoginActivity : BaseActivity<ActivityLoginBinding, LoginViewModel>() this
        // gives [ActivityLoginBinding, LoginViewModel], and index 1 is the view model class. The
        // subclass must extend this class directly with concrete types.
        val t = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        val arrayT = ArrayList<Type>()
        t.forEach {
            if (it is Class<*>) {
                arrayT.add(it)
            }
        }
        @Suppress("UNCHECKED_CAST")
        val viewModel = ViewModelProvider(this).get(arrayT[1] as Class<VM>)
        // Gives the view model this activity as its lifecycle owner.
        viewModel.lifecycleOwner = this
        return viewModel
    }

    override fun onStart() {
        super.onStart()
        registerLayoutListener()
    }

    /**
     * @Title: request the permissions from getRequiredPermissions() one after another
     */
    fun doRequestPermission(requestPermissionCallback: IRequestPermissionCallback?) {
        // A null argument keeps any callback that an earlier call stored.
        requestPermissionCallback?.apply { permissionCallback = this }
        val permissions = getRequiredPermissions()
        if (permissions.isEmpty()) {
            return
        }

        var allPermissionHandled = false
        // With [BLE_PERMISSION, BLE_SWITCH], the first pass links ble to the terminal handler. The
        // second pass relinks ble to bleSwitch and bleSwitch to the terminal handler.
        for (permissionType in permissions) {
            when (permissionType) {// register in memory for further usage
                PermissionType.BLE_PERMISSION -> permissionSet.add(bleHandler)
                PermissionType.BLE_SWITCH -> permissionSet.add(bleSwitchHandler)

                PermissionType.LOCATION_PERMISSION -> permissionSet.add(locationHandler)
                PermissionType.GPS_SWITCH -> permissionSet.add(gpsSwitchHandler)

                PermissionType.CAMERA_PERMISSION -> permissionSet.add(cameraHandler)
                PermissionType.IMAGES_PERMISSION -> permissionSet.add(imageHandler)
                else -> {}
            }
            // The chain is relinked after every addition. Each handler points to the next one, and
            // the last points to a terminal handler that reports the result through
            // permissionCallback.
            permissionSet.forEachIndexed { index, permission ->
                if (index < permissionSet.size - 1) {
                    permission.setNextPermission(permissionSet[index + 1])
                }
                if (index == permissionSet.size - 1) {
                    permission.setNextPermission(object : BasePermissionHandler() {
                        override fun handleRequest() {
                            GovLog.d(this@BaseActivity.TAG) { "权限申请执行结束" }
                            permissionCallback?.onPermissionResult()
                        }
                    })
                }
            }
        }

        if (!(permissions.isEmpty() || allPermissionHandled)) {
            // Starts the chain at its head; each handler moves on through the next handler set
            // above.
            permissionSet.first().handleRequest()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each flag marks a handler that sent the user to system settings. The flag is cleared
        // before proceed runs, so a later resume does not resume that handler again.
        val helper = GovPermissionHelper
        if (helper.bleRequested) {
            GovLog.v(TAG) { "从系统设置页申请蓝牙权限，返回app" }
            helper.bleRequested = false
            bleHandler.proceed()
        }
        if (helper.bleSwitchRequested) {
            GovLog.v(TAG) { "从系统设置页打开蓝牙开关，返回app" }
            helper.bleSwitchRequested = false
            bleSwitchHandler.proceed()
        }
        if (helper.locationRequested) {
            GovLog.v(TAG) { "从系统设置页申请位置权限，返回app" }
            helper.locationRequested = false
            locationHandler.proceed()
        }
        if (helper.gpsSwitchRequested) {
            GovLog.v(TAG) { "从系统设置页打开GPS开关，返回app" }
            helper.gpsSwitchRequested = false
            gpsSwitchHandler.proceed()
        }
        if (helper.cameraRequested) {
            GovLog.v(TAG) { "从系统设置页申请相机权限，返回app" }
            helper.cameraRequested = false
            cameraHandler.proceed()
        }
        if (helper.storageRequested) {
            GovLog.v(TAG) { "从系统设置页申请图片权限，返回app" }
            helper.storageRequested = false
            imageHandler.proceed()
        }
    }

    override fun onDestroy() {
        // Checks isInitialized first, so a dialog that was never used is not created just to be
        // dismissed.
        if (loadingDialogLazy.isInitialized() && mLoadingDialog.isShowing) mLoadingDialog.dismiss()
        super.onDestroy()
    }

    override fun getResources(): Resources {
        try {
            val resources: Resources = super.getResources()
            // Adapts density on each read from the main thread, using AutoSize with a design size
            // of 768 where false selects height as the base dimension.
            if (ThreadUtils.isMainThread() && resources != null)
                AutoSizeCompat.autoConvertDensity(
                    resources, 768f, false
                )
            return resources
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "")
        }
        // If the adaptation throws, the error is logged and resources are returned without the
        // density change.
        return super.getResources()
    }
}
