package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking

// Blocks the calling thread until the key has been removed.
internal fun GovStorageUtils.clearLongSync(key: String) {
    runBlocking {
        // The removal is atomic; an absent key leaves the stored data unchanged.
        GovStorageUtils.mDataStore.edit {
            it.remove(longPreferencesKey(key))
        }
    }
}
