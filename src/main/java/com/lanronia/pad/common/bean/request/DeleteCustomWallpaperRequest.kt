/*
 * Immutable value wrapping a single integer wallPaperId.
 */
package com.lanronia.pad.common.bean.request

data class DeleteCustomWallpaperRequest(
    val wallPaperId: Int
)
