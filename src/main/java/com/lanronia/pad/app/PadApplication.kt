package com.lanronia.pad.app

import android.app.Activity
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.google.firebase.FirebaseApp
import com.lanronia.lifecycle.api.ApplicationLifecycleManager
import com.lanronia.pad.app.splash.SplashActivity
import com.lanronia.pad.base.core.http.GovHttpUtils
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.DataStoreManager
import com.lanronia.pad.base.utils.utils.AppCommon
import com.lanronia.pad.common.SdkInit
import com.lanronia.pad.common.base.BaseApplication
import com.lanronia.pad.common.db.GovDatabaseManager
import com.lanronia.pad.common.intercept.HeaderInterceptor

/**
 * The app's Application (named in the manifest): starts, in the order their callers need them,
 * storage, logging, the crash handler, routing, the database, the HTTP headers, the SDKs and the
 * modules' lifecycle, and tells the modules and AppCommon when the app goes to the foreground and
 * the background.
 */
open class PadApplication : BaseApplication(), ActivityLifecycleCallbacks {
    private var startedActivities = 0


    override fun init() {
        super.init()
        // What the libraries' own start-up providers do where the host merges their manifests
        Utils.init(this)
        FirebaseApp.initializeApp(this)
        DataStoreManager.init(this)
        GovLog.init(BuildConfig.DEBUG, LOG_FILE_LENGTH)
        // With no handler set (a plain JVM host), the one handed on to prints the crash, as the JVM does
        val previous = Thread.getDefaultUncaughtExceptionHandler()
            ?: Thread.UncaughtExceptionHandler { _, e -> e.printStackTrace() }
        Thread.setDefaultUncaughtExceptionHandler(GovUncaughtExceptionHandler(previous))
        registerRouteTables()
        ARouter.init(this)
        GovDatabaseManager.init(this)
        GovHttpUtils.setInterceptorProvider { listOf(HeaderInterceptor()) }
        SdkInit.iniSdk(this)
        ApplicationLifecycleManager.init()
        ApplicationLifecycleManager.create()
        AppCommon.homeActivityName = SplashActivity::class.java.name
        registerActivityLifecycleCallbacks(this)
    }

    // The app is in the foreground while any of its activities is started. AppCommon.isEnabled
    // holds "in the background", as its readers take it (ToastUtil shows nothing then, PushManager
    // brings the app forward).
    override fun onActivityStarted(activity: Activity) {
        if (startedActivities++ == 0) {
            AppCommon.isEnabled = false
            ApplicationLifecycleManager.app2Foreground()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (--startedActivities == 0) {
            AppCommon.isEnabled = true
            ApplicationLifecycleManager.app2Background()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Hands ARouter the route tables its annotation processor wrote, as ARouter's build plugin
     * would (its own search reads them from the APK's dex files).
     */
    private fun registerRouteTables() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        // the processor writes a table only where there is something to list
        for (module in listOf("app", "arouterapi")) {
            for (kind in listOf("Root", "Providers", "Interceptors")) {
                val table = "com.alibaba.android.arouter.routes.ARouter\$\$$kind\$\$$module"
                if (runCatching { Class.forName(table) }.isSuccess) register.invoke(null, table)
            }
        }
    }

    companion object {
        private const val LOG_FILE_LENGTH = 5 * 1024 * 1024
    }
}
