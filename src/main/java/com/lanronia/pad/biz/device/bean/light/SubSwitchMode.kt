package com.lanronia.pad.biz.device.bean.light

/**
 * Every part is nullable and defaults to null, so any subset can be set.
 */
data class SubSwitchMode(
    var pedestal: Int? = null,      //底座
    var lampStands: Int? = null,    //落地灯
    var onlyLight: Int? = null,    //灯带
    var leftLamp: Int? = null,    //左支灯
    var rightLamp: Int? = null,    //右支灯
    var tvBack: Int? = null,    //电视背景灯
    var mainSwitch: Int? = null,    //主开关
)
