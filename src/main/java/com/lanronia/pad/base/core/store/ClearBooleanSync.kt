package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking

// Blocks the calling thread until the key has been removed.
internal fun GovStorageUtils.clearBooleanSync(key: String) {
    // Any failure from edit, such as a failed disk write, is rethrown here.
    runBlocking {
        GovStorageUtils.mDataStore.edit {
            it.remove(booleanPreferencesKey(key))
        }
    }
}
