/*
 * Stores the application context in a companion property and in BaseApplicationProxy, then runs
 * three subclass hooks at different times. init runs synchronously in onCreate, onAsyncInit runs
 * on an IO-dispatcher coroutine, and onAppIdle runs on the main thread once its message queue
 * first goes idle.
 */
package com.lanronia.pad.common.base

import android.app.Application
import android.content.Context
import android.os.Looper
import com.lanronia.pad.base.utils.BaseApplicationProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig

open class BaseApplication : Application() {

    companion object {
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        // appContext is lateinit, so reading it before this assignment throws
        // UninitializedPropertyAccessException.
        appContext = applicationContext
        BaseApplicationProxy.appContext = appContext
        init()
        CoroutineScope(Dispatchers.IO).launch {
            onAsyncInit()
        }
        // Runs once when the main looper first becomes idle
        Looper.myQueue().addIdleHandler {
            onAppIdle()
            false
        }
    }

    open fun onAsyncInit() {}
    open fun init() {
        initAutoSize()
    }

    open fun onAppIdle() {}

    fun initAutoSize() {
        AutoSize.checkAndInit(this)
        AutoSizeConfig.getInstance().setExcludeFontScale(true)
        // Scales layouts against a design height of 768 dp instead of the width, and ignores the
        // system font-size setting.
        AutoSizeConfig.getInstance().setBaseOnWidth(false).setDesignHeightInDp(768)
    }
}
