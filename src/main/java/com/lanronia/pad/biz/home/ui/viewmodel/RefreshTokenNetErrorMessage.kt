/*
 * Resolves the network-error retry string resource anew on every invocation.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.res.R

object RefreshTokenNetErrorMessage : () -> String {
    override fun invoke() = StringUtils.getString(R.string.net_error_retry)
}
