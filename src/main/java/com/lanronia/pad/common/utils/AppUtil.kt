package com.lanronia.pad.common.utils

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
}
