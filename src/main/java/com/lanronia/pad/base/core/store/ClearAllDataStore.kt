package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.edit

/**
 * Clear every named DataStore except "not_deleted_datastore" and then the default DataStore.
 */
internal suspend fun clearAllDataStore() {
    // Each edit finishes before the next begins, so a thrown edit leaves later stores uncleared.
    DataStoreManager.dataStores.forEach { (name, dataStore) ->
        if (name == "not_deleted_datastore") return@forEach
        dataStore.edit(clearNamedDataStore(name))
    }
    DataStoreManager.dataStore.edit(clearDefaultDataStore)
}
