/*
 * Looks up the net_error_retry string resource through StringUtils on each call, so the text
 * follows the app's current resources.
 */
package com.lanronia.script

import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.res.R

object HttpRequestRetryMessage : () -> String {
    override fun invoke(): String {
        return StringUtils.getString(R.string.net_error_retry)
    }
}
