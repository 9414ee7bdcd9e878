package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking

// Blocks the calling thread until the key has been removed.
internal fun GovStorageUtils.clearDoubleSync(key: String) {
    runBlocking {
        // Removing a key that was never stored completes without error.
        GovStorageUtils.mDataStore.edit {
            it.remove(doublePreferencesKey(key))
        }
    }
}
