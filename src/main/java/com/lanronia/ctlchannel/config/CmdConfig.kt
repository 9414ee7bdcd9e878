/*
 * Checks the frame header byte of a combined command.
 */
package com.lanronia.ctlchannel.config

/**
 * 二合一命令，以帧头 0x33 区分
 */
class CmdConfig {
    companion object {

        /**
         * 0x33 有效
         */
        fun isFrameHeaderValid(byteArray: ByteArray): Boolean {
            // An empty array returns false before any index is read.
            return byteArray.isNotEmpty() && byteArray[0] == 0x33.toByte()
        }
    }
}
