package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Clear every stored preference entry.
 */
internal val clearPreferences: suspend (MutablePreferences) -> Unit = {
    it.clear()
}
