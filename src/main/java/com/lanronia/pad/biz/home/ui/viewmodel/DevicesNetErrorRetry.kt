/*
 * Resolves the localized net_error_retry string resource each time the lambda is called.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.res.R

val devicesNetErrorRetry: () -> String = { StringUtils.getString(R.string.net_error_retry) }
