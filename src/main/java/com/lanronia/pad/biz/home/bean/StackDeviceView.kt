/*
 * Parcelable data class holding a device view's identity, SKU, card and stack placement and X/Y
 * coordinates; card type, stack number and coordinates are mutable.
 */
package com.lanronia.pad.biz.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StackDeviceView(
    val deviceViewId: Int? = null,
    val device: String,
    val sku: String? = null,
    val skuType: Int,
    var cardType: Int,
    val stackCss: Int,
    val viewType: Int,
    val stackId: Int,
    var stackNum: Int,
    var coordinateX: Int,
    var coordinateY: Int
) : Parcelable
