/*
 * Suspends until the shared DataStore emits its first snapshot and returns that whole snapshot.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.first

internal suspend fun loadDoublePreferences(): Preferences {
    return GovStorageUtils.mDataStore.data.first()
}
