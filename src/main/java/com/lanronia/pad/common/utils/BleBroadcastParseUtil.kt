/*
 * Scans a 62-byte BLE advertising payload as length-prefixed records. It looks for the first
 * record that has the sync byte, a protocol version of 2 or more, and the two-byte magic header,
 * then returns that record's on/off state, version and encryption flag. Records that are too
 * short, have another marker, or have a wrong header are skipped by jumping over the length byte
 * and body. Any other payload size, or no matching record, gives null.
 */
package com.lanronia.pad.common.utils

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.BleUtils
import kotlin.Triple

object BleBroadcastParseUtil {
    /**
     * As a signed Byte, -1 is 0xFF, the marker expected at record offset 1.
     */
    const val SYNC_BYTE: Byte = -1
    const val PROTOCOL_VERSION: Byte = 0x02
    val MAGIC_HEADER: ByteArray = byteArrayOf( 0x88.toByte(), 0xEC.toByte())

    fun parseBleBroadOnOff(data: ByteArray?): Triple</*OnOff*/Boolean, /*bbVersion*/Int, /*supportEncryption*/Boolean>? {
        var bOnOff: Boolean? = null
        var bbVersion = 0
        var supportEncryption: Boolean? = null
        // Only payloads of exactly 62 bytes are parsed.
        if (data != null && data.size == 62) {
            var i = 0
            loop@ while (i < 62) {
                // `len` counts the bytes after the length byte itself, so the next record starts
                // at `i + 1 + len`. A zero length advances `i` by one.
                val len = BleUtils.unsignedByteToInt(data[i])
                // Records shorter than 6 bytes are skipped without inspecting their content.
                if (len < 6) {
                    i += (1 + len)
                    continue
                }
                // Keeps the reads at offsets `i+1` through `i+4` below inside the array.
                if (i + 4 >= data.size) {
                    break@loop
                }
                if (data[i+1]!= SYNC_BYTE) {
                    // 厂商标识，非ble广播
                    i += (1 + len)
                    continue
                }
                val versionData= data[i + 2]
                // Example: `versionData` 0x42 gives `encrypted` true (bit 6 set) and `version` 2
                // (low four bits); 0x02 gives false and 2.
                val encrypted = versionData.toInt() and 0x40 != 0x00
                val version = versionData.toInt() and 0x0f
                GovLog.v("Rowan"){"versionData=${versionData}  bbVersion=$version  supportEncryption=$encrypted  ${data[i + 3]== MAGIC_HEADER[0]}   ${data[i + 4]== MAGIC_HEADER[1]}"}
                // Versions 0 and 1 fall through to the next record without producing a result.
                if (version >= 2) {
                    if (data[i + 3]!= MAGIC_HEADER[0] || data[i + 4]!= MAGIC_HEADER[1]) {
                        //  这里不是预期的 hearder，抛弃
                        i += (1 + len)
                        continue
                    }
                    // The status byte sits 8 bytes past the length byte, and any nonzero value
                    // means on.
                    val statusIndex = i + 8
                    if (statusIndex >= data.size) {
                        break@loop
                    }
                    val statusByteData = data[statusIndex]
                    bOnOff = BleUtils.unsignedByteToInt(statusByteData) > 0
                    bbVersion = version
                    supportEncryption = encrypted
                    break@loop
                }
                i += (1 + len)
            }
        }
        // `supportEncryption` is assigned together with `bOnOff`, so a non-null `bOnOff` means the
        // `!!` succeeds.
        return if (null != bOnOff) {
            Triple(bOnOff, bbVersion, supportEncryption!!)
        } else {
            null
        }
    }
}
