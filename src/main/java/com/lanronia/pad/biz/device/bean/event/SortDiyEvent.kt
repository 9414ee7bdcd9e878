/*
 * Carries a DIY sort choice; the two constants are bit flags 4096 and 8192.
 */
package com.lanronia.pad.biz.device.bean.event

class SortDiyEvent(var sortType: Int) {
    companion object {
        const val SORT_BY_ALPHA: Int = 1 shl 12
        const val SORT_BY_TIME: Int = 1 shl 13
    }
}
