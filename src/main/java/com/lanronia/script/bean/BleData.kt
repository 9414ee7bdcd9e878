/*
 * Holds a single field, ble, which is a list of BLE command strings.
 */
package com.lanronia.script.bean

data class BleData(val ble: List<String>)
