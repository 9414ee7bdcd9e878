/*
 * Wraps a throwable as a text supplier; a null message yields "http request error:null".
 */
package com.lanronia.pad.biz.device.ui.viewMode

class FetchSkuErrorText(private val e: Throwable) : () -> String {
  override fun invoke(): String {
    return "http request error:" + e.message
  }
}
