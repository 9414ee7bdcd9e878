/*
 * Static checks of device state, plus a way to bring this app's task to the front. The GPS and
 * network checks return false instead of throwing when a system service is missing.
 * bringToForeground tries several task sources in turn and stops at the first task whose component
 * belongs to this package.
 */
package com.lanronia.pad.base.utils.utils

import android.app.ActivityManager
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import com.lanronia.pad.base.utils.BaseApplicationProxy

class AppUtils {
    companion object {

        fun isGpsEnabled(context: Context): Boolean {
            try {
                val locationManager: LocationManager? =
                    context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        fun isNetworkConnected(): Boolean {
            val cm = BaseApplicationProxy.appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
            val netInfo = cm.activeNetworkInfo
            // All three must hold (active info present, connected, available) and the state must
            // read CONNECTED; a missing service or info yields false.
            return if (netInfo != null && netInfo.isConnected && netInfo.isAvailable) {
                NetworkInfo.State.CONNECTED == netInfo.state
            } else false
        }

        fun isNetworkAvailable(): Boolean = isNetworkConnected()

        fun bringToForeground(context: Context) {
            try {
                val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                    ?: return
                val packageName = context.packageName
                // On API 29 and up, the app's own tasks are searched first; a match is moved to
                // the front and the method returns before the fallbacks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val apList = manager.appTasks
                    if (apList != null) {
                        for (appTask in apList) {
                            val taskInfo = appTask.taskInfo
                            // Takes the base activity, else the original, else the top one, so a
                            // task still matches when some of these are null.
                            var cn = taskInfo.baseActivity
                            if (cn == null) {
                                cn = taskInfo.origActivity
                            }
                            if (cn == null) {
                                cn = taskInfo.topActivity
                            }
                            if (cn != null && packageName == cn.packageName) {
                                appTask.moveToFront()
                                return
                            }
                        }
                    }
                }
                // Fallback: only the two most recent running tasks are examined; the first whose
                // base activity is in this package supplies the id.
                val api = manager.getRunningTasks(2)
                // -1 means no task was found by either search below.
                var taskId = -1
                if (api != null) {
                    for (item in api) {
                        val cn = item.baseActivity ?: continue
                        if (packageName == cn.packageName) {
                            taskId = item.id
                            break
                        }
                    }
                }

                // 找不到,找appTasks
                if (taskId == -1) {
                    val apList = manager.appTasks
                    if (apList != null) {
                        for (appTask in apList) {
                            val taskInfo = appTask.taskInfo
                            // This pass matches on origActivity only; tasks without one are
                            // skipped.
                            val cn = taskInfo.origActivity ?: continue
                            if (packageName == cn.packageName) {
                                taskId = taskInfo.id
                                break
                            }
                        }
                    }
                }
                if (taskId == -1) {               // Not found, exit function
                    return
                }
                // MOVE_TASK_WITH_HOME brings the home screen along behind the task; any exception
                // in the whole lookup is printed and swallowed.
                manager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
