package com.lanronia.pad.biz.device.ui.viewMode

/**
 * @param doConnect ()->Unit 具体去实现连接的情况
 */
 suspend fun InvokeDoConnectRetry(doConnect: () -> Unit) {
    // Suspends nowhere; the retry runs immediately, on the caller's coroutine.
    doConnect.invoke()
}
