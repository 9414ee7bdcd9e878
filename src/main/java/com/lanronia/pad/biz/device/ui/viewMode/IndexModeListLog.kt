/*
 * Lazy log text that serialises the whole index mode list to JSON, so the conversion runs only
 * when the message is invoked.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.bean.response.IndexMode
import java.util.ArrayList

private class IndexModeListLog(private val indexModeList: ArrayList<IndexMode>) : () -> String {
    override fun invoke(): String {
        return "indexModeList---->>>${indexModeList.toJson()}"
    }
}
