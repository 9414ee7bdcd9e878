/*
 * Suspends until the DataStore first emits and returns that Preferences snapshot.
 */
package com.lanronia.pad.base.core.store

import kotlinx.coroutines.flow.first

internal suspend fun getStringSyncTempData() = GovStorageUtils.mDataStore.data.first()
