/*
 * Immutable value holding a single imgUrl string.
 */
package com.lanronia.pad.common.bean.request

data class AddCustomWallpaperRequest(
    val imgUrl: String
)
