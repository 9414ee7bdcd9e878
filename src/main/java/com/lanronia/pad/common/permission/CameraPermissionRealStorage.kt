/*
 * Sets the stored camera permanent-denial flag that the dialog reads: true for a denial, false for
 * a grant.
 */
package com.lanronia.pad.common.permission

import com.lanronia.pad.base.core.store.GovStorageUtils

internal suspend fun markCameraPermissionDenied() {
    GovStorageUtils.getInstance().putValue("is_camera_permanent_denied", true)
}

internal suspend fun markCameraPermissionGranted() {
    GovStorageUtils.getInstance().putValue("is_camera_permanent_denied", false)
}
