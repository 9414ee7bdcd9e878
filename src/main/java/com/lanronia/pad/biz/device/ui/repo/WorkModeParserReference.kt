package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.script.bean.WorkMode

/**
 * Fixes the generic type argument of loadParser4Read to WorkMode.
 */
internal class WorkModeParserReference(private val receiver: HomeAppliancesRepository) :
    suspend (List<Byte>) -> ParserAdapter<WorkMode> {
    override suspend fun invoke(bytes: List<Byte>): ParserAdapter<WorkMode> = receiver.loadParser4Read(bytes)
}
