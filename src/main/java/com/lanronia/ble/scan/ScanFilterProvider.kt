/*
 * Builds the ScanFilter lists for a BLE scan. It returns either null for no filtering, or one
 * filter per address or name.
 */
package com.lanronia.ble.scan

import android.bluetooth.le.ScanFilter
import java.util.concurrent.CopyOnWriteArrayList

class ScanFilterProvider {
    companion object {
        /**
         * A null filter list means the scan reports every advertiser.
         */
        fun noFilters(): List<ScanFilter>? {
            return null
        }

        /** What an endless scan looks for: every advertiser, as with noFilters. */
        fun defaultFilters(): List<ScanFilter>? = noFilters()

        /**
         * Each filter matches one exact address. A device matching any filter in the list is
         * reported. A string that is not a valid Bluetooth address makes setDeviceAddress throw
         * IllegalArgumentException.
         */
        fun filtersByAddress(addressList: List<String>): List<ScanFilter> {
            val scanFilterList = ArrayList<ScanFilter>(addressList.size)
            for (address in addressList) {
                val filter = ScanFilter.Builder().setDeviceAddress(address).build()
                scanFilterList.add(filter)
            }
            return scanFilterList
        }

        fun filtersByName(mAlreadyScanBleName: CopyOnWriteArrayList<String>): List<ScanFilter> {
            val scanFilterList = ArrayList<ScanFilter>(mAlreadyScanBleName.size)
            // Iterates a snapshot of the copy-on-write list, so names added during the loop are
            // not included.
            for (bleName in mAlreadyScanBleName) {
                val filter = ScanFilter.Builder().setDeviceName(bleName).build()
                scanFilterList.add(filter)
            }
            return scanFilterList
        }
    }
}
