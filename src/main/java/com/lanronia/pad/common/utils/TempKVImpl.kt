/*
 * Keeps per-device values in memory: two integer maps, a boolean map and a map of bound BindDevice
 * objects, all keyed by sku and device joined with an underscore. Each put, clear and remove
 * changes the map at once and then launches save() on globalScope, so callers do not wait for the
 * write. Reads return 0, true or null for keys that were never set. The shared instance comes from
 * getInstance, which first tries to rebuild the object from JSON stored under the class's
 * qualified name.
 */
package com.lanronia.pad.common.utils

import android.text.TextUtils
import com.lanronia.ctlchannel.utils.globalScope
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.AbsConfig
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.common.bean.BindDevice
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TempKVImpl : AbsConfig(), ITempKV {
    /**
     * Written by putInt and read by getInt; getCounter and putCounter use humCaliMap in the same
     * way.
     */
    var tempCaliMap: HashMap<String, Int> = hashMapOf()
    var humCaliMap: HashMap<String, Int> = hashMapOf()
    var isFaqMap: HashMap<String, Boolean> = hashMapOf()
    private var bindTempMap: HashMap<String, BindDevice> = hashMapOf()
    override fun getInt(tempSku: String, tempDevice: String): Int {
        // A missing key reads as 0, and so does the empty key produced by a blank sku or device.
        return tempCaliMap[getKey(tempSku, tempDevice)] ?: 0
    }

    override fun getBoolean(tempSku: String, tempDevice: String): Boolean {
        val realKey = getKey(tempSku, tempDevice)
        // Unset entries default to true, unlike the integer getters, which default to 0.
        return isFaqMap[realKey] ?: true
    }

    override fun putInt(tempSku: String, tempDevice: String, type: Int) {
        val realKey = getKey(tempSku, tempDevice)
        // An empty key means sku or device was blank, so nothing is stored and no save is
        // launched.
        if (TextUtils.isEmpty(realKey)) {
            return
        }
        tempCaliMap[realKey] = type
        // The save runs asynchronously, but the map already holds the new value when this method
        // returns, so reads see it at once.
        globalScope.launch {
            save()
        }
    }

    override fun putBoolean(tempSku: String, tempDevice: String, type: Boolean) {
        val realKey = getKey(tempSku, tempDevice)
        if (TextUtils.isEmpty(realKey)) {
            return
        }
        isFaqMap[realKey] = type
        globalScope.launch {
            save()
        }
    }

    override fun getCounter(tempSku: String, tempDevice: String): Int {
        return humCaliMap[getKey(tempSku, tempDevice)] ?: 0
    }

    override fun putCounter(tempSku: String, tempDevice: String, count: Int) {
        val realKey = getKey(tempSku, tempDevice)
        if (TextUtils.isEmpty(realKey)) {
            return
        }
        humCaliMap[realKey] = count
        globalScope.launch {
            save()
        }
    }

    override fun getBindDevice(tempSku: String, tempDevice: String): BindDevice? {
        val realKey = getKey(tempSku, tempDevice)
        if (TextUtils.isEmpty(realKey)) {
            return null
        }
        return bindTempMap[realKey]
    }

    override fun putBindDevice(tempSku: String, tempDevice: String, tempDev: BindDevice) {
        val realKey = getKey(tempSku, tempDevice)
        if (TextUtils.isEmpty(realKey)) {
            return
        }
        GovLog.verbose("TempCtrShareVm") {
            "-----保存温度计到sp key:$realKey  tempDev:${tempDev.bleAddress}"
        }
        bindTempMap[realKey] = tempDev
        globalScope.launch {
            save()
        }
    }

    override fun clear(sku: String, device: String) {
        val realKey = getKey(sku, device)
        if (TextUtils.isEmpty(realKey)) {
            return
        }
        // Drops this key from all four maps before a single save, so later reads fall back to
        // their defaults.
        isFaqMap.remove(realKey)
        tempCaliMap.remove(realKey)
        humCaliMap.remove(realKey)
        bindTempMap.remove(realKey)
        globalScope.launch {
            save()
        }
    }

    /**
     * For example, sku "s1" and device "d1" give "s1_d1". If either one is null or empty, the
     * result is "", which the callers treat as no key.
     */
    private fun getKey(sku: String?, device: String?): String {
        if (!TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device)) {
            return sku + "_" + device
        }
        return ""
    }

    /**
     * Returns the bound device for sku/device only if it matches the given address.
     */
    fun getBindDeviceIfSame(sku: String?, device: String?, address: String?): BindDevice? {
        val key = getKey(sku, device)
        if (TextUtils.isEmpty(key)) {
            return null
        }
        val d = bindTempMap[key]
        // Returns null when nothing is bound for this key or when isSame rejects the given
        // address.
        if (d == null || !d.isSame(address)) {
            return null
        }
        return d
    }

    override fun remove(sku: String, device: String) {
        // Only the bound device is removed here; the two integer maps and the boolean map keep
        // their entries for this key.
        bindTempMap.remove(getKey(sku, device))
        globalScope.launch {
            save()
        }
    }

    companion object {
        private var instance: TempKVImpl? = null
        private val instanceLock = Mutex()

        /**
         * The Mutex makes concurrent first callers wait, so the stored JSON is read and parsed
         * only once and every caller gets the same object.
         */
        suspend fun getInstance(): TempKVImpl = instanceLock.withLock {
            if (instance != null) {
                return instance!!
            }
            val json = GovStorageUtils.getInstance()
                .getString(TempKVImpl::class.qualifiedName)
            var impl: TempKVImpl? = null
            if (!json.isNullOrEmpty()) {
                impl = JsonUtils.parse(json, TempKVImpl::class.java)
            }
            // Either no JSON was stored or parsing gave null. A fresh empty instance is then
            // created and saved inside the lock, before it is published as the instance.
            if (impl == null) {
                impl = TempKVImpl()
                impl.save()
            }
            instance = impl
            return instance!!
        }
    }
}
