package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking

// Blocks the calling thread until the key has been removed.
internal fun GovStorageUtils.clearIntSync(key: String) {
    // runBlocking rethrows any failure from edit on this calling thread.
    runBlocking {
        GovStorageUtils.mDataStore.edit {
            it.remove(intPreferencesKey(key))
        }
    }
}
