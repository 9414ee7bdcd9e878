/*
 * Keeps an in-memory cache of the wallpaper assigned to each room column and of the available
 * wallpaper list, and stores the room mapping as JSON under a storage key. Room info is read from
 * storage lazily by getRoomWallpaperInfo and replaced through updateRoomWallpaperInfo, which
 * writes the new value back in the background. setWallpaper2Room only sends the apply request, and
 * it neither refreshes the caches nor notifies listeners. Callers do that through the update
 * methods and dispatchWallpaperChanged.
 */
package com.lanronia.pad.common.manager

import com.lanronia.pad.base.core.http.httpRequest
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.common.bean.RoomWallpaperBean
import com.lanronia.pad.common.bean.RoomWallpaperInfo
import com.lanronia.pad.common.bean.request.ApplyWallpaperRequest
import com.lanronia.pad.common.bean.respone.WallpaperBean
import com.lanronia.pad.common.bean.respone.WallpaperListResponse
import com.lanronia.pad.common.interfaces.wallpaperServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object WallpaperManager {
    private const val TAG = "Wallpaper"

    interface WallpaperCallback {
        fun onWallpaperChanged(info: WallpaperBean)
    }

    /**
     * Listeners are called in the order they were added, and the same listener added twice is
     * called twice.
     */
    private val callbacks = mutableListOf<WallpaperCallback>()

    fun addCallback(callback: WallpaperCallback) {
        callbacks.add(callback)
    }

    private const val KEY_ROOM_WALLPAPER_INFO = "room_wallpaper_info_key"

    private var cachedRoomWallpaperInfo: RoomWallpaperInfo? = null

    private var cachedWallpaperList: WallpaperListResponse? = null

    /**
     * When nothing is cached, the stored JSON is parsed. If that still yields null, an empty
     * RoomWallpaperInfo is used, so the result is never null.
     */
    fun getRoomWallpaperInfo(): RoomWallpaperInfo {
        if (cachedRoomWallpaperInfo == null) {
            val json =
                GovStorageUtils.getInstance().getStringSync(KEY_ROOM_WALLPAPER_INFO)
            cachedRoomWallpaperInfo = JsonUtils.getInstance().fromJson(json, RoomWallpaperInfo::class.java)
        }
        if (cachedRoomWallpaperInfo == null) {
            cachedRoomWallpaperInfo = RoomWallpaperInfo()
        }
        GovLog.verbose(TAG) { "getRoomWallpaperInfo() called cachedRoomWallpaperInfo[${(cachedRoomWallpaperInfo ?: "").toJson()}]" }
        return cachedRoomWallpaperInfo!!
    }

    fun getWallpaperByRoom(roomId: Int): RoomWallpaperBean? {
        // This reads the cache field directly instead of calling getRoomWallpaperInfo, so it
        // returns null until the cache has been loaded or updated.
        val wallPaperList = cachedRoomWallpaperInfo?.room4WallPaperList
        GovLog.verbose(TAG) { "getWallpaperByRoom() : roomId = $roomId wallPaperList=[${(wallPaperList ?: "").toJson()}]" }

        if (wallPaperList.isNullOrEmpty()) {
            return null
        }
        //get current wallpaperId
        val wallPaperId =
            cachedRoomWallpaperInfo?.room4WallPaperList?.find { it.columnId == roomId }?.wallPaperId
                ?: 0

        //get current wallpaper
        val wallPaper = wallPaperList.find { it.wallPaperId == wallPaperId }
        return wallPaper
    }

    fun getWallpaperList(): WallpaperListResponse {
        return cachedWallpaperList ?: WallpaperListResponse()
    }

    fun dispatchWallpaperChanged(info: WallpaperBean) {
        for (callback in callbacks) {
            callback.onWallpaperChanged(info)
        }
    }

    fun removeCallback(callback: WallpaperCallback) {
        if (callbacks.isEmpty()) return
        if (callbacks.contains(callback)) {
            callbacks.remove(callback)
        }
    }

    suspend fun setWallpaper2Room(
        wallPaperId: Int,
        columnIds: List<Int>,
        onSuccess: (() -> Unit)? = null,
        onFail: ((status: Int, message: String) -> Unit)? = null
    ) {
        val bean = ApplyWallpaperRequest(
            wallPaperId = wallPaperId,
            columnIds = columnIds.toMutableList()
        )
        val response = httpRequest {
            wallpaperServer.applyWallpaper(bean)
        }
        // On failure, a null server message is passed on as "".
        if (response.isSuccess) {
            onSuccess?.invoke()
        } else {
            onFail?.invoke(response.status, response.message ?: "")
        }
    }

    fun updateRoomWallpaperInfo(info: RoomWallpaperInfo?): Boolean {
        // The lists are compared with !=. When both the cache and info are null, the lists are
        // equal and false is returned.
        val update = cachedRoomWallpaperInfo?.room4WallPaperList != info?.room4WallPaperList
        GovLog.verbose(TAG) { "updateRoomWallpaperInfo() : info = ${info?.toJson()}  update=[$update]" }
        if (!update) {
            return false
        }
        // A null info can still return true when a cache exists, but the cache is left unchanged.
        if (info != null) {
            cachedRoomWallpaperInfo = info
            // The write runs asynchronously, and the method returns before it finishes.
            CoroutineScope(Dispatchers.IO).launch {
                val json = JsonUtils.getInstance().toJson(cachedRoomWallpaperInfo)
                GovStorageUtils.getInstance()
                    .putString(KEY_ROOM_WALLPAPER_INFO, json)
            }
        }
        return true
    }

    fun updateWallpaperList(info: WallpaperListResponse?) {
        GovLog.verbose(TAG) { "updateWallpaperList() : info = ${info?.toJson()}" }
        // A null response is ignored, and the previous list is kept.
        if (info != null) {
            cachedWallpaperList = info
        }
    }

}
