/*
 * Supplies the localized network-error retry string, looked up through StringUtils each time it is
 * invoked.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.res.R

object FetchSkuNetErrorRetryText : () -> String {
  override fun invoke(): String {
    return StringUtils.getString(R.string.net_error_retry)
  }
}
