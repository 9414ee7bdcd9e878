/*
 * File and media-store helpers: hex and MD5 digests, Base64 image encoding, extension and size
 * lookups, media durations and bitmap loading. openMediaInputStream goes through
 * getImageUriFromPath or getVideoUriFromPath, which query MediaStore for the row whose data column
 * equals the path. It then uses getMediaUri, which appends that row id to the image or video
 * content URI, and finally the ContentResolver. Most helpers report failure by returning null or 0
 * rather than throwing.
 */
package com.lanronia.pad.base.utils.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.Utils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.security.MessageDigest
import java.util.Base64

object FileUtil {
    private const val TAG = "FileUtil"

    // 媒体文件保存目录
    private val DIR_DOWNLOAD = "/sku_protocol"
    private val DIR_DOWNLOAD2 = "/download/"

    // 媒体库内容URI
    private val IMAGE_CONTENT_URI: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    private val VIDEO_CONTENT_URI: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI


    /**
     * byteArr转HexString
     * 例如：bytesToHex(new byte[] {01,0A,AB})返回“010aab”
     */
    fun bytesToHex(bytesId: ByteArray?): String? {
        val sb = StringBuilder("")
        // Null or empty input returns null, not an empty string.
        if (bytesId == null || bytesId.isEmpty()) {
            return null
        }
        for (aBytesId in bytesId) {
            Integer.toHexString(aBytesId.toInt() and 0xFF).let {
                // toHexString drops leading zeros, so single-digit values get a '0' prepended to
                // keep two characters per byte.
                if (it.length < 2) {
                    sb.append(0)
                }
                sb.append(it)
            }
        }
        return sb.toString()
    }


    /**
     * 删除文件
     */
    fun deleteFile(filePath: String) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                val file = File(filePath)
                // A failed delete is silent; an empty path is skipped.
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun encodeImageToBase64(imagePath: String): String? {
        // Null when the file can't be decoded as a bitmap.
        val bitmap = BitmapFactory.decodeFile(imagePath) ?: return null

        val stream = ByteArrayOutputStream()
        // Re-encodes as JPEG at quality 100, so the Base64 holds JPEG bytes whatever the source
        // format.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val byteArray = stream.toByteArray()

        return Base64.getEncoder().encodeToString(byteArray)
    }



    /**
     * 获取文件扩展名
     */
    fun getFileExtension(fileName: String): String {
        var extension = ""
        if (TextUtils.isEmpty(fileName)) {
            return extension
        }
        // Takes the text from the last dot, dot included: 'clip.tar.mp4' gives '.mp4', and a name
        // without a dot gives an empty string.
        val index = fileName.lastIndexOf(".")
        if (index != -1) {
            extension = fileName.substring(index)
        }
        return extension
    }


    /**
     * 从媒体库内容URI和媒体id构建MediaUri
     */
    fun getMediaUri(isVideo: Boolean, id: Int): Uri? {
        return if (isVideo) Uri.withAppendedPath(VIDEO_CONTENT_URI, id.toString()) else Uri.withAppendedPath(
            IMAGE_CONTENT_URI, id.toString()
        )
    }

