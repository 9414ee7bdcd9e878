/*
 * Wraps XXPermissions requests for Bluetooth, camera, storage and location behind one Callback,
 * adding explanatory or settings dialogs and a stored "permanently denied" flag for each group.
 * Each request method first checks the current grant and calls onGranted at once if it is held.
 * Otherwise a coroutine on the main dispatcher reads that group's flag from GovStorageUtils on the
 * IO dispatcher. A stored true sends the user to showToSettingPageDialog; anything else goes on to
 * the matching *Real method, and a denial with doNotAskAgain there writes the flag, so the next
 * call takes the settings path.
 */
package com.lanronia.pad.common.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * A Kotlin object, so the Boolean fields below exist once per process and are shared by every
 * caller and Activity.
 */
object GovPermissionHelper {

    const val TAG = "GovPermissionHelper"

    /**
     * Keys of the denial flags kept in GovStorageUtils. The request paths below only ever write
     * true, and only after a doNotAskAgain denial. Each request checks the live grant before
     * reading its flag, so a permission the user later turns on in settings is reported as granted
     * even while its flag stays true.
     */
    const val CAMERA_PERMANENT_DENIED_KEY = "is_camera_permanent_denied"
    const val STORAGE_PERMANENT_DENIED_KEY = "is_storage_permanent_denied"
    const val LOCATION_PERMANENT_DENIED_KEY = "is_location_permanent_denied"
    const val BLE_PERMANENT_DENIED_KEY = "is_ble_permanent_denied"
    const val BLE_LOCATION_PERMANENT_DENIED_KEY = "is_ble_location_permanent_denied"

    /**
     * Codes passed to showToSettingPageDialog to choose its message; any other value gives empty
     * content and no dialog.
     */
    const val BLE_SETTING_CODE = 1001
    const val LOCATION_SETTING_CODE = 1002
    const val CAMERA_SETTING_CODE = 1003
    const val STORAGE_SETTING_CODE = 1004

    var toSettingPageRequested: Boolean = false
    var bleLocationRequested: Boolean = false
    var bleRequested: Boolean = false
    var locationRequested: Boolean = false
    var cameraRequested: Boolean = false
    var storageRequested: Boolean = false

    /**
     * Set when the Bluetooth or GPS switch was asked for in the system's screen; BaseActivity's
     * onResume clears it and goes on with the permission chain.
     */
    var bleSwitchRequested: Boolean = false
    var gpsSwitchRequested: Boolean = false

    /**
     * Result sink for every request path. Only onGranted must be implemented; the other two
     * default to no-ops. doNotAskAgain is true only when XXPermissions reports a permanent denial,
     * and dialog cancels always pass false.
     */
    interface Callback {
        fun onGranted()

        fun onDenied(doNotAskAgain: Boolean) {}

        fun onEnterSetting() {}
    }

