/*
 * Parcelable record tying a control SKU id to device, sub-device and SKU strings.
 */
package com.lanronia.pad.biz.home.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ControlSkuList(
    val controlSkuId: Int,
    val device: String,
    val subDevice: String,
    val sku: String
) : Parcelable
