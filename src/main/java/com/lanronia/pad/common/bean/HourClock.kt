/*
 * Parcelable holder of one integer flag; @Keep protects it from code shrinking.
 */
package com.lanronia.pad.common.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class HourClock(
    var open: Int = 0,
) : Parcelable
