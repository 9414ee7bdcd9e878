/*
 * A suspend function object that forwards a byte list to loadParser4Read and types its parser for
 * a plain Int.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.ctlchannel.message.ParserAdapter

internal class IntParserReference(private val receiver: HomeAppliancesRepository) :
    suspend (List<Byte>) -> ParserAdapter<Int> {
    override suspend fun invoke(bytes: List<Byte>): ParserAdapter<Int> = receiver.loadParser4Read(bytes)
}
