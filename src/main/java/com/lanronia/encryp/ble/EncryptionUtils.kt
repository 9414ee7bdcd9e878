/*
 * Global holder for the app context, the per-address encryption support check and the logger, all
 * set together by registerEncryptionSupport.
 */
package com.lanronia.encryp.ble

import android.content.Context
import kotlin.jvm.JvmStatic

object EncryptionUtils {

    @JvmStatic
    var context: Context? = null
        private set

    private var supportFun: IEncryptionSupport? = null

    private var logger: ILogger? = null

    @JvmStatic
    fun isEncryptionSupported(bleAddress: String): Boolean {
        // Before registration there is no checker, so every address counts as unsupported and
        // EncryptWriter writes plain values.
        return supportFun?.isEncryptionSupported(bleAddress) == true
    }

    @JvmStatic
    fun logd(msg: String) {
        // Messages are silently dropped until a logger has been registered.
        logger?.logDebug(msg)
    }

    @JvmStatic
    fun loge(msg: String) {
        logger?.logError(msg)
    }

    @JvmStatic
    fun registerEncryptionSupport(context: Context, supportFun: IEncryptionSupport, log: ILogger) {
        this.context = context
        this.supportFun = supportFun
        this.logger = log
    }

}
