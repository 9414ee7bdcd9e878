/*
 * Supplies the localized network-error retry string as a log message, read again on each
 * invocation.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.res.R

internal object NetErrorRetryMessage : () -> String {
    override fun invoke(): String {
        return StringUtils.getString(R.string.net_error_retry)
    }
}
