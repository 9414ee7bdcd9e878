/*
 * Log message lambda; its text is produced only when invoked.
 */
package com.lanronia.ctlchannel.mutily

internal val bleAddressKnownLog = { "若当前已获取到bleAddress，则无须扫描，直接尝试连接设备进行控制" }
