/*
 * Builds a lazy log message saying whether the Edit tip is shown.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal val editTipsLog: (Boolean) -> (() -> String) = { showTips -> { "是否需要展示Edit提示：$showTips" } }
