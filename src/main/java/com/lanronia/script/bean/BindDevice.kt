/*
 * Pairs a device address with a bind flag, and getDefault returns an entry with an empty address
 * and no binding.
 */
package com.lanronia.script.bean

data class BindDevice(
    val address: String,
    val isBind: Boolean
)  {
    companion object{
        fun getDefault(): BindDevice {
            return BindDevice("", false)
        }
    }
}
