/*
 * Returns the localized network-retry string from resources, looking it up only when the function
 * is invoked.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.res.R

@Suppress("ClassName")
private object NetErrorRetryMessage : () -> String {
    override fun invoke(): String {
        return StringUtils.getString(R.string.net_error_retry)
    }
}
