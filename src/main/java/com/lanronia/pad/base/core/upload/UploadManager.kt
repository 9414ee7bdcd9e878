/*
 * Keeps one lazily created UploaderImp and a map of tasks keyed by file path. executeUpload wraps
 * a path in an UploadTask whose callbacks forward progress and, on success, the URL to a listener,
 * then queues it.
 */
package com.lanronia.pad.base.core.upload

object UploadManager {
    private val uploaderImp: UploaderImp by lazy { UploaderImp() }
    private val tasks: MutableMap<String, UploadTask> = mutableMapOf()

    fun clearAll() {
        uploaderImp.release()
        tasks.clear()
    }

    fun executeUpload(
        filePath: String,
        listener: UploadListener?
    ): UploadTask {
        val uploadTask = UploadTask(
            filePath,
            onProgressCallback = {
                listener?.onProgress(it.progress)
            },
            onStateCallback = {
                val url =
                    if (it.state == UploadTask.STATE_SUCCESS) it.result?.data?.url else null
                listener?.onComplete(url)
            })
        uploaderImp.addTask(uploadTask)
        // A repeated path is still queued, but the map keeps the first task.
        if (!tasks.keys.contains(filePath)) {
            tasks[filePath] = uploadTask
        }
        return uploadTask
    }


    interface UploadListener {
        fun onProgress(progress: Int)
        fun onComplete(url: String?)
    }
}
