/*
 * Parcelable wallpaper entry with column and wallpaper ids, name and image URL, every field
 * nullable.
 */
package com.lanronia.pad.common.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RoomWallpaperBean(
    var columnId: Int? = 0,
    var columnName: String? = "",
    var imgUrl: String? = "",
    var wallPaperId: Int? = 0
) : Parcelable
