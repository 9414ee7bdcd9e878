/*
 * Log message lambda returning a fixed string each time it runs.
 */
package com.lanronia.ctlchannel.mutily

internal val bluetoothOffScanEndLog = { "蓝牙未打开，扫描结束" }
