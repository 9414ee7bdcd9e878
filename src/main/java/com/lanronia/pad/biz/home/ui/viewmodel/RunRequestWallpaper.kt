/*
 * Fetches the wallpaper list and passes it to WallpaperManager only when the response is non-null
 * and its list is non-empty.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.pad.common.manager.WallpaperHelper
import com.lanronia.pad.common.manager.WallpaperManager

internal suspend fun runRequestWallpaper() {
    WallpaperHelper.fetchWallpaperList(onResponse@{ data ->
        if (data == null) return@onResponse
        if (data.wallPaperList.isEmpty()) return@onResponse
        WallpaperManager.updateWallpaperList(data)
    })
}
