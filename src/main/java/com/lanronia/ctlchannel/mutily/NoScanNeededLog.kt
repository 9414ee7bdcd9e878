/*
 * Log message lambda; returns the same fixed text on every call.
 */
package com.lanronia.ctlchannel.mutily

internal val noScanNeededLog = { "-----------无需扫描-----------" }
