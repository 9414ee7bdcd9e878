/*
 * Parcelable value of integer codes and strings; opType defaults to 2 when omitted, and only
 * cmdVal may be null.
 */
package com.lanronia.pad.biz.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OwnExtraInfoVo(
    val cmdType: Int,
    val cmdVal: String?,
    val opType: Int=2,
    val deviceType: Int,
    val subDevice: String,
    val type: Int,
) : Parcelable
