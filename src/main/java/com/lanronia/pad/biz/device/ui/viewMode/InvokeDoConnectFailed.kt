package com.lanronia.pad.biz.device.ui.viewMode

/**
 * @param doConnectFailed ()->Unit 具体去实现连接不成功情况
 */
 suspend fun InvokeDoConnectFailed(doConnectFailed: () -> Unit) {
    // Suspends nowhere; the failure handler runs at once, on the caller's coroutine.
    doConnectFailed.invoke()
}
