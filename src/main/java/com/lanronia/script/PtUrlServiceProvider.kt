/*
 * Acts as a zero-argument factory for PtUrlService, and each invoke calls
 * GovHttpUtils.createService again. Whether that result is reused is up to GovHttpUtils.
 */
package com.lanronia.script

import com.lanronia.pad.base.core.http.GovHttpUtils
import com.lanronia.script.api.PtUrlService

internal object PtUrlServiceProvider : () -> PtUrlService {
    override fun invoke(): PtUrlService {
        return GovHttpUtils.createService(PtUrlService::class.java)
    }
}
