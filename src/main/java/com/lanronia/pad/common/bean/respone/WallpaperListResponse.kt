/*
 * Lists wallpapers with a custom-wallpaper count and a cap that defaults to 10 when unset.
 */
package com.lanronia.pad.common.bean.respone

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class WallpaperListResponse : Parcelable {

    var maxCustomPaperNum: Int = 10
    var customPaperNum: Int = 0

    var wallPaperList: MutableList<WallpaperBean> = mutableListOf()

}
