/*
 * Parcelable entry in a FeastBean's SKU list, pairing ids with device and SKU strings.
 */
package com.lanronia.pad.biz.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FeastSkuList(
    val mainId: Int,
    val feastDeviceId: Int,
    val device: String,
    val sku: String
) : Parcelable
