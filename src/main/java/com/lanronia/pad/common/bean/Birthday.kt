/*
 * Parcelable day, month and year; every field defaults to zero.
 */
package com.lanronia.pad.common.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Birthday(
    var day: Int = 0,
    var month: Int = 0,
    var year: Int = 0
) : Parcelable
