package com.lanronia.pad.common.bean

/**
 * All ten fields are required vals with no defaults; callers supply each.
 */
data class BroadcastResp(
    //温度
    val tem: Int,
    //湿度
    val hum: Int,
    //在线status
    val online: Int,
    //电量
    val battery: Int,
    //PM2.5
    val pm2_5: Int,
    //定时期数
    val subOrder: Int,
    //定时时间偏移
    val timeOffset: Int,
    //定时工作模式
    val doMain: Int,
    //告警
    val alarm: Int,
    //wifi等级
    val wifiLevel: Int,
)
