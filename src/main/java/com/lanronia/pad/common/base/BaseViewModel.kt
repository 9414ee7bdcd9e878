/*
 * Base ViewModel that publishes page-state codes through stateLiveData and loading-dialog commands
 * as LoadingStatus values through statusLiveData for observers to render. Empty, error and dismiss
 * updates are set directly on the main thread and posted from other threads, while show, failed
 * and success commands are written inside launchOnUI. showLoadingDelayed and dismissLoading share
 * loadingPending, so a delayed show fires only if no dismiss came in between. scopeLaunch runs
 * work in viewModelScope and logs exceptions instead of rethrowing them.
 */
package com.lanronia.pad.common.base

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ThreadUtils
import com.lanronia.ctlchannel.utils.launchOnUI
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.common.bean.LoadingStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * 页面状态与 loading框 状态的基础 ViewModel
 */
open class BaseViewModel : ViewModel() {

    /**
     * Codes written to stateLiveData by showErrorState and showEmptyState.
     */
    companion object {
        const val STATE_ERROR = 20
        const val STATE_EMPTY = 19

        private fun showLoadingIfPending(it: BaseViewModel) {
            if (it.loadingPending) {
                it.showLoading()
            }
        }
    }

    var lifecycleOwner: LifecycleOwner? = null

    val stateLiveData = MutableLiveData<Int>()
    val statusLiveData = MutableLiveData<LoadingStatus>()

    open var TAG = javaClass.simpleName
    /**
     * Set true by showLoadingDelayed and cleared by dismissLoading; the plain showLoading
     * overloads neither read nor change it.
     */
    private var loadingPending = true


    /**
     * Exceptions from block are logged and swallowed, so the returned Job completes normally
     * instead of failing.
     */
    fun scopeLaunch(dispatchers: CoroutineContext = Dispatchers.Default, block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch(dispatchers) {
            try {
                block()
            } catch (e: Exception) {
                GovLog.d("scopeLaunch", { "" }, e)
            }
        }

    }

    fun showEmptyState() {
        // LiveData value must be set on the main thread; postValue is used elsewhere, and several
        // posts before the main thread runs deliver only the last one.
        return if (ThreadUtils.isMainThread()) {
            stateLiveData.value = STATE_EMPTY
        } else {
            stateLiveData.postValue(STATE_EMPTY)
        }
    }

    fun showErrorState() {
        return if (ThreadUtils.isMainThread()) {
            stateLiveData.value = STATE_ERROR
        } else {
            stateLiveData.postValue(STATE_ERROR)
        }
    }

    /**
     * 显示 loading框
     *
     * @param timeOut 自定义loading超时时间
     */
    fun showLoading(timeOut: Long? = null) {
        showLoading("", timeOut)
    }


    /**
     * 显示带提示文字的 loading框
     */
    fun showLoading(tips: String, timeOut: Long? = null) {
        val loadingStatus = LoadingStatus(LoadingStatus.StatusType.StatusLoading, tips, timeOut)
        launchOnUI {
            statusLiveData.value = loadingStatus
        }
    }

    /**
     * 延时显示loading
     * 在[loadingDelay]时长后看[dismissLoading]有没有被调用，如果没有会发出loading显示指令。
     */
    fun showLoadingDelayed(loadingDelay: Long = 400) {
        // With the default 400 ms, a dismissLoading at 250 ms clears the flag and nothing is
        // shown; a dismiss at 500 ms comes after the loading is already shown.
        loadingPending = true
        val handler = Handler(Looper.getMainLooper())
        // The posted callback is never removed, so it still runs after a dismiss and relies on the
        // flag alone.
        handler.postDelayed({
            showLoadingIfPending(this)
        }, loadingDelay)
    }

    /**
     * 隐藏加载框
     */
    fun dismissLoading() {
        loadingPending = false
        val loadingStatus = LoadingStatus(LoadingStatus.StatusType.StatusDismiss)
        if (ThreadUtils.isMainThread()) {
            statusLiveData.value = loadingStatus
        } else {
            statusLiveData.postValue(loadingStatus)
        }
    }

    /**
     * 显示 loading框 失败
     */
    fun showLoadingFailed(failTips: String) {
        val loadingStatus = LoadingStatus(LoadingStatus.StatusType.StatusFailed, failTips)
        launchOnUI {
            statusLiveData.value = loadingStatus
        }
    }

    /**
     * 显示 loading框 成功
     */
    fun showLoadingSuccess(successTips: String) {
        val loadingStatus = LoadingStatus(LoadingStatus.StatusType.StatusSuccess, successTips)
        launchOnUI {
            statusLiveData.value = loadingStatus
        }
    }
}