    /**
     * 从文件路径获取媒体uri
     */
    fun getImageUriFromPath(context: Context, path: String?): Uri? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        try {
            // Looks up the image row whose DATA column equals the path exactly; the first match's
            // _ID is appended to the image content URI. A missing row or any exception returns
            // null.
            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID),
                MediaStore.Images.Media.DATA + "=? ",
                arrayOf(path), null
            )
            cursor?.use {
                if (cursor.moveToFirst()) {
                    val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                    return getMediaUri(false, id)
                }
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    /**
     * 从文件路径获取媒体uri
     */
    fun getVideoUriFromPath(context: Context, path: String?): Uri? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        try {
            // Same lookup in the video table, with the URI built from the video content URI.
            val cursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID),
                MediaStore.Video.Media.DATA + "=? ",
                arrayOf(path), null
            )
            cursor?.use {
                if (cursor.moveToFirst()) {
                    val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                    return getMediaUri(true, id)
                }
            }
        } catch (ignored: Exception) {
        }
        return null
    }


    /**
     * 通过文件路径获取资源文件输入流
     */
    fun openMediaInputStream(isVideo: Boolean, path: String): InputStream? {
        // Uses the application from Utils; null when the path has no media-store row or the stream
        // can't be opened. The caller closes the returned stream.
        val context = Utils.getApp()
        val mediaUri: Uri? = if (isVideo) {
            getVideoUriFromPath(context, path)
        } else {
            getImageUriFromPath(context, path)
        }
        if (mediaUri==null) return null
        return try {
            context.contentResolver.openInputStream(mediaUri)
        } catch (ignore: java.lang.Exception) {
            null
        }
    }



    /**
     * 获取文件md5值
     * @param file 传递文件
     * @return file md5 value
     */
    fun getFileMd5(file: File): String? {
        // Directories and missing paths return null.
        if (!file.isFile) {
            return null
        }
        var digest: MessageDigest? = null
        val buffer = ByteArray(1024)
        var len: Int
        try {
            digest = MessageDigest.getInstance("MD5")
            // Closed also when a read fails.
            FileInputStream(file).use { `in` ->
                while (`in`.read(buffer, 0, 1024).also { len = it } != -1) {
                    digest.update(buffer, 0, len)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        // MD5 yields 16 bytes, so the result is a 32-character lower-case hex string.
        return bytesToHex(digest!!.digest())
    }

    /**
     * 获取文件大小
     */
    fun getFileSizeMb(path: String):Double{
        // Divides the byte count by 1048576, so a 524288-byte file gives 0.5; File.length gives 0
        // for a missing path, which reads as 0.0.
        return File(path).length() / (1024 * 1024).toDouble()
    }

    /**
     * 获取图片内容Uri
     */
    fun getImageContentUri(): Uri {
        return IMAGE_CONTENT_URI
    }
    /**
     * 获取视频内容Uri
     */
    fun getVideoContentUri(): Uri {
        return VIDEO_CONTENT_URI
    }


    fun getMediaDurationMillis(filePath:String): Long {
        var duration=0.0
        val player = MediaPlayer()
        try {
            // On a failed setDataSource or prepare, the player is released and 0 is returned.
            player.setDataSource(filePath)
            player.prepare()
        } catch (e: Exception) {
            Log.d(TAG, "getDuration: $e")
            player.release()
            return 0
        }
        duration=player.duration.toDouble()
        Log.d(TAG, "getDuration: $duration")
        player.release()
        // The millisecond duration is divided by 1000 and truncated, e.g. 2500 becomes 2.
        return (duration/1000).toLong()
    }

    fun getMediaDuration(filePath:String?): Long {
        //获取音频的播放时长
        val player = MediaPlayer()
        var duration=0
        try {
            //设置文件路径，包含文件名
            player.setDataSource(filePath)
            //必调用方法
            //如果是网络文件，必须放在一个线程中执行，否则会阻塞应用
            player.prepare()
            //获取音频的时长
            duration=player.duration
            //释放MediaPlayer资源
            player.release()
        } catch (e: Exception) {
            //释放MediaPlayer资源
            player.release()
            e.printStackTrace()
            return 0
        }
        // Returns the player's duration in milliseconds, or 0 when loading fails; the player is
        // released on both paths.
        return duration.toLong()
    }

    fun loadBitmapDrawable(imageFile:String?): Drawable? {
        var result:Drawable?=null
        if (imageFile.isNullOrEmpty()) return result
        try {
            // use closes the stream after decoding; a missing file is caught and leaves the result
            // null, and null or empty paths return early.
            val bitmap = FileInputStream(imageFile).use { BitmapFactory.decodeStream(it) }
            result = BitmapDrawable(Utils.getApp().resources, bitmap)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return result
    }

}
