/*
 * Mutable holder for a sub-switch code, sku, value and an optional SubSwitchMode.
 */
package com.lanronia.pad.biz.device.bean.light

class SendSubSwitchParams{
    var statusMap:SubSwitchMode?=null
    var subSwitchCode=0;
    var sku = ""
    var value = 0
}
