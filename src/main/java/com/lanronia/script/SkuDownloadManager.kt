/*
 * Fetches the sku package list from the server and brings the local protocol packages up to date.
 * The response is checked first. Then either every common and sku package goes through
 * check4Update, or only the common packages plus the entries for one sku. A package is skipped
 * when its md5 matches a zip already in the download folder. Otherwise it is downloaded there,
 * checked against its md5 and unzipped into sku_protocol. Zips that pass are kept, so the md5 list
 * read from that folder on the next request stops repeat downloads.
 */
package com.lanronia.script

import com.blankj.utilcode.util.Utils
import com.lanronia.ctlchannel.utils.globalScope
import com.lanronia.pad.base.core.http.httpRequest
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.update.DownloadManager
import com.lanronia.pad.base.core.update.DownloadState
import com.lanronia.pad.base.core.zip.ZipManager
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.utils.FileUtil
import com.lanronia.script.api.SkuProtocolBean
import com.lanronia.script.api.SkuProtocolResponse
import com.lanronia.script.api.skuApiService
import com.lanronia.script.behavior.ISkuDownloadManager
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SkuDownloadManager : ISkuDownloadManager {
    private val logTag: String = "${this::class.java.simpleName}_TAG_SDetail"

    /**
     * Codes passed to onError. ERROR_REQUEST covers a failed response or an exception in the
     * launched work; ERROR_EMPTY covers missing data, two empty package lists, or no entry for the
     * requested sku.
     */
    const val ERROR_REQUEST = 2
    const val ERROR_EMPTY = 3

    override suspend fun requestAllSkuProtocol(listener: ISkuDownloadManager.SkuDownloadListener?) {
       // A null sku takes the branch that checks every common and sku package.
       requestSkuProtocol(null, listener)
    }

    override suspend fun requestSkuProtocol(
        sku: String?,
        listener: ISkuDownloadManager.SkuDownloadListener?
    ) {
        GovLog.warn(logTag) { "请求sku 协议=======================开始=======================" }
        listener?.onStart()
        // The call returns as soon as this is launched, so onStart fires at once while onError or
        // onSuccess arrive later from globalScope. Request and payload problems, and any exception
        // thrown on the way, reach onError; a failed or rejected download still ends in onSuccess.
        globalScope.launch {
            try {
            val response = httpRequest {
                skuApiService.getSkuPackages()!!
            }
            if (!response.isSuccess) {
                listener?.onError(ERROR_REQUEST)
                GovLog.debug(logTag) { "请求sku协议出错：【${response.toJson()}】" }
                return@launch
            } else {
                val protocolData = response.data
                if (protocolData == null) {
                    listener?.onError(ERROR_EMPTY)
                    return@launch
                } else {
                    // Rejects only when both lists are empty, so a response with only common
                    // packages passes here; a single-sku request still needs a matching sku entry
                    // below.
                    if (protocolData.skuPkgs.isNullOrEmpty() && protocolData.commonPkgs.isNullOrEmpty()) {
                        listener?.onError(ERROR_EMPTY)
                        return@launch
                    }
                    if (sku.isNullOrEmpty()) {
                        check4Update(protocolData)
                    } else {
                        // All entries that share the sku are checked: skuPkgs with skus A, B, A
                        // and sku = A gives two beans.
                        val beans = protocolData.skuPkgs?.filter { it.sku == sku }
                        if (protocolData.skuPkgs.isNullOrEmpty() || beans.isNullOrEmpty()) {
                            listener?.onError(ERROR_EMPTY)
                            return@launch
                        }
                        // The md5 list is read once and shared by both calls, so a zip downloaded
                        // by the common call does not count in the sku call's checks.
                        val protocolFilesMd5List = getProtocolFilesMd5List()
                        if (protocolData.commonPkgs != null){
                            check4Update(protocolFilesMd5List, protocolData.commonPkgs!!)
                        }
                        check4Update(protocolFilesMd5List, beans)
                    }
                    // Reached only after check4Update returns, and its coroutineScope waits for
                    // every child, so onSuccess comes after all download work, including downloads
                    // that failed or were deleted.
                    listener?.onSuccess()
                    GovLog.warn(logTag) { "请求sku 协议=======================结束=======================" }
                }
            }
            } catch (e: Exception) {
                GovLog.warn(logTag) { "请求sku协议异常：【${e.message}】" }
                listener?.onError(ERROR_REQUEST)
            }
        }
    }

    /**
     * Checks every common and sku package against one md5 snapshot, each in its own async child.
     * coroutineScope returns when all children finish; if one throws, the rest are cancelled and
     * the exception reaches the catch in requestSkuProtocol.
     */
    private suspend fun check4Update(
        protocolData: SkuProtocolResponse
    ) {
        coroutineScope {
            val filesMd5List = getProtocolFilesMd5List()
            protocolData.commonPkgs?.forEach { commonProtocol ->
                async {
                    delay(20)
                    if (needsDownload(commonProtocol, filesMd5List)
                    ) {
                        downloadProtocolFile(commonProtocol)
                    }
                }
            }
            protocolData.skuPkgs?.forEach { skuProtocol ->
                async {
                    delay(20)
                    if (needsDownload(skuProtocol, filesMd5List)
                    ) {
                        downloadProtocolFile(skuProtocol)
                    }
                }
            }
        }
    }

    /**
     * Same parallel check as the other overload, over a given list, with an md5 list that the
     * caller read.
     */
    private suspend fun check4Update(
        md5List: List<String>,
        beans: List<SkuProtocolBean>
    ) {
        GovLog.debug(logTag) { "check4Update：【${beans.toJson()}】" }
        coroutineScope {
            beans.forEach { protocol ->
                async {
                    delay(20)
                    if (needsDownload(protocol, md5List)
                    ) {
                        downloadProtocolFile(protocol)
                    }
                }
            }
        }
    }

    /**
     * A package with no url or no md5 is never downloaded. Otherwise its md5 must be absent from
     * the list: with [a1, c3], md5 b2 gives true and a1 gives false. The match is exact, including
     * letter case.
     */
    private fun needsDownload(
        skuProtocolBean: SkuProtocolBean,
        protocolFilesMd5List: List<String>
    ): Boolean {
        val downloadUrl = skuProtocolBean.pkgUrl
        val md5 = skuProtocolBean.md5
        if (downloadUrl.isNullOrEmpty() || md5.isNullOrEmpty()) {
            return false
        }
        return if (protocolFilesMd5List.isEmpty()) {
            true
        } else !protocolFilesMd5List.contains(skuProtocolBean.md5)
    }

    /**
     * Downloads one package to download/<sku>.zip, for example download/S1.zip for sku S1. On
     * success it compares the file's md5 with the bean's, ignoring case. A mismatch deletes the
     * zip; a match unzips it into sku_protocol and leaves the zip for getProtocolFilesMd5List.
     * Download errors are only logged.
     */
    private suspend fun downloadProtocolFile(skuProtocolBean: SkuProtocolBean?) {
        GovLog.verbose(logTag) { "downloadProtocolFile() : skuProtocolBean = ${skuProtocolBean?.toJson()}" }
        if (skuProtocolBean == null) return
        val pkgUrl = skuProtocolBean.pkgUrl
        if (pkgUrl.isNullOrEmpty()) return

        val downloadDir = Utils.getApp().dataDir.path + "/download/"
        val file = File(downloadDir)
        if (!file.exists()) {
            file.mkdir()
        }

        val protocolDir = Utils.getApp().dataDir.path + File.separator + "/sku_protocol"
        val protocolFile = File(protocolDir)
        if (!protocolFile.exists()) {
            protocolFile.mkdir()
        }
        val fileName = skuProtocolBean.sku ?: ""
        // a blank sku falls back to a random file name
        val zipPath = downloadDir + "${fileName.ifBlank { UUID.randomUUID().toString() }}.zip"
        val protocolZipFile = File(zipPath)

        if (protocolZipFile.exists()) {
            protocolZipFile.delete()
        } else {
            withContext(Dispatchers.IO) {
                protocolZipFile.createNewFile()
            }
        }
        // collect suspends until the download flow ends, so the caller's async child waits for the
        // md5 check and unzip.
        DownloadManager.download(pkgUrl, protocolZipFile).collect { state ->
            when (state) {
                is DownloadState.InProgress -> {

                }
                is DownloadState.Success -> {
                    GovLog.warn(logTag) { "downloadProtocolFile() sku:[${skuProtocolBean.pkgUrl}] Success" }
                    val downloadedZip = File(zipPath)
                    val fileMd5 = FileUtil.getFileMd5(downloadedZip)
                    // A null md5 means no hash was computed, and it counts as a mismatch.
                    if (fileMd5 == null || !fileMd5.equals(skuProtocolBean.md5, ignoreCase = true)) {
                        GovLog.warn(logTag) { "downloadProtocolFile() sku:[${skuProtocolBean.pkgUrl}] md5 mismatch, expected = [${skuProtocolBean.md5}], actual = [$fileMd5]" }
                        downloadedZip.delete()
                    } else {
                        ZipManager.unZipFile(
                            downloadedZip,
                            protocolDir,
                            false
                        )
                    }
                }
                is DownloadState.Error -> {
                    GovLog.warn(logTag) { "downloadProtocolFile() sku:[${skuProtocolBean.pkgUrl}] Error = [${state.toJson()}]" }
                }
            }
        }
    }

    /**
     * Hashes each entry in the download folder and leaves out entries whose md5 is null. A missing
     * or empty folder gives an empty list, and then needsDownload accepts every package that has a
     * url and an md5.
     */
    fun getProtocolFilesMd5List(): List<String> {
        GovLog.verbose(logTag) { "getProtocolFilesMd5List() called" }
        val downloadDir = Utils.getApp().dataDir.path + "/download/"
        val file = File(downloadDir)
        if (!file.exists()) {
            return arrayListOf()
        }
        val files = file.listFiles()
        return if (files.isNullOrEmpty()) {
            arrayListOf()
        } else {
            val arrayList = arrayListOf<String>()
            for (singleFile in files) {
                val md5 = FileUtil.getFileMd5(singleFile)
                if (md5 != null) {
                    arrayList.add(md5)
                }
            }
            arrayList
        }
    }
}
