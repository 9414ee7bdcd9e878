/*
 * Returns the localized net_error_retry string resource on each call; both SKU fetch functions log
 * it when offline.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.res.R

internal object NetErrorRetryLog : () -> String {
    override fun invoke(): String {
        return StringUtils.getString(R.string.net_error_retry)
    }

}
