/*
 * Adapts a Double collector to take whole preferences snapshots and forwards only the Double
 * stored under key, or null when that key is absent.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.doublePreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class GovStorageUtilsGetDoubleCollector constructor(private val collector: FlowCollector<Double?>, private val key: String) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[doublePreferencesKey(key)])
    }
}
