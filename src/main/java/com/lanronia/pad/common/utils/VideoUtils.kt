/*
 * Takes the first frame of a local video file as a bitmap, stores it as a JPEG in the shared
 * Pictures/VideoFrames media collection and returns its content Uri. uploadCover can then take
 * that Uri, turn it back into a file path and upload it through UploadManager, reporting the
 * outcome on a Callback. getVideoFrameUri does its work on the IO dispatcher and turns any failure
 * into a null result, which uploadCover in turn reports as a failure.
 */
package com.lanronia.pad.common.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.upload.UploadManager
import com.lanronia.pad.base.utils.utils.UriUtils
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object VideoUtils {
    suspend fun getVideoFrameUri(context: Context, videoPath: String): Uri? {
        return withContext(Dispatchers.IO) {
            try {
                val uri = Uri.fromFile(File(videoPath))
                // submit().get() blocks until Glide has decoded the frame, which is why the whole
                // block runs on Dispatchers.IO.
                val bitmap = Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .apply(RequestOptions().frame(0L))
                    .submit()
                    .get()

                saveBitmapToGallery(context, bitmap)
            } catch (e: Exception) {
                GovLog.debug("GetVideoFrameUri") { "Failed to get video frame" }
                null
            }
        }
    }

    @Throws(FileNotFoundException::class)
    fun saveBitmapToGallery(context: Context, bitmap: Bitmap): Uri? {
        // The millisecond timestamp keeps the names of frames saved by separate calls apart.
        val filename = "video_frame_${System.currentTimeMillis()}.jpg"
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/VideoFrames")
        }

        val resolver = context.contentResolver
        // If the insert yields no Uri, nothing is written and null is returned.
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)?.apply {
            resolver.openOutputStream(this)?.use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            }
        }
    }

    fun uploadCover(uri: Uri?, callback: Callback){
        if(uri == null){
            callback.onFailure()
            return
        }
        val uriPath = UriUtils.getFilePath(uri)
        // Progress is only logged; the callback is called only once the upload completes.
        UploadManager.executeUpload(uriPath!!, object : UploadManager.UploadListener{
            override fun onProgress(progress: Int) {
                GovLog.verbose("VideoUtils"){
                    "封面上传进度progress=$progress"
                }
            }

            override fun onComplete(url: String?) {
                // A null URL is reported as a failure, so onSuccess always gets a non-null string.
                if(url != null){
                    callback.onSuccess(url)
                }else{
                    callback.onFailure()
                }
            }
        })
    }


    interface Callback {
        fun onSuccess(url: String)

        fun onFailure()
    }
}
