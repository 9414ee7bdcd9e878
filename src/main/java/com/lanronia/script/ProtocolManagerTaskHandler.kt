package com.lanronia.script

import kotlin.coroutines.resume

internal suspend fun ProtocolManager.handleJsTask(task: TransTaskChannel.JsTask) {
    // Only the exact method name "getBleRead" takes the BLE read path. Every other name goes to
    // callJavaScript.
    val result = if ("getBleRead" == task.method) {
        callReadBleInstance(task.request)
    } else {
        callJavaScript(task.request, task.method, task.priority)
    }
    // Hand the result to whoever is waiting on this transaction
    pendingCallbacks[task.request.transaction]?.let {
        it.resume(result)
    }
    pendingCallbacks.remove(task.request.transaction)
}
