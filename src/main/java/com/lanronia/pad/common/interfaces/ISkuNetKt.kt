/*
 * Builds the ISkuNet service on first access, then reuses that instance.
 */
@file:JvmName("ISkuNetKt")

package com.lanronia.pad.common.interfaces

import com.lanronia.pad.base.core.http.GovHttpUtils

val skuServer by lazy {
    GovHttpUtils.createService(ISkuNet::class.java)
}
