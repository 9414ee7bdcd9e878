/*
 * Downloads a URL into a file and reports progress as DownloadState values. download returns a
 * flow that builds a Retrofit client from getBaseUrl and runs the request on the IO dispatcher. It
 * streams the body to the file and emits InProgress percentages, then Success; thrown exceptions
 * become Error. writeToFile runs the same copy loop for a body the caller already holds, reporting
 * through a callback.
 */
package com.lanronia.pad.base.core.update

import com.lanronia.pad.base.core.logger.GovLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.ResponseBody
import retrofit2.Retrofit

object DownloadManager {

    const val TAG = "DownloadManager"

    /**
     * Nothing runs until the flow is collected; each collection makes a new request and rewrites
     * the file from the start.
     */
    suspend fun download(url: String, file: File): Flow<DownloadState> {
        GovLog.verbose(TAG) { "download() : url = $url, file = ${file.name}" }
        return flow {
            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl(getBaseUrl(url))
                .build()
            val service: IDownload = retrofit.create(IDownload::class.java)
            val response = service.downloadFile(url).execute()
            if (!response.isSuccessful) {
                // A failed status closes the error body and emits a single Error, with no Success
                // after it.
                response.errorBody()?.close()
                emit(DownloadState.Error(IOException(response.toString())))
                return@flow
            }
            val body = response.body()!!
            val fileSize = body.contentLength()
            var readSize = 0L
            var readSizeInPercentageRecord = 0
            // The response body and the output stream are both closed when the copy ends or
            // throws.
            body.use { _ -> FileOutputStream(file).use {
                val input = body.byteStream()
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var len = input.read(buffer)
                while (len >= 0) {
                    it.write(buffer, 0, len)
                    readSize += len
                    len = input.read(buffer)
                    // With fileSize 200, 3 bytes read gives 1; InProgress is emitted only when
                    // this whole percent rises.
                    val readSizeInPercentage = (readSize * 100 / fileSize).toInt()
                    if (readSizeInPercentage - readSizeInPercentageRecord > 0) {
                        emit(DownloadState.InProgress(readSizeInPercentage))
                        readSizeInPercentageRecord = readSizeInPercentage
                    }
                }
            } }
            // Success follows a complete write; the catch below converts exceptions into Error.
            emit(DownloadState.Success(file))
        }.catch { e ->
            emit(DownloadState.Error(e))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取没有文件名和参数的url 如：https://www.baidu.com/
     * */
    fun getBaseUrl(url: String): String {
        var baseUrl = url
        var host = ""
        val index = baseUrl.indexOf("://")
        if (index != -1) {
            host = baseUrl.substring(0, index + 3)
            baseUrl = baseUrl.substring(index + 3)
        }
        val index2 = baseUrl.indexOf("/")
        if (index2 != -1) {
            baseUrl = baseUrl.substring(0, index2 + 1)
        }
        return host + baseUrl
    }

    /**
     * The caller owns and closes body; only the output stream is closed here.
     */
    fun writeToFile(body: ResponseBody, file: File, function: (Int) -> Unit) {
        val fileSize = body.contentLength()
        FileOutputStream(file).use {
            val input = body.byteStream()
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var len = input.read(buffer)
            var readSize = 0L
            var readSizeInPercentageRecord = 0
            while (len >= 0) {
                it.write(buffer, 0, len)
                readSize += len
                len = input.read(buffer)
                val readSizeInPercentage = (readSize * 100 / fileSize).toInt()
                if (readSizeInPercentage - readSizeInPercentageRecord > 0) {
                    function.invoke(readSizeInPercentage)
                    readSizeInPercentageRecord = readSizeInPercentage
                }
            }
        }
    }
}
