/*
 * Turns a preferences flow into a Double flow for key by wrapping each downstream collector in
 * GovStorageUtilsGetDoubleCollector, so every upstream snapshot yields one value.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GovStorageUtilsGetDoubleFlow constructor(private val upstream: Flow<Preferences>, private val key: String) : Flow<Double?> {
    override suspend fun collect(collector: FlowCollector<Double?>) {
        upstream.collect(GovStorageUtilsGetDoubleCollector(collector, key))
    }
}
