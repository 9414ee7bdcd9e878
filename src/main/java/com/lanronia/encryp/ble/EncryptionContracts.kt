package com.lanronia.encryp.ble

/** How EncryptionManager turns frames into ciphertext and back with the session key. */
interface EncryptionStrategy {
    fun encrypt(data: ByteArray, key: ByteArray): ByteArray?
    fun decrypt(data: ByteArray, key: ByteArray): ByteArray?
}

/** Tells, by Bluetooth address, whether a device speaks the encrypted protocol. */
interface IEncryptionSupport {
    fun isEncryptionSupported(bleAddress: String): Boolean
}

/** Where EncryptionUtils sends its log lines. */
interface ILogger {
    fun logDebug(msg: String)
    fun logError(msg: String)
}
