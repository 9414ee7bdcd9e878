package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/**
 * Build an edit block that clears one Boolean preference key.
 */
internal fun clearBooleanEdit(key: String): suspend (MutablePreferences) -> Unit = {
    it.remove(booleanPreferencesKey(key))
}
