/*
 * Suspends until mDataStore commits one edit that writes the Long through putLongSyncEdit, then
 * returns the saved preferences; a failed edit throws instead.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

/**
 * 挂起版：写入 long 到 DataStore，返回编辑后的 Preferences
 */
internal suspend fun putLongSyncBody(
        key: String,
        value: Long
): Preferences {
    return GovStorageUtils.mDataStore.edit { preferences ->
        putLongSyncEdit(preferences, key, value)
    }
}
