/*
 * Turns the repository's generic loadParser4Read into a suspend function over a byte list whose
 * parser yields TemCalibration.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.script.bean.TemCalibration

internal class TemCalibrationParserReference(private val receiver: HomeAppliancesRepository) :
    suspend (List<Byte>) -> ParserAdapter<TemCalibration> {
    override suspend fun invoke(bytes: List<Byte>): ParserAdapter<TemCalibration> = receiver.loadParser4Read(bytes)
}
