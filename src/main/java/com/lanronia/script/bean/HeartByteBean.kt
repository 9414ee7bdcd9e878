package com.lanronia.script.bean

/**
 * Description : 心跳包指令 Bean
 */
data class HeartByteBean(
    val sku: String,
    val ble: List<String>?
)
