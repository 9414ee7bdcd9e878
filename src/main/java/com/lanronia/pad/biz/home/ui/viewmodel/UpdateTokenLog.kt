/*
 * Singleton that supplies the constant token-update log text when invoked.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal object UpdateTokenLog : () -> String {
    override fun invoke() = "更新token"
}
