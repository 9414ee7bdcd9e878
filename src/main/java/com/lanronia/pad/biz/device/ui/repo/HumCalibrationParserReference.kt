/*
 * Bridges a byte list to the repository's loadParser4Read, fixing the returned ParserAdapter to
 * HumCalibration so the call can be passed as a suspend function.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.script.bean.HumCalibration

internal class HumCalibrationParserReference(private val receiver: HomeAppliancesRepository) :
    suspend (List<Byte>) -> ParserAdapter<HumCalibration> {
    override suspend fun invoke(bytes: List<Byte>): ParserAdapter<HumCalibration> = receiver.loadParser4Read(bytes)
}
