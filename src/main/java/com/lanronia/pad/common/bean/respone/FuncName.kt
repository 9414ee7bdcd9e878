/*
 * Holds one optional name per language code and picks the one for the current app language. Every
 * field is mutable and defaults to null, and getStr reads AppUtil.language() once per call.
 */
package com.lanronia.pad.common.bean.respone

import androidx.annotation.Keep
import com.lanronia.pad.common.utils.AppUtil

@Keep
data class FuncName(
    var cn: String? = null,
    var de: String? = null,
    var en: String? = null,
    var es: String? = null,
    var fr: String? = null,
    var hant: String? = null,
    var it: String? = null,
    var ja: String? = null,
    var pl: String? = null,
    var tr: String? = null,
    var pt: String? = null,
    var ru: String? = null,
    var ar: String? = null
) {
    // Picks the name matching the app language, falling back to English
    fun getStr(): String? {
        // Matching ignores case, so "EN" or "Cn" still selects a field, and a matched field can
        // still return null if it was never set.
        val language = AppUtil.language()
        if ("en".equals(language, true)) {
            return en
        }
        if ("cn".equals(language, true)) {
            return cn
        }
        if ("fr".equals(language, true)) {
            return fr
        }
        if ("de".equals(language, true)) {
            return de
        }
        if ("es".equals(language, true)) {
            return es
        }
        if ("it".equals(language, true)) {
            return it
        }
        if ("ja".equals(language, true)) {
            return ja
        }
        if ("pl".equals(language, true)) {
            return pl
        }
        if ("tr".equals(language, true)) {
            return tr
        }
        if ("pt".equals(language, true)) {
            return pt
        }
        if ("ru".equals(language, true)) {
            return ru
        }
        if ("ar".equals(language, true)) {
            return ar
        }
        if ("hant".equals(language, true)) {
            return hant
        }
        // Any other value, such as "zh", falls back to en, which may itself be null.
        return en
    }

}
