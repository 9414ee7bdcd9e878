package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.MutablePreferences
import com.lanronia.pad.base.core.logger.GovLog

/**
 * Build an edit block that clears a named DataStore and logs the store name.
 */
internal fun clearNamedDataStore(name: String): suspend (MutablePreferences) -> Unit = {
    GovLog.v("GovStorageUtils") { "清除dataStore数据:$name" }
    it.clear()
}
