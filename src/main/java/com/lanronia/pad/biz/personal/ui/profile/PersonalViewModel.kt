/*
 * Holds the profile screen's state: a login flag and the selected tab index, both exposed as
 * LiveData. refresh loads the user profile and the 24-hour clock setting in the background. The
 * profile fetch first shows the cached login state. It then applies the server's reply to
 * UserInfoManager and posts true or false according to the result. The optional callback runs
 * last. The clock fetch saves its flag into the stored user settings.
 */
package com.lanronia.pad.biz.personal.ui.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.common.base.BaseViewModel
import com.lanronia.pad.common.bean.UserInfo
import com.lanronia.pad.common.bean.UserSettingInfo
import com.lanronia.pad.common.interfaces.userServer
import com.lanronia.pad.common.manager.SettingInfoHelper
import com.lanronia.pad.common.manager.SettingInfoManager
import com.lanronia.pad.common.manager.UserInfoManager
import com.lanronia.pad.common.provider.IRequestUserInfoCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PersonalViewModel : BaseViewModel() {
    /**
     * Written with postValue from IO coroutines, so observers receive the change on the main
     * thread.
     */
    private val loggedIn: MutableLiveData<Boolean> = MutableLiveData()

    private val pageIndex = MutableLiveData<Int>()

    companion object {
        const val TAB_FIRST = 0
        const val TAB_SECOND = 1
    }

    init {
        // The screen starts on the first tab.
        changePage(TAB_FIRST)
    }

    fun getLoggedIn(): MutableLiveData<Boolean> {
        return loggedIn
    }


    fun refresh() {
        fetchUserInfo()
        fetchHourClock()
    }

    fun changePage(index: Int) {
        // Setting a LiveData value needs the main thread, so the write is launched there and lands
        // asynchronously.
        viewModelScope.launch(Dispatchers.Main) {
            getPageIndex().value = index
        }
    }

    fun getPageIndex(): MutableLiveData<Int> {
        return pageIndex
    }

    fun fetchHourClock() {
        viewModelScope.launch(Dispatchers.IO) {
            SettingInfoHelper.fetchHourClock({
                // If no settings are stored yet, a new UserSettingInfo is used so the flag still
                // gets saved.
                val userSettingInfo = SettingInfoManager.getUserSettingInfo() ?: UserSettingInfo()
                // Only open == 1 means 24-hour; 0 or any other value stores false.
                userSettingInfo.is24hour = it.open == 1
                SettingInfoManager.updateUserInfo(userSettingInfo)
            })
        }
    }


    fun fetchUserInfo(callback: IRequestUserInfoCallback? = null) {
        val userInfo = UserInfoManager.getUserInfo()
        // A valid cached user is shown as logged in at once, before the request; a later failure
        // posts false.
        if (userInfo.isValid) {
            loggedIn.postValue(true)
        }
        viewModelScope.launch(Dispatchers.IO) {
            val response: BaseResponse<UserInfo> = withContext(Dispatchers.IO) {
                val response: BaseResponse<UserInfo> = try {
                    // When offline, the server is not called and a network-error response is
                    // returned, which ends in the failure branch.
                    if (!NetworkUtils.isConnected()) {
                        GovLog.debug(
                            "HttpLog",
                        ) { StringUtils.getString(R.string.net_error_retry) }
                        return@withContext BaseResponse.networkError()
                    }
                    userServer.getUserInfo()
                } catch (e: Throwable) {
                    GovLog.debug(
                        "HttpLog",
                    ) { "http request error:" + e.message }
                    // Any thrown error becomes a response, so failures still post false and reach
                    // the callback.
                    return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
                }
                // cancel() does not stop this block, so the password check below still runs;
                // withContext then throws, skipping both branches and the callback.
                if (response.isTokenExpired) {
                    handlerTokenExpired()
                    this.cancel()
                }
                if (response.isPasswordChange) {
                    handlerPasswordChange()
                    this.cancel()
                }
                response
            }
            if (response.isSuccess) {
                GovLog.verbose(
                    TAG
                ) { "==user== 请求用户信息成功 ：" + GsonUtils.toJson(response) }
                // A success with null data leaves loggedIn unchanged.
                response.data?.let {
                    var info = UserInfoManager.getUserInfo()
                    info.copyBasicInfo(it)
                    UserInfoManager.updateUserInfo(info)
                    loggedIn.postValue(true)
                }
            } else {
                GovLog.verbose(
                    TAG
                ) { "==user== 请求用户信息失败：" + GsonUtils.toJson(response) }
                loggedIn.postValue(false)
            }
            // Runs after loggedIn has been posted, on both success and failure.
            callback?.onUserInfoResult()
        }

    }

}
