/*
 * Each read of this inline property yields a new lambda that returns a fixed log message.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

@Suppress("FunctionName")
internal inline val SkuProtocolRequestLog: () -> String get() = { "requestSkuProtocol() called" }
