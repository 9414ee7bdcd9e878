/*
 * Maps each Preferences snapshot from the wrapped flow to the long stored under key, emitting once
 * per snapshot.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LongFlow(private val flow: Flow<Preferences>, private val key: String) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        flow.collect {
            // An absent key emits null, and repeated equal values are each emitted.
            collector.emit(it[longPreferencesKey(key)])
        }
    }
}
