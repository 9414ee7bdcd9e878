package com.lanronia.pad.common.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.LocaleList

object AppUtil {
    /**
     * The app language as the server's localized names key it (FuncName): the locale's language
     * code, with Chinese as "cn" for China and "hant" elsewhere.
     */
    fun language(): String {
        val locale = LocaleList.getDefault().get(0)
        if (locale.language == "zh") {
            return if (locale.toLanguageTag().contains("CN")) "cn" else "hant"
        }
        return locale.language
    }

    /**
     * Opens this app's page in the store app, or in the browser when no store app is installed.
     */
    fun openAppStore(context: Context) {
        val id = context.packageName
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
