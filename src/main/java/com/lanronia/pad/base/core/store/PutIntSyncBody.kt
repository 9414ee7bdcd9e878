/*
 * Suspends until mDataStore commits one edit that writes the Int through putIntSyncEdit, then
 * returns the saved preferences; a failed edit throws.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

/**
 * 挂起版：写入 int 到 DataStore，返回编辑后的 Preferences
 */
internal suspend fun putIntSyncBody(
        key: String,
        value: Int
): Preferences {
    return GovStorageUtils.mDataStore.edit { preferences ->
        putIntSyncEdit(preferences, key, value)
    }
}
