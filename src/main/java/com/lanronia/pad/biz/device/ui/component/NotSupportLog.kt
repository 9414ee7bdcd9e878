/*
 * Builds a one-line log message listing five notSupport flags, so the text is produced only when
 * the logger calls it.
 */
package com.lanronia.pad.biz.device.ui.component

internal class NotSupportLog(
    private val notSupportPm25: Boolean,
    private val notSupportHum: Boolean,
    private val notSupportTem: Boolean,
    private val notSupportVpd: Boolean,
    private val notSupportDpt: Boolean
) : () -> String {
    override fun invoke(): String {
        return "内部数据项： notSupportPm25=$notSupportPm25" +
            "  notSupportHum=$notSupportHum" +
            "  notSupportTem=$notSupportTem" +
            " notSupportVpd=$notSupportVpd" +
            " notSupportDpt=$notSupportDpt"
    }
}
