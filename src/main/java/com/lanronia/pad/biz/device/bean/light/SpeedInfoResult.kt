/*
 * Mutable holder for an Int list, current and default indexes, and a config string.
 */
package com.lanronia.pad.biz.device.bean.light

class SpeedInfoResult {
    var moveIn: List<Int> = mutableListOf()
    var speedIndex = 0;
    var defaultIndex = 0;
    var configStr: String = ""
}
