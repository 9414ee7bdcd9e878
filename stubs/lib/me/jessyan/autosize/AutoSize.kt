// Stands in for AndroidAutoSize's AutoSize (me.jessyan.autosize, not served): init keeps the
// Application, and each Activity created afterwards gets its density scaled to the design size
// from AutoSizeConfig, as the library does.
package me.jessyan.autosize

import android.app.Activity
import android.app.Application
import android.os.Bundle

object AutoSize {
    @JvmStatic
    fun checkAndInit(application: Application) {
        val config = AutoSizeConfig.getInstance()
        if (config.application != null) return
        config.application = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                AutoSizeCompat.autoConvertDensityOfGlobal(activity.resources)
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
