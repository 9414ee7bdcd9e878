/*
 * Parcelable holder for a group control: its ids, name and ControlSkuList entries, with the
 * parcelling code generated by @Parcelize.
 */
package com.lanronia.pad.biz.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupControlBean(
    val controlId: Int,
    val skuType: Int,
    val type: Int,
    val name: String,
    val controlSkuList: List<ControlSkuList>,
) : Parcelable
