/*
 * Calls GovHttpUtils.createService for IHomeApi on every invocation and returns the resulting
 * service.
 */
package com.lanronia.pad.biz.home.control

import com.lanronia.pad.base.core.http.GovHttpUtils
import com.lanronia.pad.biz.home.api.IHomeApi

internal object HomeApiProvider : () -> IHomeApi {
    override fun invoke() = GovHttpUtils.createService(IHomeApi::class.java)
}
