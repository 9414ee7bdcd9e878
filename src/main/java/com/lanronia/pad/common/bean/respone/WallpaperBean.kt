/*
 * One wallpaper entry; a fresh instance has id 0, empty strings and isDefault true.
 */
package com.lanronia.pad.common.bean.respone

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class WallpaperBean : Parcelable {

    var wallPaperId: Int = 0
    var imgName: String = ""
    var imgUrl: String = ""
    var isDefault: Boolean = true

}