    /**
     * The runtime permissions BLUETOOTH_CONNECT and BLUETOOTH_SCAN arrived in API 31, so below
     * that this returns true without asking XXPermissions; from 31 on, all four listed permissions
     * must be granted.
     */
    fun isBleGranted(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= 31) {
            XXPermissions.isGranted(
                context,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
            )
        } else {
            true
        }
    }

    /**
     * On API 31 and above, both the Bluetooth set and the location pair must be granted. Below 31,
     * only the location pair decides, in line with isBleGranted returning true there. For example,
     * on API 30 with fine location granted and coarse refused, the result is false.
     */
    fun isBleLocationGranted(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= 31) {
            XXPermissions.isGranted(
                context,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            )
        } else {
            XXPermissions.isGranted(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            )
        }
    }

    /**
     * Both fine and coarse must be granted. An approximate-only grant, which Android 12+ lets the
     * user choose, gives false.
     */
    fun isLocationGranted(context: Context): Boolean {
        return XXPermissions.isGranted(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    /**
     * Passes any permission list through to XXPermissions, for checks outside the fixed groups
     * above.
     */
    fun isPermissionsGranted(context: Context, vararg permissions: String): Boolean {
        return XXPermissions.isGranted(context, *permissions)
    }

    /**
     * Opens the system details page for this app's own package. FLAG_ACTIVITY_NEW_TASK lets the
     * start work from a non-Activity context such as the application.
     */
    internal fun openAppSettings(context: Context) {
        val pkg = context.packageName
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", pkg, null)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Shows the go-to-settings prompt used once a group's denial flag is set. The BLE and storage
     * messages join two strings with a blank line between them. An unknown code gives empty
     * content, so onEnterSetting fires at once with no dialog shown.
     */
    internal fun showToSettingPageDialog(context: Context, code: Int, callback: Callback) {
        val content = when (code) {
            BLE_SETTING_CODE -> StringUtils.getString(R.string.ble_premission_to_setting_page) + "\n\n" +
                    StringUtils.getString(R.string.ble_premission_to_setting_page2)
            LOCATION_SETTING_CODE -> StringUtils.getString(R.string.location_permission_to_setting_page)
            CAMERA_SETTING_CODE -> StringUtils.getString(R.string.camera_permission_to_setting_page)
            STORAGE_SETTING_CODE -> StringUtils.getString(R.string.storage_setting_to_setting_page) + "\n\n" +
                    StringUtils.getString(R.string.storage_setting_to_setting_page2)
            else -> ""
        }
        if (TextUtils.isEmpty(content)) {
            callback.onEnterSetting()
            return
        }
        // Stays true unless a dialog button closed the dialog, so a back/outside dismissal counts as denial.
        // The settings button records which permission went to the settings page (BaseActivity's
        // onResume goes on from there).
        val isClickSystemBack = Ref.BooleanRef().apply { element = true }
        val settingDialog = GovDialog.Builder(context)
            .setTitle(R.string.tip)
            .setMessage(content)
            .setNegativeButton(R.string.cancel, SettingDialogCloseListener(isClickSystemBack, callback))
            .setPositiveButton(R.string.personal_setting, SettingDialogSettingsListener(isClickSystemBack, code, context))
            .dialog
        // Touching outside cannot close the dialog, which leaves the back key as the only way to
        // close it without a button.
        settingDialog.setCanceledOnTouchOutside(false)
        settingDialog.setOnDismissListener {
            // The two listener objects are separate classes, so they and this lambda share one
            // BooleanRef box; a button that clears it keeps this check from reporting a second
            // denial.
            if (isClickSystemBack.element) {
                callback.onDenied(false)
            }
        }
        settingDialog.show()
    }

    /**
     * Needs API 31 because it names BLUETOOTH_CONNECT and BLUETOOTH_SCAN. Unlike the other groups,
     * a first request shows an explanatory dialog before the system prompt. Only the positive
     * button goes on to requestBlePermissionReal; the cancel button reports onDenied(false).
     */
    @RequiresApi(Build.VERSION_CODES.S)
    fun requestBlePermission(context: Context, callback: Callback) {
        if (XXPermissions.isGranted(
                context,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
            )
        ) {
            GovLog.log(TAG) { "已获取蓝牙权限" }
            callback.onGranted()
            return
        }
        // The flag is read on IO, and execution comes back to Main, so disk access stays off the
        // UI thread while the dialog is still built and shown on it.
        CoroutineScope(Dispatchers.Main).launch {
            val isDenied = withContext(Dispatchers.IO) {
                GovStorageUtils.getInstance().getBoolean(BLE_PERMANENT_DENIED_KEY)
            }
            // Only a stored true takes the settings path; any other value falls through to the
            // explanatory dialog.
            if (isDenied == true) {
                GovLog.log(TAG) { "用户已拒绝蓝牙权限，提示用户去设置页开启权限" }
                showToSettingPageDialog(context, BLE_SETTING_CODE, callback)
                return@launch
            }
            // Stays true unless a dialog button closed the dialog, so a back/outside dismissal counts as denial
            var isClickSystemBack = true
            val govDialog = GovDialog.Builder(context)
                .setTitle(R.string.ble_permission_tip)
                .setMessage(R.string.ble_permission_request_tip)
                .setNegativeButton(R.string.cancel, object : GovDialog.OnClickListener {
                    override fun onClick(dialog: GovDialog?) {
                        // Cleared before dismiss(), because dismiss() runs the dismiss listener,
                        // which would otherwise add a second onDenied after this one.
                        isClickSystemBack = false
                        dialog?.dismiss()
                        callback.onDenied(false)
                    }
                })
                .setPositiveButton(R.string.next_step, object : GovDialog.OnClickListener {
                    override fun onClick(dialog: GovDialog?) {
                        // Cleared for the same reason, so the dismiss listener stays silent and
                        // the outcome comes only from the real request.
                        isClickSystemBack = false
                        dialog?.dismiss()
                        requestBlePermissionReal(context, callback)
                    }
                })
                .dialog
            govDialog.setCanceledOnTouchOutside(false)
            govDialog.setOnDismissListener {
                if (isClickSystemBack) {
                    callback.onDenied(false)
                }
            }
            govDialog.show()
        }
    }

    /**
     * Asks for the full Bluetooth set through XXPermissions. A grant reaches the callback only
     * when allGranted is true; every refusal is logged and forwarded with its doNotAskAgain value.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    fun requestBlePermissionReal(context: Context, callback: Callback) {
        GovLog.log(TAG) { "执行获取蓝牙权限" }
        XXPermissions.with(context)
            .unchecked()
            .permission(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH
            )
            .request(object : OnPermissionCallback {
                // A partial grant also gets onDenied, which goes on with the chain (as BlePermissionCallback does)
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if (allGranted) callback.onGranted()
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    GovLog.log(TAG) { "用户拒绝蓝牙权限 doNotAskAgain=$doNotAskAgain" }
                    // Remember a permanent denial so the next request goes to the settings page
                    if (doNotAskAgain) {
                        // The write runs in its own coroutine and is not awaited, so
                        // callback.onDenied below runs at once and can run before the flag is
                        // stored.
                        CoroutineScope(Dispatchers.Main).launch {
                            withContext(Dispatchers.IO) {
                                GovStorageUtils.getInstance().putBoolean(BLE_PERMANENT_DENIED_KEY, true)
                            }
                        }
                    }
                    callback.onDenied(doNotAskAgain)
                }
            })
    }


    /**
     * No explanatory dialog on this path: without a stored flag it goes straight to the system
     * prompt.
     */
    fun requestCameraPermission(context: Context, callback: Callback) {
        GovLog.log("BaseHandler") { "请求相机权限" }
        if (XXPermissions.isGranted(context, Manifest.permission.CAMERA)) {
            callback.onGranted()
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            val isDenied = withContext(Dispatchers.IO) {
                GovStorageUtils.getInstance().getBoolean(CAMERA_PERMANENT_DENIED_KEY)
            }
            if (isDenied == true) {
                showToSettingPageDialog(context, CAMERA_SETTING_CODE, callback)
                return@launch
            }
            requestCameraPermissionReal(context, callback)
        }
    }

    /**
     * Only one permission is asked for, so onGranted forwards without checking allGranted.
     */
    fun requestCameraPermissionReal(context: Context, callback: Callback) {
        XXPermissions.with(context)
            .permission(Manifest.permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    callback.onGranted()
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) {
                        // Stores the camera flag the same way as the Bluetooth path; the next
                        // requestCameraPermission then opens the settings dialog.
                        CoroutineScope(Dispatchers.Main).launch {
                            withContext(Dispatchers.IO) {
                                GovStorageUtils.getInstance().putBoolean(CAMERA_PERMANENT_DENIED_KEY, true)
                            }
                        }
                    }
                    callback.onDenied(doNotAskAgain)
                }
            })
    }

    /**
     * Storage counts as granted when READ_MEDIA_IMAGES alone is held; READ_MEDIA_VIDEO plays no
     * part in this check.
     */
    fun requestStoragePermission(context: Context, callback: Callback) {
        if (XXPermissions.isGranted(context, Manifest.permission.READ_MEDIA_IMAGES)) {
            callback.onGranted()
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            val isDenied = withContext(Dispatchers.IO) {
                GovStorageUtils.getInstance().getBoolean(STORAGE_PERMANENT_DENIED_KEY)
            }
            if (isDenied == true) {
                showToSettingPageDialog(context, STORAGE_SETTING_CODE, callback)
                return@launch
            }
            requestStoragePermissionReal(context, callback)
        }
    }

    /**
     * Asks for images and video together. The denial path stores STORAGE_PERMANENT_DENIED_KEY on
     * doNotAskAgain.
     */
    fun requestStoragePermissionReal(context: Context, callback: Callback) {
        GovLog.log(TAG) { "执行获取存储权限" }
        XXPermissions.with(context)
            .permission(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO)
            .request(object : OnPermissionCallback {
                // Unlike the location and Bluetooth paths, this forwards onGranted whether or not
                // allGranted is true. For example, with images granted and video refused,
                // callback.onGranted is still called.
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    callback.onGranted()
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) {
                        CoroutineScope(Dispatchers.Main).launch {
                            withContext(Dispatchers.IO) {
                                GovStorageUtils.getInstance().putBoolean(STORAGE_PERMANENT_DENIED_KEY, true)
                            }
                        }
                    }
                    callback.onDenied(doNotAskAgain)
                }
            })
    }

    /**
     * Same flow as the camera path, except that both location permissions must already be held to
     * skip the request.
     */
    fun requestLocationPermission(context: Context, callback: Callback) {
        if (XXPermissions.isGranted(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            GovLog.log(TAG) { "已获取定位权限" }
            callback.onGranted()
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            val isDenied = withContext(Dispatchers.IO) {
                GovStorageUtils.getInstance().getBoolean(LOCATION_PERMANENT_DENIED_KEY)
            }
            if (isDenied == true) {
                showToSettingPageDialog(context, LOCATION_SETTING_CODE, callback)
                return@launch
            }
            requestLocationPermissionRead(context, callback)
        }
    }

    fun requestLocationPermissionRead(context: Context, callback: Callback) {
        GovLog.log(TAG) { "执行获取定位权限" }
        XXPermissions.with(context)
            .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // Both permissions are required. If the user picks approximate location, only
                    // coarse is granted, allGranted is false, and nothing is forwarded here, so
                    // the result comes through onDenied.
                    if (allGranted) callback.onGranted()
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // A permanent refusal of location is stored and then reported with
                    // doNotAskAgain true; a plain refusal is only reported.
                    if (doNotAskAgain) {
                        CoroutineScope(Dispatchers.Main).launch {
                            withContext(Dispatchers.IO) {
                                GovStorageUtils.getInstance().putBoolean(LOCATION_PERMANENT_DENIED_KEY, true)
                            }
                        }
                    }
                    callback.onDenied(doNotAskAgain)
                }
            })
    }
}
