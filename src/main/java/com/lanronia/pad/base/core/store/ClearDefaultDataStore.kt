package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.MutablePreferences
import com.lanronia.pad.base.core.logger.GovLog

/**
 * Clear the default DataStore and log the storage operation.
 */
internal val clearDefaultDataStore: suspend (MutablePreferences) -> Unit = {
    GovLog.v("GovStorageUtils") { "清除默认dataStore" }
    it.clear()
}
