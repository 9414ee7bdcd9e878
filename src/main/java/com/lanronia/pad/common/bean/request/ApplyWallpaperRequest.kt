/*
 * Immutable value pairing one wallPaperId with a list of columnIds.
 */
package com.lanronia.pad.common.bean.request

data class ApplyWallpaperRequest(
    val wallPaperId: Int,
    val columnIds: List<Int>
)
