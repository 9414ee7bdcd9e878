/*
 * Exposes the repository's loadParser4Read as a suspend (List<Byte>) function value whose parser
 * result is typed as BindDevice.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.script.bean.BindDevice

internal class BindDeviceParserReference(private val receiver: HomeAppliancesRepository) :
    suspend (List<Byte>) -> ParserAdapter<BindDevice> {
    override suspend fun invoke(bytes: List<Byte>): ParserAdapter<BindDevice> = receiver.loadParser4Read(bytes)
}
