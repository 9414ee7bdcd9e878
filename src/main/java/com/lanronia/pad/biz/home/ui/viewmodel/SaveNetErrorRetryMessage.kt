/*
 * Supplies the network-retry text for saves, looked up from string resources on each invoke.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.res.R

object SaveNetErrorRetryMessage : () -> String {
    override fun invoke(): String {
        return StringUtils.getString(R.string.net_error_retry)
    }
}
