/*
 * Captures five not-supported flags for peripheral data types and joins them into one log line on
 * demand.
 */
package com.lanronia.pad.biz.device.ui.component

class GetPeripheralDataSetConfigLog(
    private val notSupportPm25: Boolean,
    private val notSupportHum: Boolean,
    private val notSupportTem: Boolean,
    private val notSupportVpd: Boolean,
    private val notSupportDpt: Boolean
) :
    (() -> String) {
    /**
     * Each flag is printed by name with its Boolean value, so one line shows the whole support
     * set.
     */
    override fun invoke(): String {
        return "setDataItemsByConfig() 外设 notSupportPm25=$notSupportPm25  notSupportHum=$notSupportHum  notSupportTem=$notSupportTem notSupportVpd=$notSupportVpd notSupportDpt=$notSupportDpt"
    }
}
