/*
 * Builds the ISkuApi service lazily, once, on first use, through GovHttpUtils.
 */
package com.lanronia.script.api

import com.lanronia.pad.base.core.http.GovHttpUtils

val skuApiService: ISkuApi by lazy {
    GovHttpUtils.createService(ISkuApi::class.java)
}
