/*
 * Builds and checks the fixed 20-byte frames of a session-key exchange, sealing each frame with an
 * XOR checksum and encrypting or decrypting it with bytes parsed from the hex communication key
 * that LibTools supplies. The comments number the key request as step 1 and the confirm as step 2;
 * parseSessionKeyResult reads a 16-byte session key from a reply starting E7 01, and
 * parseSessionKeyConfirmResult2 accepts a reply starting E7 02. Every method returns null or false
 * when the communication key is missing or decryption yields null, and no call order is enforced
 * here.
 */
package com.lanronia.encryp.ble

import com.lanronia.encryp.BytesUtils
import com.lanronia.encryp.LibTools
import java.util.Random
import kotlin.jvm.JvmStatic

class Controller4Aes {

    companion object {

        private val TAG = "EncryptionManager"

        /**
         * Shared generator for the random padding bytes written by buildPacket.
         */
        private val random = Random()

        /**
         * 静态方法，包装构建消息的逻辑
         *
         * @param command 命令代码
         * @param payload 负载数据
         * @return 构建的字节数组
         */
        @JvmStatic
        fun buildPacket(command: Byte, payload: ByteArray?, header: Byte = 0xe7.toByte()): ByteArray {
            // Frame layout: byte 0 header, byte 1 command, payload from byte 2, random padding up
            // to byte 18, checksum in byte 19; a payload longer than 17 bytes does not fit and
            // makes arraycopy throw.
            val bytes = ByteArray(20)
            bytes[0] = header
            bytes[1] = command
            if (payload != null && payload.isNotEmpty()) {
                System.arraycopy(payload, 0, bytes, 2, payload.size)
            }
            if (payload != null && payload.isNotEmpty()) {
                System.arraycopy(payload, 0, bytes, 2, payload.size)
            }
            // Padding starts right after the payload, e.g. an empty payload fills bytes 2 to 18
            // with 17 random values, while a 17-byte payload leaves the range empty; nextInt(256)
            // - 128 spans -128..127, every byte value.
            for (i in 2 + (payload?.size ?: 0) until 19) {
                bytes[i] = (random.nextInt(256) - 128).toByte()
            }
            // The checksum covers bytes 0 to 18, so it has to be computed after the padding is
            // written.
            bytes[19] = xorChecksum(bytes)
            return bytes
        }

        /**
         * XORs bytes 0 until length, so length must lie between 1 and the array size; for E7, 01
         * followed by zeros the result is E6.
         */
        @JvmStatic
        fun xorChecksum(bytes: ByteArray, length: Int = 19): Byte {
            var xor: Byte = bytes[0] // 使用第一个字节初始化 XOR 累加器
            for (i in 1 until length) { // 遍历数组的其余字节
                xor = (xor.toInt() xor bytes[i].toInt()).toByte() // 进行 XOR 运算
            }
            return xor
        }


        //第1步，发送会话密钥请求
        fun createSessionKeyRequest(): ByteArray? {
            // With an empty payload, bytes 2 to 18 of the request are all random.
            val packet = buildPacket(0x01.toByte(), byteArrayOf())
            val communicationKey = LibTools.getCommunicationKey()
            // Without a stored communication key nothing can be encrypted, and null reports that
            // to the caller.
            if (communicationKey.isNullOrEmpty()) {
                return null
            }
            val ivParam = AESUtils.parseHexStr2Byte(communicationKey)
            return Safe.encrypt(packet, ivParam)
        }

        //第2步，发送会话密钥确认
        fun createSessionKeyConfirm(): ByteArray? {
            // Same frame as the request but with command 02 and a null payload, which buildPacket
            // treats like an empty one.
            val packet = buildPacket(0x02.toByte(), null)
            val communicationKey = LibTools.getCommunicationKey()
            if (communicationKey.isNullOrEmpty()) {
                return null
            }
            val ivParam = AESUtils.parseHexStr2Byte(communicationKey)
            return Safe.encrypt(packet, ivParam)
        }


        /**
         * Decrypts a step 1 reply and, when it starts with E7 01, returns bytes 2 to 17 as the
         * 16-byte session key; any other header or command gives null, and the decrypted data must
         * hold at least 18 bytes.
         */
        fun parseSessionKeyResult(backBytes: ByteArray): ByteArray? {
            val communicationKey = LibTools.getCommunicationKey()
            if (communicationKey.isNullOrEmpty()) {
                return null
            }
            val ivParam = AESUtils.parseHexStr2Byte(communicationKey)
            val decodeBytes = Safe.decrypt(backBytes, ivParam)
            if (decodeBytes == null) {
                return null
            }
            if (decodeBytes[0] == 0xE7.toByte() && decodeBytes[1] == 0x01.toByte()) {
                val key = ByteArray(16)
                System.arraycopy(decodeBytes, 2, key, 0, 16)
                return key
            }
            return null
        }

        /**
         * Decrypts a step 2 reply and returns true only when it starts with E7 02; a missing key
         * or a null decryption result gives false.
         */
        fun parseSessionKeyConfirmResult2(backBytes: ByteArray): Boolean {
            val communicationKey = LibTools.getCommunicationKey()
            if (communicationKey.isNullOrEmpty()) {
                return false
            }
            val ivParam = AESUtils.parseHexStr2Byte(communicationKey)
            val decodeBytes = Safe.decrypt(backBytes, ivParam)
            if (decodeBytes == null) {
                return false
            }
            EncryptionUtils.logd("parseSessionKeyConfirmResult() decodeBytes = ${BytesUtils.bytesToHexString(decodeBytes)}")
            if (decodeBytes[0] == 0xE7.toByte() && decodeBytes[1] == 0x02.toByte()) {
                return true
            }
            return false
        }
    }
}
