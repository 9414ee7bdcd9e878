/*
 * Uploads files to a server as multipart requests and tracks each in-flight call against its task.
 * addTask sends each task through startUpload, which builds a file part through getFilePart and an
 * optional "type" field through buildParams, then enqueues the call with a FileUploadCallback. The
 * callback forwards progress to the task, closes the stream on failure and parses the response
 * into task.result. runningCalls and tempFiles are shared between these paths, and release cancels
 * everything still tracked and deletes the temporary files.
 */
package com.lanronia.pad.base.core.upload

import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.lanronia.pad.base.core.http.GovHttpUtils
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.FileUtil
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLEncoder
import java.util.ArrayList
import kotlin.math.max
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

class UploaderImp : IUploader {
    /**
     * An entry is added only after a call is enqueued, and is removed by either callback, by
     * removeTask or by release.
     */
    val runningCalls = mutableMapOf<UploadTask, Call<ResponseBody>>()
    val uploadNet = GovHttpUtils.createNoTimeoutService(IUploadNet::class.java)
    /**
     * Holds paths uploaded from task.uploadId; they are deleted only when release runs, not after
     * each upload.
     */
    val tempFiles = mutableListOf<String>()

    override fun addTask(vararg tasks: UploadTask) {
        if (tasks.isEmpty()) {
            return
        }
        for (uploadTask in tasks) {
            startUpload(uploadTask)
        }
    }

    override fun removeTask(vararg tasks: UploadTask) {
        if (tasks.isEmpty()) {
            return
        }
        for (uploadTask in tasks) {
            uploadTask.cancel()
            // The entry is removed before cancelling, so the later onFailure finds nothing to
            // remove, and because the call is cancelled it does not mark the task failed.
            val call = runningCalls.remove(uploadTask)
            if (call != null && !call.isCanceled) {
                call.cancel()
            }
        }
    }

    override fun release() {
        //停止所有任务
        for (task in runningCalls.keys) {
            task.cancel()
        }
        for (call in runningCalls.values) {
            if (!call.isCanceled) {
                call.cancel()
            }
        }
        runningCalls.clear()
        //清理临时文件
        deleteTempFile(tempFiles)
        tempFiles.clear()
    }


