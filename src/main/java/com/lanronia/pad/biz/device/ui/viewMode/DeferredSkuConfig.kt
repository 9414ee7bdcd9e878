/*
 * Picks the SKU config, preferring the local one over the server one, and logs which source was
 * used.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.common.bean.respone.SkuConfigResponse

suspend fun deferredSkuConfig(vM: LightShareVM): SkuConfigResponse? {
    // 本地配置优先，否则使用服务器配置
    val result = vM.getLocalSkuConfig()
    // The remote config is fetched even when a local one exists.
    val def = vM.getRemoteSkuConfig()
    val mConfig: SkuConfigResponse?
    if (result != null) {
        mConfig = result
        GovLog.verbose(vM.TAG, LocalSkuConfigLog)
    } else {
        mConfig = def
        GovLog.verbose(vM.TAG, ServerSkuConfigLog)
    }

    return mConfig
}
