/*
 * Parcelable jump details: main-tab-activity flag, optional extras and target activity name.
 */
package com.lanronia.pad.common.push

import android.os.Bundle
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class JumpData(
    val hadMainTabAc: Boolean,
    val extras: Bundle?,
    val jump2TargetAcName: String
) : Parcelable
