/*
 * Lazy log message marking a readInfo flow started by a report.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

internal object ReadInfoRefreshStartLog : () -> String {
    override fun invoke(): String {
        return "------------上报触发readInfo流程------------"
    }
}
