/*
 * Holds parcelable user settings; the 24-hour flag starts false and isFaq starts true.
 */
package com.lanronia.pad.common.bean

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class UserSettingInfo : Parcelable {
    //是否24小时制
    var is24hour = false
    var isFaq = true
}
