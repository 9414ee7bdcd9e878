/*
 * Wraps any IController as a GMessage, reading the payload, protocol byte and command byte from
 * it. The three multiple-controller kinds make the message multi-frame, and MutilyPackgeHandler
 * splits it into frames. Unlike Gmsg4Controller, it has no forced multiSync flag and leaves
 * needIgnorePackResult untouched.
 */
package com.lanronia.ctlchannel.message

import com.lanronia.ctlchannel.controller.AbsMultipleController
import com.lanronia.ctlchannel.controller.AbsMultipleControllerV1
import com.lanronia.ctlchannel.controller.AbsMultipleControllerV2
import com.lanronia.ctlchannel.controller.IController
import com.lanronia.ctlchannel.core.looper.MutilyPackgeHandler
import com.lanronia.ctlchannel.resp.IParser

open class Gmsg4NewthController<T>(val controller: IController, parser: IParser<T>? = null) : GMessage<T>(parser) {
    init {
        isSingleBytes = controller !is AbsMultipleController
                && controller !is AbsMultipleControllerV1
                && controller !is AbsMultipleControllerV2
    }

    /**
     * Open so a subclass can send under another protocol byte; it feeds the framing and the BLE
     * head, while iotReqType still reads controller.proType directly.
     */
    open val proTypeByte get() = controller.proType
    private val cmdByte get() = controller.commandType
    override val mutiSendBytes: List<ByteArray>
        get() = when (controller) {
            is AbsMultipleController -> {
                MutilyPackgeHandler.makeSendBytesV0(
                    proTypeByte,
                    cmdByte,
                    this.sendBytes
                )
            }
            is AbsMultipleControllerV1 -> {
                MutilyPackgeHandler.makeSendBytesV1(
                    proTypeByte,
                    cmdByte,
                    this.sendBytes
                )
            }
            is AbsMultipleControllerV2 -> {
                // V2 controllers use the V1 framing.
                MutilyPackgeHandler.makeSendBytesV1(
                    proTypeByte,
                    cmdByte,
                    this.sendBytes
                )
            }
            else -> {
                super.mutiSendBytes
            }
        }
    override val sendBytes: ByteArray
        get() = controller.value
    override val iotReqType: String
        get() {
            // Every branch except ':' yields ptReal, so the request type depends only on whether
            // the protocol byte is ':'.
            return when {
                controller.proType == '3'.toByte() -> {
                    "ptReal"
                }
                controller.proType == ':'.toByte() -> {
                    "multiSync"
                }
                controller.proType == 0xaa.toByte() -> {
                    "ptReal"
                }
                controller is AbsMultipleControllerV1
                        || controller is AbsMultipleControllerV2 -> {
                    "ptReal"
                }
                else -> {
                    "ptReal"
                }
            }
        }

    /**
     * Head used to match BLE replies: the protocol byte followed by the command byte.
     */
    override fun checkSameHeadBytesBle() =
        byteArrayOf()
            .plus(proTypeByte)
            .plus(cmdByte)
}
