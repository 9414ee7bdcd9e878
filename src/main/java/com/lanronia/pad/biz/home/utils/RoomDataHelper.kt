/*
 * Holds process-wide room and floor device state in a singleton: a cache of device items keyed by
 * column id and then level, the current column and level, selection and hidden id sets, and the
 * per-floor stack map. Callers set the current column and level first, then read through
 * getCurrentColumnDevices, getCurrentDeviceItems or findStackDeviceViews. The current column's
 * cached levels can be saved to storage as JSON under a key built from the account id, and read
 * back later. reset clears the cache, column, selection and reload flag, but leaves stackList,
 * hiddenIds, currentLevel and totalCount as they are.
 */
package com.lanronia.pad.biz.home.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.bean.IndexDeviceView
import com.lanronia.pad.biz.home.bean.StackDeviceView
import com.lanronia.pad.biz.home.widget.utils.CardTypeEnum
import com.lanronia.pad.common.manager.UserInfoManager

object RoomDataHelper {
    /**
     * Outer key is the column id and inner key is the level; putDeviceItems replaces the list at
     * an existing level instead of merging into it.
     */
    private val deviceCache = mutableMapOf<Int, MutableMap<Int, MutableList<DeviceItem>>>()

    private var cachedStackList: Map<Int, List<DeviceItem>>? = null

    //当前楼层， columnId : 当前列
    var currentLevel:Int =1
    private var currentColumnId:Int =0

    //选中的设备ids
    var selectedIds=  mutableSetOf<Int>()

    //隐藏的设备ids
    var hiddenIds=  mutableSetOf<Int>()

    //总的楼层数
    private var totalCount :Int = 0

    //楼层下的设备栈
    private var stackList: Map<Int, MutableList<DeviceItem>> = mutableMapOf();

    //楼层下的格子内容
    val indexDeviceViewList: MutableList<IndexDeviceView> = mutableListOf()

    val TAG ="RoomDataHelper"

    //所有的DeviceItem
    var deviceMap: MutableMap<Int, MutableList<DeviceItem>> = mutableMapOf()

    //默认不重新加载
    var reloadFlag  =false

    var foldStates: MutableMap<Int, Boolean> = mutableMapOf()

    var indexDeviceView: IndexDeviceView? =null

    /**
     * 判断楼层下面是否有栈的数据
     *
     */
    fun hasStackItems(): Boolean  {
        val condition: (DeviceItem) -> Boolean = { it.itemType == CardTypeEnum.ADD_CARD }
        // Lists that are empty are skipped, so this is true only if some floor holds an item that
        // is not ADD_CARD; for example {1:[ADD_CARD], 2:[]} gives false.
        val mutableList = stackList.values.filterNot { ListUtils.isEmpty(it) }.flatten();
        // 排除 ADD_CARD 类型的条目
        val nonAddCardItems = mutableList.filterNot(condition)
       return nonAddCardItems.size>0;
    }

    /**
     * A null argument leaves currentColumnId unchanged, while calling with no argument sets it to
     * 0.
     */
    fun setCurrentColumnId(integer: Int? =0) {
        integer?.let{
            currentColumnId  = it
        }

    }

    fun setStackList(map:Map<Int, MutableList<DeviceItem>>){
        // Copies the map so later key changes in the caller's map do not show here; the lists
        // inside are still shared.
        stackList = map.toMutableMap()
    }

    fun setTotalCount(integer: Int?) {
        integer?.let {
            this.totalCount  = it
        }

    }

    fun putDeviceItems(columnId: Int,level:Int, items: MutableList<DeviceItem>) {
        if(deviceCache.containsKey(columnId)){
            deviceCache[columnId]?.put(level,items)
        }else{
            val levelLMap = mutableMapOf(level to items)
            deviceCache.put(columnId,levelLMap)
        }
    }

    fun addSelectedId(id:Int){
        selectedIds.add(id)
    }

    fun reset() {
        deviceCache.clear()
        currentColumnId =0
        selectedIds.clear()
        reloadFlag =false
    }

    fun getStackList() = stackList

    fun getTotalCount() = totalCount

    fun getCurrentColumnId() = currentColumnId

    fun getCurrentColumnDevices() = deviceCache[currentColumnId]

    fun getCurrentDeviceItems(): Set<DeviceItem> {
        val allItems = mutableSetOf<DeviceItem>()
        // Merges every level of the current column into one set, so items that are equal appear
        // once; the result is empty if the column is not cached.
        deviceCache[currentColumnId]?.forEach { (_, list) ->
            allItems.addAll(list)
        }
        return allItems
    }

    fun findStackDeviceViews(id:Int):List<StackDeviceView>?{
        // The cache level key is currentLevel - 1, so currentLevel 1 reads key 0. Returns the
        // stack views of the first item whose view id matches, or null if none does.
        getCurrentColumnDevices()?.get(currentLevel - 1)?.forEach {
            if(it.indexDeviceViewList?.deviceViewId == id){
                return it.indexDeviceViewList?.stackDeviceViewList
            }
        }
        return null
    }

    fun clearSelectedIds(){
        selectedIds.clear()
    }

    fun loadTempDeviceItems():Map<Int, MutableList<DeviceItem>>? {
        try {
            // Reads the JSON written by saveTempDeviceItems for the current account; any storage
            // or parse exception is printed and null is returned.
            val jsonToStore = Gson().fromJson<Map<Int, MutableList<DeviceItem>>>(GovStorageUtils.getInstance().getStringSync("${UserInfoManager.getUserInfo().accountId}_tempDeviceItem"), object : TypeToken<Map<Int, MutableList<DeviceItem>>>() {}.type)
            return jsonToStore
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    fun resetStackList(){
        stackList = mutableMapOf()
    }

    fun saveTempDeviceItems(){
        try {
            // Only the current column's levels are saved; if that column has no cache entry, null
            // is serialized instead.
            val jsonToStore = JsonUtils.toJson(deviceCache[currentColumnId]?.toMutableMap())
            GovStorageUtils.getInstance().putStringSync("${UserInfoManager.getUserInfo().accountId}_tempDeviceItem",jsonToStore)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
