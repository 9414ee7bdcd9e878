package com.lanronia.pad.base.utils.utils

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.core.content.IntentCompat
import java.io.Serializable

/**
 * Typed extra reads that use the API 33 typed getters where present.
 */
object IntentUtils {

    inline fun <reified T : Parcelable> parcelable(intent: Intent, key: String): T? =
        IntentCompat.getParcelableExtra(intent, key, T::class.java)

    /**
     * The extra under key when it is an instance of clazz, else null.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> getSerializableExtra(intent: Intent, key: String, clazz: Class<out Serializable>): T? {
        val value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(key, clazz)
        } else {
            intent.getSerializableExtra(key)?.takeIf { clazz.isInstance(it) }
        }
        return value as T?
    }
}
