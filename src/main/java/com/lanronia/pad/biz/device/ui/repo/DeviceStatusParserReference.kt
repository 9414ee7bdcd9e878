/*
 * Passes each byte list straight to the receiver's loadParser4Read, so the type argument is
 * inferred from the declared DeviceStatus return type.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.script.bean.DeviceStatus

internal class DeviceStatusParserReference(private val receiver: HomeAppliancesRepository) :
    suspend (List<Byte>) -> ParserAdapter<DeviceStatus> {
    override suspend fun invoke(bytes: List<Byte>): ParserAdapter<DeviceStatus> = receiver.loadParser4Read(bytes)
}
