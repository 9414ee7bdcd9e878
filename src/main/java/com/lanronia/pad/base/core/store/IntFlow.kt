/*
 * Maps each Preferences snapshot from the wrapped flow to the int stored under key, emitting once
 * per snapshot.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntFlow(private val flow: Flow<Preferences>, private val key: String) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        flow.collect {
            // An absent key emits null, and repeated equal values are each emitted.
            collector.emit(it[intPreferencesKey(key)])
        }
    }
}
