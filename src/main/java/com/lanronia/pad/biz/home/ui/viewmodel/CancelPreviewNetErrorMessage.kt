/*
 * Looks up the network-error retry string resource on each call, so nothing is cached;
 * requestDeleteViewId logs it when offline.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.res.R

internal object CancelPreviewNetErrorMessage : () -> String {
    override fun invoke() = StringUtils.getString(R.string.net_error_retry)
}
