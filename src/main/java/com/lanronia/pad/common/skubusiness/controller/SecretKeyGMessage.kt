/*
 * Wraps a secret code into a BLE-only message whose bytes come from Encode.decryByBase64 framed by
 * BleUtils.buildCommand, with replies handled by the given parser.
 */
package com.lanronia.pad.common.skubusiness.controller

import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.req.IReq
import com.lanronia.ctlchannel.resp.IParser
import com.lanronia.pad.base.utils.utils.BleUtils
import com.lanronia.pad.base.utils.utils.Encode

class SecretKeyGMessage<T>(val secretCode: String, resultParser: IParser<T>) :
    GMessage<T>(resultParser) {

    override val sendType get() = IReq.SendType.ONLYBLE

    /**
     * A getter, so the code is decoded and the command rebuilt on every read.
     */
    override val sendBytes get() = BleUtils.buildCommand(51.toByte(), (-79).toByte(), Encode.decryByBase64(secretCode))
}
