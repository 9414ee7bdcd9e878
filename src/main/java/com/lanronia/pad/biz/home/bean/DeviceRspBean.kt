/*
 * Parcelable device response holding screen count, edit version and the index list.
 */
package com.lanronia.pad.biz.home.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class DeviceRspBean(
    val totalScreenNum: Int,
    val editVersion: Int,
    val indexList: MutableList<IndexList>
) : Parcelable
