package com.lanronia.pad.biz.home.control

/**
 * Constant message with no state; one shared object serves every call.
 */
private object ReleaseJobLog : () -> String {
    override fun invoke() = "releaseJob"
}
