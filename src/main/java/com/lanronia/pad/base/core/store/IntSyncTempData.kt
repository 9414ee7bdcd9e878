/*
 * Returns only the first Preferences snapshot from GovStorageUtils.mDataStore; later changes are
 * not observed.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.first

internal suspend inline fun intSyncTempData(): Preferences {
    return GovStorageUtils.mDataStore.data.first()
}
