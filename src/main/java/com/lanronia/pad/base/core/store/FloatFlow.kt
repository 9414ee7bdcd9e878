/*
 * Turns a stream of DataStore Preferences snapshots into a stream of the float stored under one
 * key, emitting once for each upstream snapshot.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FloatFlow(private val flow: Flow<Preferences>, private val key: String) : Flow<Float?> {
    override suspend fun collect(collector: FlowCollector<Float?>) {
        flow.collect {
            // A snapshot that lacks this key yields null instead of an error.
            collector.emit(it[floatPreferencesKey(key)])
        }
    }
}
