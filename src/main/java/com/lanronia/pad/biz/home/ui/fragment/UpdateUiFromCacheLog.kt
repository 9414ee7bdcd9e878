/*
 * Each call returns fixed text about refreshing room devices from the memory cache.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal object UpdateUiFromCacheLog : () -> String {
    override fun invoke(): String {
        return "根据内存缓存刷新房间设备列表"
    }
}
