package com.lanronia.pad.common.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 描述:用户标签
 */
@Parcelize
data class TagUrlV2(
    var darkUrl: String = "",
    //是否节日皮肤
    var isHolidaySkin: Int = 0,
    var lightUrl: String = ""
) : Parcelable
