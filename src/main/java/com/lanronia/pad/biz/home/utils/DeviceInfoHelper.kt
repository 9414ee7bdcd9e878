/*
 * Keeps in-memory copies of device info, one-click, feast and group-control lists and mirrors them
 * to one key-value store under separate keys. Each find method fills its list from storage the
 * first time it is used while that list is empty, then searches it. applyCommand replaces lists
 * from an incoming command and persists them on a background coroutine. buildDeviceCommand packs
 * the current lists back into a command.
 */
package com.lanronia.pad.biz.home.utils

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.biz.home.bean.DeviceCommandBean
import com.lanronia.pad.biz.home.bean.EditCommand
import com.lanronia.pad.biz.home.bean.FeastBean
import com.lanronia.pad.biz.home.bean.GroupControlBean
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.common.db.table.DeviceInfo
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DeviceInfoHelper {
    const val storeName = "device_Info_helper"
    const val editDeviceKey = "edit_device"
    const val oneClickKey = "one_click_op"
    const val feastListKey = "feast_list"
    const val groupControlKey = "group_control"

    /**
     * CopyOnWriteArrayList lets lookups iterate while applyCommand or the background write touches
     * the list from another thread; updates use clear then addAll on the same instance.
     */
    val deviceInfoList = CopyOnWriteArrayList<DeviceInfo>()
    var oneClickList = CopyOnWriteArrayList<OneClickBean>()
    var feastList = CopyOnWriteArrayList<FeastBean>()
    var groupControlList = CopyOnWriteArrayList<GroupControlBean>()

    fun findDeviceInfo(device: String?): DeviceInfo? {
        if (device.isNullOrBlank()) return null
        // Storage is read only while the cache is empty; if the stored array is also empty, every
        // call reads storage again.
        if (deviceInfoList.isEmpty()) {
            val json = GovStorageUtils.getInstance(storeName).getStringSync(editDeviceKey)
            val array = JsonUtils.parseArray(json, DeviceInfo::class.java)
            if (array!!.isNotEmpty()) {
                deviceInfoList.addAll(array)
            }
        }
        // Returns the first entry whose device equals the argument exactly, or null if none does.
        return deviceInfoList.firstOrNull { it.device == device }
    }

    fun findOneClick(siriEngineId: String?): OneClickBean? {
        if (siriEngineId.isNullOrBlank()) return null
        if (oneClickList.isEmpty()) {
            val json = GovStorageUtils.getInstance(storeName).getStringSync(oneClickKey)
            val array = JsonUtils.parseArray(json, OneClickBean::class.java)
            if (array!!.isNotEmpty()) {
                oneClickList.addAll(array)
            }
        }
        // The id string is parsed to Int before comparing: "12" matches siriEngineId 12, while
        // "12a" throws NumberFormatException.
        return oneClickList.firstOrNull { it.siriEngineId == siriEngineId.toInt() }
    }

    fun findFeastBean(feastId: String?): FeastBean? {
        if (feastId.isNullOrBlank()) return null
        if (feastList.isEmpty()) {
            val json = GovStorageUtils.getInstance(storeName).getStringSync(feastListKey)
            val array = JsonUtils.parseArray(json, FeastBean::class.java)
            if (array!!.isNotEmpty()) {
                feastList.addAll(array)
            }
        }
        // Same rule as findOneClick: blank ids return null earlier, and non-numeric ids throw.
        return feastList.firstOrNull { it.feastId == feastId.toInt() }
    }

    fun findGroupControl(controlId: String?): GroupControlBean? {
        if (controlId.isNullOrBlank()) return null
        if (groupControlList.isEmpty()) {
            val json = GovStorageUtils.getInstance(storeName).getStringSync(groupControlKey)
            GovLog.v("DeviceInfoHelper") { "读取群控信息：${JsonUtils.toJson(groupControlList)}" }
            val array = JsonUtils.parseArray(json, GroupControlBean::class.java)
            if (array!!.isNotEmpty()) {
                groupControlList.addAll(array)
            }
        }
        return groupControlList.firstOrNull { it.controlId == controlId.toInt() }
    }

    private fun hasItems(list: List<Any>) = list.isNotEmpty()

    fun applyCommand(deviceCommand: DeviceCommandBean) {
        // A non-null deviceInfo always replaces the cache, even when it is empty; a null one
        // leaves the cache untouched.
        deviceCommand.deviceInfo?.let {
            deviceInfoList.clear()
            deviceInfoList.addAll(it)
        }
        deviceCommand.editCommand?.apply {
            // Inside apply, the bare list names refer to EditCommand's lists. An empty incoming
            // list is skipped, so the cached one survives: an edit with no feasts keeps the old
            // feast list.
            if (hasItems(oneClickExeList)) {
                oneClickList.clear()
                oneClickList.addAll(oneClickExeList)
            }
            if (hasItems(feastDeviceList)) {
                feastList.clear()
                feastList.addAll(feastDeviceList)
            }
            if (hasItems(groupControlList)) {
                // The qualifier is required because inside apply the bare name resolves to
                // EditCommand's own groupControlList, not to this object's.
                this@DeviceInfoHelper.groupControlList.clear()
                this@DeviceInfoHelper.groupControlList.addAll(groupControlList)
            }
        }
        // Writes happen asynchronously. A non-null deviceInfo is always written; an empty edit list
        // is never written, so storage keeps its previous value for that key.
        GlobalScope.launch(Dispatchers.IO) {
            // The coroutine reads the lists when it runs, so it stores whatever they hold at that
            // moment.
            if (deviceCommand.deviceInfo != null) {
                GovStorageUtils.getInstance(storeName).putString(editDeviceKey, JsonUtils.toJson(deviceInfoList))
            }
            if (oneClickList.isNotEmpty()) {
                GovStorageUtils.getInstance(storeName).putString(oneClickKey, JsonUtils.toJson(oneClickList))
            }
            if (feastList.isNotEmpty()) {
                GovStorageUtils.getInstance(storeName).putString(feastListKey, JsonUtils.toJson(feastList))
            }
            if (groupControlList.isNotEmpty()) {
                GovStorageUtils.getInstance(storeName).putString(groupControlKey, JsonUtils.toJson(groupControlList))
            }
        }
    }

    /**
     * Passes the cached list objects themselves to the constructors, without copying them here.
     */
    fun buildDeviceCommand(): DeviceCommandBean {
        return DeviceCommandBean(deviceInfoList, EditCommand(oneClickList, feastList, groupControlList))
    }
}
