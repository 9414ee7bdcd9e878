/*
 * Wraps the repository's loadParser4Read as a suspend function object over a byte list, pinning
 * its result type to AbnormalState.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.script.bean.AbnormalState

internal class AbnormalStateParserReference(private val receiver: HomeAppliancesRepository) :
    suspend (List<Byte>) -> ParserAdapter<AbnormalState> {
    override suspend fun invoke(bytes: List<Byte>): ParserAdapter<AbnormalState> = receiver.loadParser4Read(bytes)
}
