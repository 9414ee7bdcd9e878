package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

/**
 * Clear every named DataStore except "not_deleted_datastore" and then the default DataStore,
 * returning the default DataStore's preferences after the edit.
 */
internal suspend fun clearAllDataStoreSyncBody(): Preferences {
    DataStoreManager.dataStores.forEach { (name, dataStore) ->
        if (name == "not_deleted_datastore") return@forEach
        dataStore.edit(clearNamedDataStoreSync(name))
    }
    // Edit returns the preferences written by the clearing block, so callers receive the now-empty
    // default store.
    return DataStoreManager.dataStore.edit(clearDefaultDataStore)
}
