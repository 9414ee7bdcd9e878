/*
 * Maps each Preferences snapshot from the wrapped flow to the string stored under key, emitting
 * once per upstream snapshot.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringFlow(private val flow: Flow<Preferences>, private val key: String) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect {
            // An absent key emits null, and identical consecutive values are each emitted.
            collector.emit(it[stringPreferencesKey(key)])
        }
    }
}
