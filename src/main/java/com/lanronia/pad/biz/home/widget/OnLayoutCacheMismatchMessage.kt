/*
 * Returns one constant log text on every call, usable wherever a String-producing function is
 * expected.
 */
package com.lanronia.pad.biz.home.widget

internal object OnLayoutCacheMismatchMessage: ()->String {
    override fun invoke(): String {
        return "onLayout ViewHolder缓存与View不一致"
    }
}
