/*
 * Handles a settings screen's actions: logging out through the user service, switching the backend
 * environment and then ending the process, toggling the 24-hour clock preference, and exposing the
 * stored user info. Results reach the screen through three LiveData fields. The base class's
 * loading indicator is shown around the longer calls. Logout and the environment switch both clear
 * user, database and data-store state before moving on. The clock toggle saves the new value
 * through SettingInfoHelper and then updates the cached setting.
 */
package com.lanronia.pad.biz.personal.ui.setting

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.ctlchannel.iot.Iot
import com.lanronia.lifecycle.api.ApplicationLifecycleManager
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.base.BaseViewModel
import com.lanronia.pad.common.bean.UserInfo
import com.lanronia.pad.common.bean.UserSettingInfo
import com.lanronia.pad.common.db.GovDatabaseManager
import com.lanronia.pad.common.interfaces.userServer
import com.lanronia.pad.common.manager.SettingInfoHelper
import com.lanronia.pad.common.manager.SettingInfoManager
import com.lanronia.pad.common.manager.UserInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.system.exitProcess

class SettingViewModel : BaseViewModel() {

    /**
     * Set to false when the logout response is not successful, and to true only after local user,
     * database and data-store state has been cleared.
     */
    val logoutResult = MutableLiveData<Boolean>()
    val hourClockUpdated = MutableLiveData<Boolean>()
    val userInfo = MutableLiveData<UserInfo>()

    init {
        // Starting at true means the first observer gets a value at once and can show the current
        // clock setting.
        hourClockUpdated.value = true
    }

    fun logout() {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            val response = withContext(Dispatchers.IO) {
                val response = try {
                    // When offline, a network-error response is returned without calling the
                    // service. Thrown errors are turned into a response by ExceptionHandler, so
                    // the success check below handles every outcome the same way.
                    if (!NetworkUtils.isConnected()) {
                        GovLog.d("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                        return@withContext BaseResponse.networkError<Any>()
                    }
                    userServer.logout()
                } catch (e: Throwable) {
                    GovLog.d("HttpLog") { "http request error:${e.message}" }
                    return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
                }
                // cancel() cancels the surrounding scope after the handler runs, so the
                // main-thread step below does not receive this response.
                if (response.isTokenExpired) {
                    handlerTokenExpired()
                    cancel()
                }
                if (response.isPasswordChange) {
                    handlerPasswordChange()
                    cancel()
                }
                response
            }
            // LiveData.value must be set on the main thread, so the result is handled here and not
            // on IO.
            launch(Dispatchers.Main) {
                if (!response.isSuccess) {
                    logoutResult.value = false
                    GovToast.showToast(response.message)
                    dismissLoading()
                    return@launch
                }
                // The clears run only after a successful response; a failed logout leaves all
                // local state untouched.
                UserInfoManager.clear()
                GovDatabaseManager.clear()
                // Cleared before the login page opens and ends this screen's scope.
                GovStorageUtils.getInstance().clearAllDataStore()
                logoutResult.value = true
                Iot.disconnect()
                dismissLoading()
            }
        }
    }

    fun changeEnvironment(which: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            UserInfoManager.clear()
            ApplicationLifecycleManager.onLogout()
            Iot.disconnect()
            GovStorageUtils.getInstance().clearAllDataStoreSync()
            GovDatabaseManager.clear()
            delay(1000)
            // Values 0 to 3 each select one environment name; any other value writes nothing after
            // all the clearing above.
            when (which) {
                0 -> {
                    GovStorageUtils.getInstance("environment_name")
                        .putStringSync("environment_key", "dev_environment")
                }

                1 -> {
                    GovStorageUtils.getInstance("environment_name")
                        .putStringSync("environment_key", "pda_environment")
                }

                2 -> {
                    GovStorageUtils.getInstance("environment_name")
                        .putStringSync("environment_key", "pre_environment")
                }

                3 -> {
                    GovStorageUtils.getInstance("environment_name")
                        .putStringSync("environment_key", "prod_environment")
                }

            }
            showLoading()
            // Finish all activities and exit the process
            Handler(Looper.getMainLooper()).postDelayed({
                dismissLoading()
                val activityList = ActivityUtils.getActivityList()
                for (activity in activityList) {
                    activity.finish()
                }
                exitProcess(0)
            }, 1000L)
        }
    }

    fun changeHourClock() {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            val oldSetting = SettingInfoManager.getUserSettingInfo()
            // A missing setting counts as 12-hour. For example, is24hour false gives hourClock
            // true, which sends 1 and records "on_24Hour".
            val oldHourClock = oldSetting?.is24hour ?: false
            val hourClock = !oldHourClock
            AnalyticsRecorder.recordClick(if (oldHourClock) "off_24Hour" else "on_24Hour")
            // On success the cached is24hour is flipped, not set to hourClock, so it matches the
            // request only if the cache held the same old value.
            SettingInfoHelper.setHourClock(if (hourClock) 1 else 0, onSuccess = {
                val userInfo = SettingInfoManager.getUserSettingInfo() ?: UserSettingInfo()
                userInfo.is24hour = !userInfo.is24hour
                SettingInfoManager.updateUserInfo(userInfo)
                launch(Dispatchers.Main) {
                    // Setting true again makes observers re-read the updated setting.
                    hourClockUpdated.value = true
                }
                dismissLoading()
            }, onFailure = { msg, _ ->
                dismissLoading()
                GovToast.showToast(msg)
            })
        }
    }

    fun loadUserInfo() {
        // Reads the user info synchronously and sets value directly, so this must be called on the
        // main thread.
        userInfo.value = UserInfoManager.getUserInfo()
    }

}
