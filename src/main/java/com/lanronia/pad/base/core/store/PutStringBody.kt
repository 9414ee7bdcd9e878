/*
 * Suspends until mDataStore commits one edit that writes the String through putStringEdit, then
 * returns the saved preferences; a failed edit throws instead.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

/**
 * 挂起版：写入 String 到 DataStore，返回编辑后的 Preferences
 */
internal suspend fun putStringBody(
        key: String,
        value: String
): Preferences {
    return GovStorageUtils.mDataStore.edit { preferences ->
        putStringEdit(preferences, key, value)
    }
}
