/*
 * Reads config.scanTimeout on each call, so later config changes appear.
 */
package com.lanronia.ctlchannel.mutily

internal val foundDeviceTimeoutLog = { "startFoundDevice 响应超时 ${BleConcurrentMgr.config.scanTimeout} ms!" }