    fun deleteTempFile(list: MutableList<String>) {
        if (list.isEmpty()) {
            return
        }
        // The list is copied because release clears it right after this returns, while the
        // deletion runs later on an IO thread.
        val files = ArrayList(list)
        ThreadUtils.executeByIo(object : ThreadUtils.Task<Any>() {
            override fun doInBackground(): Any {
                for (file in files) {
                    FileUtil.deleteFile(file)
                }
                return 0
            }

            override fun onSuccess(result: Any?) {}
            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }


    companion object {
        const val TAG = "UploaderImp"
        const val IMG_TYPE = "img"
        const val VIDEO_TYPE = "video"
        const val GIF_TYPE = "gif"
    }

    fun startUpload(task: UploadTask) {
        // The state is set before the file part is checked, so a task whose part cannot be built
        // still passes through this state before fail().
        task.state = 3
        val callback = FileUploadCallback(task)
        //uploadId 不为空时上传该路径的临时文件（上传后删除）
        //否则上传原文件路径
        val isResume = !TextUtils.isEmpty(task.uploadId)
        // For example, a non-empty uploadId such as "/cache/part.tmp" uploads that file and
        // records it in tempFiles; an empty uploadId uploads filePath.
        val path = if (isResume) task.uploadId else task.filePath
        val file = File(path)
        // errorMessage acts as the upload type: "video" picks the video media stream, and any
        // non-empty value is also sent as the "type" field.
        val isVideo = VIDEO_TYPE == task.errorMessage
        val part = getFilePart(isVideo, file, callback)
        if (part == null) {
            task.fail()
            return
        }
        if (isResume) {
            // The path is recorded only after its part was built, so a failed open leaves no
            // entry.
            tempFiles.add(path)
        }
        val params = buildParams(task.errorMessage)
        val call: Call<ResponseBody>? = if (params == null) {
            uploadNet.uploadFile(part)
        } else {
            uploadNet.uploadWithParams(part, params)
        }
        call?.enqueue(callback)
        if(call != null){
            runningCalls[task] = call
        }
    }


    fun buildParams(type: String?): Map<String, RequestBody>? {
        // A null or empty type gives null, and the caller then uses uploadFile, which has no extra
        // fields.
        if (type.isNullOrEmpty()) {
            return null
        }
        val params = mutableMapOf<String, RequestBody>()
        params["type"] = createTextBody(type)
        return params
    }

    fun removeRunningCall(task: UploadTask) {
        runningCalls.remove(task)
    }

    /**
     * 生成上传文件的 MultipartBody.Part，失败时返回 null
     */
    fun getFilePart(
        isVideo: Boolean,
        file: File,
        callback: RetrofitProgressCallback<ResponseBody>
    ): MultipartBody.Part? {
        try {
            // A path containing the app's package name is treated as app-owned storage and read
            // directly.
            val isSelfDirFile = file.absolutePath.contains(Utils.getApp().packageName)
            GovLog.info(TAG, block = {
                "-->upload<--- getFilePart() isSelfDirFile = $isSelfDirFile"
            })
            val stream = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isSelfDirFile) {
                FileUtil.openMediaInputStream(isVideo, file.path)
            } else {
                null
            }
            // If the media stream is not used or comes back null, the file is opened directly.
            val input = stream ?: FileInputStream(file)
            (callback as? FileUploadCallback)?.inputStream = input
            val body = FileRequestBody(input, object: FileUploadProgressListener{
                var lastPercent = -1
                override fun onProgress(total: Long, current: Long) {
                    // For example, total 2048 and current 1024 give 50; max(1, total) keeps a zero
                    // total from dividing by zero, and a callback fires only when the whole
                    // percent changes.
                    val percent = (current * 100 / max(1L, total)).toInt()
                    if (lastPercent != percent) {
                        GovLog.info(TAG, block = {
                            "-->upload<--- progress() percent = $percent"
                        })
                        lastPercent = percent
                        callback.onProgress(total, current)
                    }
                }
            })
            val name = file.name
            var encode = URLEncoder.encode(name, "UTF-8")
            // For example, "a b.jpg" encodes to "a+b.jpg", which differs, so the name is replaced
            // with the time, a random number and the suffix.
            if (!TextUtils.isEmpty(encode) && encode != name) {
                //文件名含需编码的字符时，改用时间戳加随机数加原后缀作为上传文件名
                val suffix = FileUtil.getFileExtension(name)
                val millis = System.currentTimeMillis().toString() + (Math.random() * 10000).toInt()
                encode = millis + suffix
            }
            return MultipartBody.Part.createFormData("file", encode, body)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    fun createTextBody(text: String): RequestBody {
        return text.toRequestBody("text/plain".toMediaType())
    }

    /**
     * The class is inner so that it can reach removeRunningCall on the owning uploader.
     */
    inner class FileUploadCallback(val task: UploadTask) : RetrofitProgressCallback<ResponseBody>() {
        var inputStream: InputStream? = null

        override fun onProgress(total: Long, current: Long) {
            task.updateProgress(total, current)
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            GovLog.debug(TAG, block = {
                "-->upload<--- onFailure()  task = ${task.filePath}; t =${t.toJson()}"
            })
            removeRunningCall(task)
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // A cancelled call still closes its stream but does not mark the task failed.
            if (!call.isCanceled) {
                task.fail()
            }
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            removeRunningCall(task)
            // complete() runs for every response; result is set only when the response succeeds,
            // has a body and that body reads without IOException.
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    try {
                        val responseJson = body.string()
                        GovLog.verbose(TAG, block = {
                            "-->upload<--- onResponse()  task = ${task.filePath}; responseJson =$responseJson"
                        })
                        task.result =
                            JsonUtils.parse(responseJson, UploadResult::class.java)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            task.complete()
        }
    }
}
