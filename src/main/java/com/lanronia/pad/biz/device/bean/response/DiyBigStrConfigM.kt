/*
 * Caches each DIY value's effectStr in local storage, keyed by diyId and stamped with the save
 * time. checkDiyBigStr swaps the cached string into the given DiyValue when the cache is newer
 * than the value's own timestamps. saveDiyBigStr writes on the IO dispatcher without waiting, so a
 * check made right after a save may still read the earlier record.
 */
package com.lanronia.pad.biz.device.bean.response

import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.utils.json.JsonUtils
import kotlinx.coroutines.Dispatchers

object DiyBigStrConfigM {

    /**
     * Both methods use this storage name, so changing it leaves earlier records unread.
     */
    private var spFileName: String = "DiyBigStrConfigM"

    /**
     * 检测缓存的diy大裕是否比当前数据更新,是则替换effectStr并返回true
     */
    suspend fun checkDiyBigStr(value: DiyValue): Boolean {
        var refresh = false
        val key = value.diyId.toString()
        // With no entry, or an empty one, the method returns false and leaves value untouched.
        val json = GovStorageUtils.getInstance(spFileName).getString(key)
        if (json.isNullOrEmpty()) return refresh
        val bean: DiyBigStrBean? = JsonUtils.parse(json, DiyBigStrBean::class.java)
        if (bean == null) return refresh
        // Example: updateTime 100 against a cached 200 falls in 1..199, so the cache wins; an
        // updateTime of 0 goes to the next branch, and a negative one changes nothing.
        if (value.updateTime in 1 until bean.updateTime) {
            //记录的最新时间>云端最新时间,更新成功
            refresh = true
            value.effectStr = bean.effectStr
        } else if (value.updateTime == 0L) {
            //如果无更新时间,检查创建时间,如果缓存大裕的时间大于创建时间,也需要更新,直接使用缓存bean
            if (value.createTime in 1 until bean.updateTime) {
                refresh = true
                value.effectStr = bean.effectStr
            }
        }
        return refresh
    }

    /**
     * 记录diy大裕和时间
     */
    fun saveDiyBigStr(diyValue: DiyValue) {
        // The record is stamped with the current clock time, not the value's updateTime.
        globalLaunch(Dispatchers.IO) {
            GovStorageUtils.getInstance(spFileName).apply {
                putString(
                    diyValue.diyId.toString(),
                    JsonUtils.toJson(
                        DiyBigStrBean(
                            System.currentTimeMillis(),
                            diyValue.effectStr
                        )
                    )
                )
            }
        }
    }
}
