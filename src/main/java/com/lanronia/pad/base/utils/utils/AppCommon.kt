/*
 * Helpers over the live-activity list from ActivityUtils: one method replaces the open screens
 * with a new activity, others report whether any activity, or one with a given class, is alive.
 * Two calls forward network and GPS checks to AppUtils. Activities are matched by fully qualified
 * class name.
 */
package com.lanronia.pad.base.utils.utils

import android.app.Activity
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.lanronia.pad.base.utils.BaseApplicationProxy
import java.util.LinkedList

object AppCommon {
    var homeActivityName: String = ""
    var isEnabled = true
    fun jumpToActivityClearingOthers(
        keepAcName: String?,
        startNewAcClass: Class<*>,
        bundle: Bundle?
    ) {
        // Builds the finish list: every live activity when keepAcName is null or empty, otherwise
        // every one of another class; e.g. [Home, A, B] keeping Home's name gives [A, B].
        val acList = ActivityUtils.getActivityList()
        val finishAcList = LinkedList<Activity>()
        if (!acList.isNullOrEmpty()) {
            if (keepAcName.isNullOrEmpty()) {
                finishAcList.addAll(acList)
            } else {
                acList.forEach {
                    if (it.javaClass.name != keepAcName) {
                        finishAcList.add(it)
                    }
                }
            }
        }
        // With nothing to finish, the launch goes through the application context as a new task.
        if (finishAcList.isNullOrEmpty()) {
            JumpUtils.startNewTaskActivity(
                BaseApplicationProxy.appContext,
                startNewAcClass, bundle
            )
            return
        }
        // Launches from the first activity to be finished while it is still alive, then finishes
        // every collected activity.
        JumpUtils.startActivity(
            finishAcList[0],
            startNewAcClass, bundle
        )
        finishAcList.forEach {
            it.finish()
        }
    }

    fun hasActivities(): Boolean {
        val acList = ActivityUtils.getActivityList()
        return !acList.isNullOrEmpty()
    }

    fun isActivityRunning(acName: String): Boolean {
        val acList = ActivityUtils.getActivityList()
        if (acList.isEmpty()) {
            return false
        }
        acList.forEach {
            if (it.javaClass.name == acName) {
                return true
            }
        }
        return false
    }

    fun isNetworkConnected() = AppUtils.isNetworkConnected()

    fun isGpsEnabled() = AppUtils.isGpsEnabled(BaseApplicationProxy.appContext)
}
