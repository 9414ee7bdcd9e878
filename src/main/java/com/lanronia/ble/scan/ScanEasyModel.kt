/*
 * Identifies a scanned device by name and address. An error is logged when both are null or empty,
 * but the model is still created.
 */
package com.lanronia.ble.scan

import androidx.annotation.Keep
import com.lanronia.pad.base.core.logger.GovLog

@Keep
data class ScanEasyModel(val bleAddress: String?, val bleName: String?) {
    init {
        if (bleAddress.isNullOrEmpty() && bleName.isNullOrEmpty()) {
            GovLog.error {
                ("ScanEasyModel-error:, ====================蓝牙和地址都为空====================")
            }
        }
    }

    /**
     * A null part becomes "null": name "Pad" with a null address gives "Pad_null".
     */
    val key: String
        get() = bleName + "_" + bleAddress
}
