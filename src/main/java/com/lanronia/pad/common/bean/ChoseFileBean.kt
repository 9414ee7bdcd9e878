/*
 * Tracks one chosen local file through upload: type, size, duration, progress, state, and the
 * remote path after success.
 */
package com.lanronia.pad.common.bean

data class ChoseFileBean(
    var mimeType: String,//文件类型
    var state: Int = STATE_NORMAL,//上传状态
    var progress: Int,//上传进度
    var localFilePath: String,//本地文件
    var fileSize: Double,//文件大小
    var timeLong: Int,//时长
    var remoteFilePath: String? = null//上传成功后返回的cdn地址
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var coverImgUrl: String = ""

    fun isImageFile(): Boolean {
        // Image check needs an exact MIME match, while the video check below accepts any prefix
        // match.
        return mimeType == "image/jpeg" || mimeType == "image/png" || mimeType == "image/jpg"
    }

    fun isVideoFile(): Boolean {
        return mimeType.startsWith("video/mp4") || mimeType.startsWith("video/mov")
    }

    companion object {
        const val STATE_NORMAL = 0//未上传,也是准备发送
        const val STATE_UPLOADING = 1//上传中
        const val STATE_UPLOAD_FAIL = 2//上传失败
    }
}
