package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferencesKeys

/**
 * Keys compare by name only, so this replaces a value of another type.
 */
internal fun MutablePreferences.putDoubleEdit(key: String, value: Double) =
    set(PreferencesKeys.doubleKey(key), value)
