/*
 * Lambda that lazily yields a fixed marker string, for use as a log message.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

val scanForeverLog: () -> String = {
    "----------startScanForever"
}
