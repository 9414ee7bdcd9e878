/*
 * Adapts a Boolean collector to take whole preferences snapshots and forwards only the Boolean
 * stored under key, or null when that key is absent.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class GovStorageUtilsGetBooleanCollector constructor(private val collector: FlowCollector<Boolean?>, private val key: String) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[booleanPreferencesKey(key)])
    }
}
