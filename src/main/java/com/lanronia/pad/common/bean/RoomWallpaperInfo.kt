/*
 * Holds a list of RoomWallpaperBean entries, starting as an empty mutable list.
 */
package com.lanronia.pad.common.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class RoomWallpaperInfo : Parcelable {
    var room4WallPaperList: List<RoomWallpaperBean> = mutableListOf()
}
