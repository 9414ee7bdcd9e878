/*
 * Process-wide in-memory store of a sort index and a boolean flag for each device, keyed by
 * "sku_device". One listener is told whenever a sort index is set. Nothing is persisted, so the
 * values last only while the process lives.
 */
package com.lanronia.pad.biz.device.utlis

object DiySortHelper {
    private val sortIndexMap = mutableMapOf<String, Int>()
    private val sortFlagMap = mutableMapOf<String, Boolean>()
    /**
     * The key joins both parts with an underscore, so sku "A" and device "B" give "A_B". Returns
     * false if the flag was never set.
     */
    fun getFlag(sku: String, device: String): Boolean {
        try {
            return sortFlagMap["${sku}_${device}"] ?: false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun getSortIndex(sku: String, device: String): Int {
        try {
            // -1 means no index is stored for this key.
            return sortIndexMap["${sku}_${device}"] ?: -1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    fun clearSortChangeListener() {
        sortChangeListener = null
    }

    fun clearFlag(sku: String, device: String) {
        try {
            sortFlagMap["${sku}_${device}"] = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setFlag(sku: String, device: String) {
        sortFlagMap["${sku}_${device}"] = true
    }


    fun setSortIndex(sku: String, device: String, index: Int) {
        sortIndexMap["${sku}_${device}"] = index
        // The listener gets only the index, not the key.
        sortChangeListener?.onSortIndexChanged(index)
    }

    /**
     * Single slot, so setting a new listener replaces the old one.
     */
    private var sortChangeListener: SortChangeListener? = null
    fun setSortChangeListener(listener: SortChangeListener) {
        sortChangeListener = listener
    }


    interface SortChangeListener{
        fun onSortIndexChanged(index: Int)
    }
}
