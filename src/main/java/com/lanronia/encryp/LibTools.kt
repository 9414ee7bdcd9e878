package com.lanronia.encryp

import com.lanronia.encryp.ble.EncryptionUtils
import com.lanronia.encryption.R

object LibTools {
    /**
     * The pre-shared communication key (32 hex digits, AES-128) of the encryption module's
     * resources; null until EncryptionUtils.registerEncryptionSupport has given the context.
     */
    @JvmStatic
    fun getCommunicationKey(): String? = EncryptionUtils.context?.getString(R.string.app_communication)
}
