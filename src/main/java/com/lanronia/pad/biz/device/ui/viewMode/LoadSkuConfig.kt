/*
 * Picks the SKU config, preferring the local copy over the remote one and logging which source
 * won.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.common.bean.respone.SkuConfigResponse

/**
 * 加载 sku 配置信息
 */
suspend fun HomeAppliancesVM.loadSkuConfig(): SkuConfigResponse? {
  var localConfig = getLocalSkuConfig()
  val netConfig = getRemoteSkuConfig()
  if (localConfig != null) {
    GovLog.verbose(TAG, LocalSkuConfigLog)
  } else {
    GovLog.verbose(TAG, ServerSkuConfigLog)
    localConfig = netConfig
  }
  // The result is null only when both lookups return null.
  return localConfig
}
