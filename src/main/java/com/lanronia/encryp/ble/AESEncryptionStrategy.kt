/*
 * Implements EncryptionStrategy by handing data and key straight to Safe and returning whatever
 * Safe returns, null included.
 */
package com.lanronia.encryp.ble

class AESEncryptionStrategy : EncryptionStrategy {
    override fun encrypt(data: ByteArray, key: ByteArray): ByteArray? {
        return Safe.encrypt(data, key)
    }

    override fun decrypt(data: ByteArray, key: ByteArray): ByteArray? {
        return Safe.decrypt(data, key)
    }
}
