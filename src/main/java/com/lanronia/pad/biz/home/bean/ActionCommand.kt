/*
 * Parcelable record of a command id, two message strings and two extra-info objects, so it can be
 * passed in Android intents and bundles.
 */
package com.lanronia.pad.biz.home.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ActionCommand(
    val actionCommandId: Int,
    val blueMsg: String,
    val execplatExtraInfoVo: ExecplatExtraInfoVo,
    val iotMsg: String,
    val ownExtraInfoVo: OwnExtraInfoVo
) : Parcelable
