/*
 * Wraps an AbsController as a GMessage whose payload, protocol byte and command byte are read from
 * the controller on each access. At construction, any of the three multiple-controller kinds makes
 * the message multi-frame and sets needIgnorePackResult. mutiSendBytes then splits the payload
 * through MutilyPackgeHandler, with V2 controllers using the V1 framing. iotReqType checks the
 * flag set by setMultiSyncForce first, then the protocol byte, and falls back to mIotReqType.
 */
package com.lanronia.ctlchannel.message

import com.lanronia.ctlchannel.controller.AbsController
import com.lanronia.ctlchannel.controller.AbsMultipleController
import com.lanronia.ctlchannel.controller.AbsMultipleControllerV1
import com.lanronia.ctlchannel.controller.AbsMultipleControllerV2
import com.lanronia.ctlchannel.core.looper.MutilyPackgeHandler
import com.lanronia.ctlchannel.resp.IParser
import com.lanronia.ctlchannel.utils.isTrue

open class Gmsg4Controller<T>(val controller: AbsController, parser: IParser<T>? = null) : GMessage<T>(parser) {
    init {
        isSingleBytes = controller !is AbsMultipleController
                && controller !is AbsMultipleControllerV1
                && controller !is AbsMultipleControllerV2
        if (!isSingleBytes) {
            needIgnorePackResult = true
        }
    }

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
            // A forced multiSync wins over every protocol-byte rule; a null or false flag falls
            // through to the checks below.
            return if (multiSyncForce.isTrue()) {
                "multiSync"
            } else when {
                controller.proType == '3'.toByte() -> {
                    "ptReal"
                }
                controller.proType == ':'.toByte() -> {
                    "multiSync"
                }
                // An AbsMultipleController always maps to ptReal once the earlier branches miss,
                // whatever its protocol byte; V1 and V2 controllers reach ptReal here only through
                // the 0xaa byte.
                controller.proType == 0xaa.toByte() || controller is AbsMultipleController -> {
                    "ptReal"
                }
                else -> {
                    mIotReqType
                }
            }
        }

    /**
     * BLE replies are matched on a two-byte head, protocol byte then command byte, so proType 0xaa
     * with command 0x01 gives [0xaa, 0x01].
     */
    override fun checkSameHeadBytesBle() =
        byteArrayOf()
            .plus(proTypeByte)
            .plus(cmdByte)

    private var multiSyncForce: Boolean? = null

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setMultiSyncForce(multiSyncForce: Boolean): Gmsg4Controller<T> {
        this.multiSyncForce = multiSyncForce;
        return this;
    }

}
