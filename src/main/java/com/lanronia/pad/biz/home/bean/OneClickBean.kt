/*
 * Parcelable value holding a name, integer type codes and a SkuExecRule list; @Parcelize supplies
 * the parceling.
 */
package com.lanronia.pad.biz.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OneClickBean(
    val skuType: Int,
    val name: String,
    val siriEngineId: Int,
    val skuExecRules: List<SkuExecRule>,
    val type: Int,
) : Parcelable
