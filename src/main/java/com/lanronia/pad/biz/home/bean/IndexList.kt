/*
 * Groups the device cards belonging to one numbered home screen as one parcelable unit.
 */
package com.lanronia.pad.biz.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class IndexList(
    val screenNum: Int,
    val indexDeviceViewList: MutableList<IndexDeviceView>,
) : Parcelable
