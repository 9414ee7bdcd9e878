/*
 * Backs a wallpaper-editing screen. It loads the wallpaper list either from the copy cached in
 * WallpaperManager or from wallpaperServer, turns it into WallpaperItem rows, and publishes them
 * through wallpaperItems. Each server call here follows the same pattern: a connectivity check,
 * then the request, then conversion of any thrown error into a BaseResponse, then token-expired or
 * password-changed handling. Uploading a custom wallpaper first sends the file through
 * UploadManager and then registers the returned URL with addCustomWallpaper; a failure at either
 * step is kept as a row with status 3 or 4 that reAddWallpaper can retry. Successful changes end
 * in fetchWallpaperList, which refreshes both the cache and the list.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.upload.UploadManager
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.utils.FileUtil
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.home.bean.WallpaperItem
import com.lanronia.pad.common.base.BaseViewModel
import com.lanronia.pad.common.bean.request.AddCustomWallpaperRequest
import com.lanronia.pad.common.bean.request.DeleteCustomWallpaperRequest
import com.lanronia.pad.common.bean.respone.WallpaperBean
import com.lanronia.pad.common.bean.respone.WallpaperListResponse
import com.lanronia.pad.common.interfaces.wallpaperServer
import com.lanronia.pad.common.manager.WallpaperManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditWallpaperVM : BaseViewModel() {

    /**
     * Rows shown by the screen; when an add button is present it sits at index 0.
     * buildWallpaperListItem sets it on the main thread, while fetchWallpaperList's failure path
     * and addUploadFailedData post it.
     */
    val wallpaperItems = MutableLiveData<MutableList<WallpaperItem>>()

    /**
     * Holds the response most recently passed to buildWallpaperListItem; addUploadFailedData reads
     * its maxCustomPaperNum to decide whether the add button and the failed row still fit.
     */
    var wallpaperListResponse: WallpaperListResponse = WallpaperListResponse()

    /**
     * 删除自定义壁纸
     */
    fun deleteCustomWallpaper(wallpaperId: Int) {
        // On success the loading indicator stays visible, because fetchWallpaperList shows it
        // again and dismisses it once the refreshed list arrives; only the failure branch below
        // dismisses it here.
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            val request = DeleteCustomWallpaperRequest(wallPaperId = wallpaperId)
            val result: BaseResponse<Any> = withContext(Dispatchers.IO) {
                val response = try {
                    // Without a connection no request is sent and a network-error response is
                    // returned instead, so the failure branch shows its message.
                    if (!NetworkUtils.isConnected()) {
                        GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                        return@withContext BaseResponse.networkError()
                    }
                    wallpaperServer.deleteCustomWallpaper(request)
                } catch (e: Throwable) {
                    GovLog.debug("HttpLog") { "http request error:${e.message}" }
                    // Any thrown error becomes a BaseResponse through ExceptionHandler, so the
                    // code after withContext always gets a response to check rather than an
                    // exception.
                    return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
                }
                // 登录失效或密码已修改：统一处理并取消当前请求
                if (response.isTokenExpired) {
                    handlerTokenExpired()
                    // cancel() cancels the scope of this withContext block, so the block ends with
                    // a CancellationException and the isSuccess check after it is not reached.
                    cancel()
                }
                if (response.isPasswordChange) {
                    handlerPasswordChange()
                    cancel()
                }
                response
            }
            if (result.isSuccess) {
                //删除成功，刷新列表
                fetchWallpaperList()
            } else {
                dismissLoading()
                GovToast.showToast(result.message)
            }
        }
    }

    //获取云端壁纸列表
    fun fetchWallpaperList() {
        GovLog.verbose("Wallpaper") { "fetchWallpaperList() called" }
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            val result: BaseResponse<WallpaperListResponse> = withContext(Dispatchers.IO) {
                val response = try {
                    if (!NetworkUtils.isConnected()) {
                        GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                        return@withContext BaseResponse.networkError()
                    }
                    wallpaperServer.getWallpaperList()
                } catch (e: Throwable) {
                    GovLog.debug("HttpLog") { "http request error:${e.message}" }
                    return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
                }
                // 登录失效或密码已修改：统一处理并取消当前请求
                if (response.isTokenExpired) {
                    handlerTokenExpired()
                    cancel()
                }
                if (response.isPasswordChange) {
                    handlerPasswordChange()
                    cancel()
                }
                response
            }
            if (result.isSuccess) {
                // The cache is updated with result.data even when it is null, but the rows are
                // rebuilt only when data is present.
                WallpaperManager.updateWallpaperList(info = result.data)
                val data = result.data
                if (data != null) {
                    buildWallpaperListItem(data)
                }
            } else {
                // 清空列表
                wallpaperItems.postValue(mutableListOf())
                GovToast.showToast(result.message)
            }
            // Reached on both branches, so the loading shown here, or earlier by
            // deleteCustomWallpaper, is closed after the list is handled.
            dismissLoading()
        }
    }

    /**
     * 通过本地变量获取壁纸列表
     */
    fun loadLocalWallpaperList() {
        GovLog.verbose("Wallpaper") { "getWallpaperListByLocal() called" }
        val localWallpaperList = WallpaperManager.getWallpaperList()
        // The cached list is used whenever it has at least one entry. An empty cache falls through
        // to fetchWallpaperList, which also stores the fetched list back into WallpaperManager.
        if (localWallpaperList.wallPaperList.isEmpty()) {
            // 本地没有数据，请求接口获取列表，然后保存至本地
            return fetchWallpaperList()
        }
        buildWallpaperListItem(localWallpaperList)
    }

    /**
     * 重新添加壁纸
     *
     * @param filePath 本地文件路径/云端url路径
     * @param isFrom 是否来自上传失败列表
     */
    fun reAddWallpaper(filePath: String?, isFrom: Boolean) {
        if (filePath.isNullOrEmpty()) return
        // isFrom picks the retry path. True re-uploads a local file, as held by status 3 rows;
        // false only resubmits an already uploaded URL, as held by status 4 rows.
        if (isFrom) {
            // 来自上传失败历史记录，重新上传壁纸相当于新增自定义壁纸
            uploadCustomWallpaper(filePath)
        } else {
            // 该壁纸已经上传成功，只需要重新提交壁纸地址给后台
            showLoading()
            addCustomWallpaper(filePath) {
                dismissLoading()
                if (it) {
                    // 重新添加成功，刷新列表
                    fetchWallpaperList()
                } else {
                    // A failed resubmission keeps the URL as a status 4 row, so it can be retried
                    // again without another upload.
                    addUploadFailedData(filePath, 4)
                }
            }
        }
    }

    /**
     * Copies the chosen wallpaper's imgUrl and wallPaperId into each room4WallPaperList entry
     * whose columnId is in selectId; for example, selectId [1, 3] changes only the entries with
     * columnId 1 and 3. It then saves the info and notifies listeners through
     * dispatchWallpaperChanged.
     */
    fun updateRoomWallpapers(wallPaper: WallpaperBean, selectId: List<Int>) {
        val wallpaperInfo = WallpaperManager.getRoomWallpaperInfo()
        wallpaperInfo.room4WallPaperList.forEach {
            if (selectId.contains(it.columnId)) {
                it.imgUrl = wallPaper.imgUrl
                it.wallPaperId = wallPaper.wallPaperId
            }
        }
        WallpaperManager.updateRoomWallpaperInfo(wallpaperInfo)
        WallpaperManager.dispatchWallpaperChanged(wallPaper)
    }

    /**
     * 上传自定义的壁纸
     */
    fun uploadCustomWallpaper(filePath: String?) {
        GovLog.verbose("Wallpaper") { "updateCustomWallpaper() : filePath = $filePath" }
        if (filePath.isNullOrEmpty()) return
        // Files larger than 50 MB are rejected before any loading or upload starts; since the
        // check is strictly greater, a size of exactly 50.0 still passes.
        if (FileUtil.getFileSizeMb(filePath) > 50.0) {
            showLoadingFailed(ResUtil.getStringRes(R.string.home_wallpaper_out_of_limit))
            return
        }
        showLoading(Int.MAX_VALUE.toLong())
        viewModelScope.launch(Dispatchers.IO) {
            UploadManager.executeUpload(filePath, object : UploadManager.UploadListener {
                override fun onProgress(progress: Int) {
                }

                // A null or empty URL counts as an upload failure, and the local path is kept as a
                // status 3 row for a later re-upload.
                override fun onComplete(resultUrl: String?) {
                    GovLog.verbose("Wallpaper") { "uploadResult() : resultUrl = $resultUrl" }
                    dismissLoading()
                    if (resultUrl.isNullOrEmpty()) {
                        GovLog.debug("Wallpaper") { "uploadResult() 上传壁纸失败" }
                        addUploadFailedData(filePath, 3)
                    } else {
                        // The local file is deleted after a successful upload, which is why later
                        // retries of this wallpaper use the returned URL instead of filePath.
                        File(filePath).delete()
                        showLoading()
                        addCustomWallpaper(resultUrl) {
                            dismissLoading()
                            if (it) {
                                // 上传自定义壁纸成功，刷新列表
                                fetchWallpaperList()
                            } else {
                                // the file is gone: status 4 resends the uploaded URL
                                addUploadFailedData(resultUrl, 4)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * 后台添加自定义壁纸
     *
     * @param url 壁纸云端路径
     * @param result 添加成功/失败回调
     */
    fun addCustomWallpaper(url: String, result: (Boolean) -> Unit) {
        // Sends the add request and reports only whether it succeeded; the caller decides whether
        // to refresh or keep a failed row. The callback runs on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            val request = AddCustomWallpaperRequest(imgUrl = url)
            val response: BaseResponse<Any> = withContext(Dispatchers.IO) {
                val serverResponse = try {
                    if (!NetworkUtils.isConnected()) {
                        GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                        return@withContext BaseResponse.networkError()
                    }
                    wallpaperServer.addCustomWallpaper(request)
                } catch (e: Throwable) {
                    GovLog.debug("HttpLog") { "http request error:${e.message}" }
                    return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
                }
                // 登录失效或密码已修改：统一处理并取消当前请求
                if (serverResponse.isTokenExpired) {
                    handlerTokenExpired()
                    cancel()
                }
                if (serverResponse.isPasswordChange) {
                    handlerPasswordChange()
                    cancel()
                }
                serverResponse
            }
            // If cancel() ran above for an expired token or a changed password, this line is not
            // reached and result is never invoked.
            result.invoke(response.isSuccess)
        }
    }

    /**
     * 将添加失败的壁纸保存本地
     */
    fun addUploadFailedData(filePath: String, failedStatus: Int) {
        GovLog.verbose("Wallpaper") { "addUploadFailedData() : filePath = $filePath" }
        dismissLoading()
        val failedItemData = WallpaperItem().apply {
            isSelected = false
            uploadStatus = WallpaperItem.UploadStatus(failedStatus)
            wallpaperBean = WallpaperBean().apply {
                imgUrl = filePath
            }
        }
        // With no current rows, the new list is just the add button followed by the failed row.
        var currList = wallpaperItems.value ?: mutableListOf()
        if (currList.isEmpty()) {
            val newAddItem = WallpaperItem().apply {
                isAdd = true
            }
            currList.add(0, newAddItem)
            currList.add(1, failedItemData)
        } else {
            // Old add buttons and earlier rows with status 3 or 4 are dropped, so only one failed
            // row is shown. Example: [add, custom A, default B, failed 3] becomes [A, B]. With
            // maxCustomPaperNum 5 and one custom row, the list becomes [add, failed, A, B]; with a
            // limit of 1 it stays [A, B].
            val items = currList.filter {
                !it.isAdd && (it.uploadStatus.status != 3 && it.uploadStatus.status != 4)
            }
            val updateList = items.toMutableList()
            currList = updateList
            // 自定义壁纸的最大数量
            val maxCustomPaperNum = wallpaperListResponse.maxCustomPaperNum
            // 当前已有的自定义壁纸数量
            val currCustomPaperNum = updateList.count {
                // Rows whose wallpaperBean is null are not counted, since null == false evaluates
                // to false.
                it.wallpaperBean?.isDefault == false
            }
            if (maxCustomPaperNum > currCustomPaperNum) {
                val newAddItem = WallpaperItem().apply {
                    isAdd = true
                }
                updateList.add(0, newAddItem)
                updateList.add(1, failedItemData)
            }
        }
        // postValue is used because some callers, such as the addCustomWallpaper callback, run on
        // the IO dispatcher.
        wallpaperItems.postValue(currList)
    }

    /**
     * 应用壁纸
     *
     * @param wallPaper 壁纸
     * @param roomIds 应用的房间
     */
    fun applyWallpaper(wallPaper: WallpaperBean, roomIds: List<Int>) {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            // setWallpaper2Room takes two callbacks: the success callback updates the stored room
            // wallpapers, and the failure callback shows a message when it is not blank.
            WallpaperManager.setWallpaper2Room(
                wallPaper.wallPaperId,
                roomIds,
                {
                    updateRoomWallpapers(wallPaper, roomIds)
                },
                { _, msg ->
                    if (msg.isNotBlank())
                        GovToast.showToast(msg)
                },
            )
            // dismissLoading runs once setWallpaper2Room returns, whichever callback was used.
            dismissLoading()
        }
    }

    fun buildWallpaperListItem(data: WallpaperListResponse) {
        GovLog.verbose("Wallpaper") { "buildWallpaperListItem() : data = ${data.toJson()}" }
        // 判断是否能添加壁纸
        wallpaperListResponse = data
        // The add button appears only while the custom count is below the limit. For example,
        // maxCustomPaperNum 5 with customPaperNum 3 puts an add button at index 0, while 3 with 3
        // gives none.
        val checkCanAdd = data.maxCustomPaperNum > data.customPaperNum
        val wallPaperList = data.wallPaperList
        val wallpaperItemList = wallPaperList.map {
            WallpaperItem().apply {
                wallpaperBean = it
                isAdd = false
            }
        }.toMutableList()
        //默认情况下，第一个应该是添加按钮
        if (checkCanAdd) {
            wallpaperItemList.add(
                0, WallpaperItem().apply {
                    this.isAdd = true
                }
            )
        }
        // LiveData.setValue must run on the main thread, and fetchWallpaperList calls this method
        // from the IO dispatcher, so the assignment is launched on Dispatchers.Main.
        viewModelScope.launch(Dispatchers.Main) {
            wallpaperItems.value = wallpaperItemList
        }
    }
}
