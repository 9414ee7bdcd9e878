/*
 * Decoders that copy fixed-width slices from the start of a BLE payload and pass them to BleUtils
 * for formatting.
 */
package com.lanronia.pad.base.utils.utils

class BleProtocolUtils {
    companion object {
        fun parseEightBytes(validBytes: ByteArray): String {
            val mac = ByteArray(8)
            // Needs at least 8 bytes; a shorter array makes arraycopy throw.
            System.arraycopy(validBytes, 0, mac, 0, 8)
            return BleUtils.toMacString(mac,false)
        }

        fun parseVersion(validBytes: ByteArray, hasSkuVersion:Boolean = false): String {
            return if (hasSkuVersion) {
                // Skips the first byte, so a 4-byte payload yields 3 version bytes; at least one
                // byte is required.
                val version = ByteArray(validBytes.size - 1)
                System.arraycopy(validBytes, 1, version, 0, version.size)
                BleUtils.toVersionString(version)
            } else {
                BleUtils.toVersionString(validBytes)
            }
        }

        fun parseWifiMac(validBytes: ByteArray,withColon:Boolean = true):String{
            val macByte = ByteArray(6)
            System.arraycopy(validBytes, 0, macByte, 0, macByte.size)
            return BleUtils.toMacString(macByte,withColon)
        }

    }
}
