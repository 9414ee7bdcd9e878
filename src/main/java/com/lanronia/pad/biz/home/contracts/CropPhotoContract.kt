/*
 * Launches the system crop activity on a given image and reports where the cropped picture was
 * written. createIntent must run before parseResult. It creates an output destination: a
 * MediaStore row under DCIM on Android Q and newer, or a file in the external cache directory
 * otherwise. It resolves that destination's filesystem path through getCropFile and keeps both in
 * cropOutput, together with a content resolver. parseResult then either hands back that stored
 * output or removes the destination. Each createIntent call overwrites the stored output, so the
 * state belongs to the most recent launch.
 */
package com.lanronia.pad.biz.home.contracts

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.contentValuesOf
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.UriUtils
import java.io.File

@Suppress("deprecation")
class CropPhotoContract : ActivityResultContract<Uri, CropPhotoContract.CropOutput?>() {
    companion object {
        const val TAG = "CropPhotoContract"
    }

    private var cropOutput: CropOutput? = null

    private var outputResolver: ContentResolver? = null

    override fun createIntent(context: Context, input: Uri): Intent {
        val type = context.contentResolver.getType(input)
        // The name is a millisecond timestamp plus the extension registered for the input's MIME
        // type; for example, image/jpeg gives IMG_<millis>.jpg.
        val fileName = "IMG_${System.currentTimeMillis()}.${MimeTypeMap.getSingleton().getExtensionFromMimeType(type)}"
        val uri: Uri?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and newer the destination is a new MediaStore entry with the same name and
            // type. If insert returns null, the uri!! below throws.
            val values = contentValuesOf(
                MediaStore.MediaColumns.DISPLAY_NAME to fileName,
                MediaStore.MediaColumns.MIME_TYPE to type,
                MediaStore.MediaColumns.RELATIVE_PATH to Environment.DIRECTORY_DCIM
            )
            uri = context.contentResolver
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } else {
            // Below Q a file Uri in the app's external cache is used. externalCacheDir!! throws
            // when that directory is unavailable.
            uri = Uri.fromFile(File(context.externalCacheDir!!.absolutePath, fileName))
        }
        val cropFile = getCropFile(context, uri)
        // An empty string stands for "no filesystem path found", so callers should rely on uri
        // when filePath is empty.
        cropOutput = CropOutput(uri!!, cropFile?.absolutePath ?: "")
        // The application context's resolver is kept so parseResult can delete the MediaStore row
        // without holding the caller's context.
        outputResolver = context.applicationContext.contentResolver
        // The crop is fixed at 4:3 and written as JPEG to the destination Uri, not returned
        // inline.
        return Intent("com.android.camera.action.CROP")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .setDataAndType(input, "image/*")
            .putExtra("aspectX", 4)
            .putExtra("aspectY", 3)
            .putExtra("scale", true)
            .putExtra("crop", true)
            .putExtra("return-data", false)
            .putExtra("noFaceDetection", true)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
    }

    @SuppressLint("Range")
    fun getCropFile(context: Context, uri: Uri?): File? {
        try {
            val filePath = UriUtils.getFilePath(uri)
            if (!TextUtils.isEmpty(filePath)) {
                GovLog.v("test_file") { "----->>>>>>>>>>>>filePath=$filePath" }
                return File(filePath)
            }
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            val cursor: Cursor? =
                context.contentResolver?.query(uri!!, filePathColumn, null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val columnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    val path = it.getString(columnIndex)
                    if (!TextUtils.isEmpty(path)) return File(path)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): CropOutput? {
        GovLog.v(TAG) { "parseResult() : resultCode = $resultCode" }
        // On success the stored destination is returned; the returned intent is not read.
        if (resultCode == Activity.RESULT_OK) return cropOutput
        cropOutput?.filePath?.let {
            File(it).delete()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A failed or cancelled crop also drops the inserted MediaStore row, so no empty entry
            // is left behind.
            cropOutput?.let { outputResolver?.delete(it.uri, null, null) }
        }
        return null
    }

    data class CropOutput(val uri: Uri, val filePath: String) {
        override fun toString(): String {
            return "{ uri: $uri, fileName: $filePath }"
        }
    }
}
