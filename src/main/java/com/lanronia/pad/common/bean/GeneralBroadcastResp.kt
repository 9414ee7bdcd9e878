package com.lanronia.pad.common.bean

//单品全局广播
data class GeneralBroadcastResp(
    //0关 1开
    val onOff: Int = -1,
    /**
     * 0x0   加密广播
     * 0x1   非加密广播
     */
    val supportEncryption: Int = -1,

    /**
     * 0x0        未知故障类型
     * 0x1        虚拟上电
     * 0x2        真实上电
     * 0x3        按键状态修改
     * 0x4        远程命令记录
     * 0x5        APP连接
     */
    val abnormalState: Int = -1,


    /**
     * 0x0    无事件推送
     * 0x1    水量充足
     * 0x2    水量不足
     * 0x3    加热开启
     * 0x4    加热关闭
     * 0x5    低温保护模式开启
     * 0x6    低温保护模式关闭
     * 0x7    过保温模式开启
     * 0x8    过保温模式关闭
     */
    val deviceStatus: Int = -1
)
