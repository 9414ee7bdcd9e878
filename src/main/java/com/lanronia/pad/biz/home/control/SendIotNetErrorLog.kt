/*
 * Returns the localized net_error_retry string, looked up through StringUtils only when the
 * message is invoked.
 */
package com.lanronia.pad.biz.home.control

import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.res.R

internal object SendIotNetErrorLog : () -> String {
    override fun invoke(): String = StringUtils.getString(R.string.net_error_retry)
}
