/*
 * Supplies a constant log message through a no-argument string function.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

private object WallpaperRefreshLog : () -> String {
    override fun invoke() = "--------->>>>>更新壁纸"

}
