/*
 * Sets a boolean under a typed key inside an edit block the caller already holds.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal fun MutablePreferences.putBooleanEdit(key: String, value: Boolean) =
    set(booleanPreferencesKey(key), value)
