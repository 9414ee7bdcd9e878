/*
 * Supplies the network-retry text from string resources; requestDeleteView logs it when offline.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.res.R

object NetErrorRetryMessage : () -> String {
    override fun invoke(): String {
        return StringUtils.getString(R.string.net_error_retry)
    }

}
