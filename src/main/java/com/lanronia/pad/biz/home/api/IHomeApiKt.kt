/*
 * Lazily builds the IHomeApi service through GovHttpUtils on first access, then reuses that
 * instance.
 */
package com.lanronia.pad.biz.home.api

import com.lanronia.pad.base.core.http.GovHttpUtils

private val homeApiLazy = lazy {
    GovHttpUtils.createService(IHomeApi::class.java)
}

val homeApiService: IHomeApi
    get() = homeApiLazy.value
