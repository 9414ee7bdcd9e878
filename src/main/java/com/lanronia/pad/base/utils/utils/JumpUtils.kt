/*
 * Launches activities of this app, either from a Class or from a class name paired with the
 * caller's own package, and returns whether a launch happened. Each public method builds an
 * explicit Intent, adds flags and any extras, and then asks canResolve whether the package manager
 * finds a matching activity. Only when it does is startActivity called and true returned;
 * otherwise nothing starts and the result is false. The NewTask variants always add
 * FLAG_ACTIVITY_NEW_TASK, which is what lets a non-activity context start an activity.
 */
package com.lanronia.pad.base.utils.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

class JumpUtils {
    companion object {
        /**
         * The result is true when queryIntentActivities with MATCH_DEFAULT_ONLY returns at least
         * one entry; an empty list gives false.
         */
        private fun canResolve(context: Context, intent: Intent): Boolean {
            val resolveInfos =
                context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            return resolveInfos.size > 0
        }

        /**
         * Flags are added one by one; passing none adds nothing. Because flags follows the
         * defaulted bundle, callers must pass bundle (null works) or name the flags argument to
         * supply flags by position.
         */
        fun startActivity(context: Context, acClass: Class<*>, bundle: Bundle? = null, vararg flags: Int): Boolean {
            val intent = Intent(context, acClass)
            for (flag in flags) {
                intent.addFlags(flag)
            }
            if (null != bundle) {
                intent.putExtras(bundle)
            }
            if (canResolve(context, intent)) {
                context.startActivity(intent)
                return true
            }
            return false
        }

        fun startActivityByName(
            context: Context,
            targetAcClassName: String,
            bundle: Bundle? = null,
            vararg flags: Int
        ): Boolean {
            val intent = Intent()
            // The component pairs the caller's package with targetAcClassName, so the name must be
            // fully qualified. An unknown name makes canResolve fail and the method returns false
            // without throwing.
            intent.component = ComponentName(context.packageName, targetAcClassName)
            for (flag in flags) {
                intent.addFlags(flag)
            }
            if (null != bundle) {
                intent.putExtras(bundle)
            }
            if (canResolve(context, intent)) {
                context.startActivity(intent)
                return true
            }
            return false
        }

        /**
         * 开启一个新的任务栈Activity
         */
        fun startNewTaskActivity(context: Context, acClass: Class<*>, bundle: Bundle? = null): Boolean {
            val intent = Intent(context, acClass)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (null != bundle) {
                intent.putExtras(bundle)
            }
            if (canResolve(context, intent)) {
                context.startActivity(intent)
                return true
            }
            return false
        }

        /**
         * 开启一个新的任务栈Activity
         */
        fun startNewTaskActivityByName(
            context: Context,
            targetAcClassName: String,
            bundle: Bundle? = null
        ): Boolean {
            val intent = Intent()
            intent.component = ComponentName(context.packageName, targetAcClassName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (null != bundle) {
                intent.putExtras(bundle)
            }
            if (canResolve(context, intent)) {
                context.startActivity(intent)
                return true
            }
            return false
        }
    }
}
