/*
 * Parcelable data holder for a feast: its ids, name and list of SKU entries.
 */
package com.lanronia.pad.biz.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FeastBean(
    val feastId: Int,
    val skuType: Int,
    val type: Int,
    val name: String,
    val feastSkuList: List<FeastSkuList>
) : Parcelable
