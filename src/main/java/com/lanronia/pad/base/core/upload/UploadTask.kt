/*
 * Tracks one upload's state, byte counts and percent. It fires progress callbacks only while
 * uploading, and the state callback only when complete or fail runs during an upload.
 */
package com.lanronia.pad.base.core.upload

class UploadTask(
    var filePath: String,
    var onProgressCallback: ((task: UploadTask) -> Unit)? = null,
    var onStateCallback: ((task: UploadTask) -> Unit)? = null
) {
    val maxProgress = 100
    var state = STATE_IDLE

    var totalBytes: Long = 0

    var uploadedBytes: Long = 0

    var result: UploadResult? = null

    var errorMessage: String? = null

    var progress: Int = 0

    var uploadId: String = ""

    /**
     * Leaves progress, errorMessage and uploadId untouched.
     */
    fun reset() {
        state = STATE_IDLE
        totalBytes = 0
        uploadedBytes = 0
        result = null
    }

    fun updateProgress(totalBytes: Long, uploadedBytes: Long) {
        this.totalBytes = totalBytes
        this.uploadedBytes = uploadedBytes
        if (totalBytes > 0) {
            // Integer percent: 100 * 333 / 1000 gives 33, and a zero total keeps the old value.
            progress = (maxProgress * uploadedBytes / totalBytes).toInt()
        }
        if (STATE_UPLOADING == state && totalBytes > 0) {
            onProgressCallback?.invoke(this)
        }
    }

    fun cancel() {
        // Once cancelled, complete and fail no longer pass their UPLOADING check, and no callbacks
        // remain.
        state = STATE_CANCELLED
        onProgressCallback = null
        onStateCallback = null
    }

    fun complete() {
        if (STATE_UPLOADING == state) {
            // Success depends only on result data being non-null, not on its url.
            state = if (result?.data != null) STATE_SUCCESS else STATE_FAILED
            onStateCallback?.invoke(this)
        }
    }

    fun fail() {
        if (state == STATE_UPLOADING) {
            state = STATE_FAILED
            onStateCallback?.invoke(this)
        }
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_FAILED = 1
        const val STATE_SUCCESS = 2
        const val STATE_UPLOADING = 3
        const val STATE_CANCELLED = 4
    }
}
