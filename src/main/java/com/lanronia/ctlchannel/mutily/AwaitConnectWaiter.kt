package com.lanronia.ctlchannel.mutily

import kotlinx.coroutines.suspendCancellableCoroutine

// Suspends until the stored continuation is resumed elsewhere with the connect result
internal suspend fun awaitConnectWaiter(): Boolean {
    // Only one waiter is kept, so a later call replaces an earlier unresumed one.
    return suspendCancellableCoroutine { conti ->
        BleConcurrentMgr.connectWaiter = conti
    }
}
