/*
 * Single shared log supplier whose loadParser line has no varying values.
 */
package com.lanronia.pad.biz.device.ui.repo

internal object LoadParserOtherLog : () -> String {
    override fun invoke(): String =
        "loadParser() 其他"
}
