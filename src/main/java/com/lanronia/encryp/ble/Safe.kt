/*
 * Encrypts and decrypts byte arrays with a length-preserving hybrid scheme. Each full 16-byte
 * block goes through AES in ECB mode without padding, and any trailing 1–15 bytes are XORed with
 * an RC4 keystream built from the same key. encrypt and decrypt mirror each other and differ only
 * in the AES mode; the tail step is identical, since XOR with the same keystream undoes itself.
 * The keystream is rebuilt from a fresh S-box on every call, so the tail depends only on the key
 * and the tail bytes.
 */
package com.lanronia.encryp.ble

import android.annotation.SuppressLint
import com.lanronia.encryp.BytesUtils
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.experimental.xor

class Safe {
    companion object {
        const val TAG = "EncryptionManager"

        const val AES_ECB_NO_PADDING = "AES/ECB/NoPadding"
        const val AES_ECB_PKCS5_PADDING = "AES/ECB/PKCS5Padding"
        const val AES_ECB_NO_PADDING_ALIAS = "AES/ECB/NoPadding"

        fun init() {
        }

        @SuppressLint("GetInstance")
        private fun decryptBlock(block: ByteArray, key: ByteArray): ByteArray? {
            // Both callers always pass exactly 16 bytes, so this null branch is only a guard.
            if (block.size != 16) {
                return null
            }
            // The key must be an AES key size (16, 24 or 32 bytes), otherwise cipher.init throws.
            val secretKeySpec = SecretKeySpec(key, "AES")
            val cipher: Cipher = Cipher.getInstance(AES_ECB_NO_PADDING_ALIAS)
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
            return cipher.doFinal(block)
        }

        /**
         * Example: 37 input bytes give blockNum 2 and rcLen 5, so bytes 0–31 are AES-decrypted in
         * two blocks and bytes 32–36 go through RC4. Empty input returns an empty array without
         * touching the key.
         */
        fun decrypt(originBytes: ByteArray, key: ByteArray): ByteArray? {
            val originBytesLen = originBytes.size
            // 长度及剩余长度，乘16的倍数
            val blockNum = originBytesLen / 16
            val rcLen = originBytesLen % 16
            // Preallocated to the input length; each stage writes its slice starting at startIdx.
            val originDecryBytes = ByteArray(originBytesLen)
            // ECB直接解密
            var startIdx = 0
            var index = 0
            while (index < blockNum) {
                val dealBytesTmp = ByteArray(16)
                System.arraycopy(originBytes, startIdx, dealBytesTmp, 0, dealBytesTmp.size)
                // A null from any block makes the whole call return null.
                val decryptBlock = decryptBlock(dealBytesTmp, key) ?: return null
                System.arraycopy(decryptBlock, 0, originDecryBytes, startIdx, decryptBlock.size)
                // After the loop startIdx equals blockNum * 16, which is exactly where the tail
                // begins.
                startIdx += 16
                ++index
            }
            ///不不够16整数倍的用rc4解密
            if (rcLen > 0) {
                val dealBytesTmp = ByteArray(rcLen)
                System.arraycopy(originBytes, startIdx, dealBytesTmp, 0, dealBytesTmp.size)
                val decryptRc = rc4Process(dealBytesTmp, key)
                System.arraycopy(
                    decryptRc,
                    0,
                    originDecryBytes,
                    startIdx,
                    decryptRc.size
                )
            }
            return originDecryBytes
        }

        @SuppressLint("GetInstance")
        private fun encryptBlock(block: ByteArray, key: ByteArray): ByteArray? {
            if (block.size != 16) {
                return null
            }
            val secretKeySpec = SecretKeySpec(key, "AES")
            val cipher: Cipher = Cipher.getInstance(AES_ECB_NO_PADDING_ALIAS)
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
            return cipher.doFinal(block)
        }

        /**
         * Example: a 16-byte input is one AES block with rcLen 0, so RC4 is skipped; a 20-byte
         * input adds a 4-byte RC4 tail at offset 16.
         */
        fun encrypt(originBytes: ByteArray, key: ByteArray): ByteArray? {
            val originBytesLen = originBytes.size
            // 长度及剩余长度，乘16的倍数
            val blockNum = originBytesLen / 16
            val rcLen = originBytesLen % 16
            val originEnBytes = ByteArray(originBytesLen)
            // ECB直接加密
            var startIdx = 0
            var index = 0
            while (index < blockNum) {
                val dealBytesTmp = ByteArray(16)
                System.arraycopy(originBytes, startIdx, dealBytesTmp, 0, dealBytesTmp.size)
                val encryptBlock = encryptBlock(dealBytesTmp, key) ?: return null
                System.arraycopy(encryptBlock, 0, originEnBytes, startIdx, encryptBlock.size)
                startIdx += 16
                ++index
            }
            ///不不够16整数倍的用rc4加密
            if (rcLen > 0) {
                val dealBytesTmp = ByteArray(rcLen)
                System.arraycopy(originBytes, startIdx, dealBytesTmp, 0, dealBytesTmp.size)
                val encryptRc = rc4Process(dealBytesTmp, key)
                System.arraycopy(
                    encryptRc,
                    0,
                    originEnBytes,
                    startIdx,
                    encryptRc.size
                )
            }
            return originEnBytes
        }

        /**
         * Runs the RC4 key schedule: start from the identity permutation of 0–255, then swap
         * entries driven by the key. The key is cycled with i % key.size, so it must be non-empty;
         * a 16-byte key repeats 16 times across the 256 steps.
         */
        private fun buildSBox(key: ByteArray): ByteArray {
            // Init sBox
            val sBox = IntArray(256)
            for (i in sBox.indices) {
                sBox[i] = i
            }

            var j = 0
            for (i in sBox.indices) {
                val k = sBox[i]
                // The modulo keeps j a valid index in 0–255.
                j = (j + k + BytesUtils.toUnsignedInt(key[i % key.size])) % 256
                sBox[i] = sBox[j]
                sBox[j] = k
            }
            val sBoxName = ByteArray(256)
            for (i in sBox.indices) {
                // Values 128–255 are stored as negative bytes, and rc4Process masks them back with
                // 0xFF.
                sBoxName[i] = sBox[i].toByte()
            }
            return sBoxName
        }

        private fun rc4Process(data: ByteArray, key: ByteArray): ByteArray {
            val mSBox = buildSBox(key)
            val out = ByteArray(data.size)
            var i = 0
            var j = 0
            for (index in data.indices) {
                // i advances before use, so the first output byte uses S-box entry 1.
                i = (i + 1) and 0xFF
                j = ((BytesUtils.toUnsignedInt(mSBox[i]) and 0xFF) + j) and 0xFF
                val tmp = mSBox[i]
                mSBox[i] = mSBox[j]
                mSBox[j] = tmp
                val toUnsignedInt =
                    ((BytesUtils.toUnsignedInt(mSBox[i]) and 0xFF) + (BytesUtils.toUnsignedInt(mSBox[j]) and 0xFF)) and 0xFF
                // The keystream byte is chosen from the summed index, masked to 0–255, and XORed
                // with the data byte; the same operation both encrypts and decrypts.
                out[index] = (mSBox[toUnsignedInt] xor data[index])
            }
            return out
        }
    }
}
