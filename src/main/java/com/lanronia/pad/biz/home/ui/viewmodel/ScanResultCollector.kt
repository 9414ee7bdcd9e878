/*
 * Forwards each BLE scan result to ScanRecordParseUtils.parseScanResult, which runs through the
 * view model's scopeLaunch rather than directly in emit.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import android.bluetooth.le.ScanResult
import com.lanronia.pad.common.utils.ScanRecordParseUtils
import kotlinx.coroutines.flow.FlowCollector

internal class ScanResultCollector(private val model: MainViewModel) : FlowCollector<ScanResult> {
    override suspend fun emit(value: ScanResult) {
        model.scopeLaunch { ScanRecordParseUtils.parseScanResult(value) }
    }

}
