/*
 * Produces lowercase hex MD5 strings for a file, a file path or a byte array. pathMd5 rejects null
 * or empty paths and hands off to fileMd5, which streams the file through MessageDigest in
 * 1024-byte chunks. bytesMd5 digests the whole array in one call. Every method returns an empty
 * string instead of throwing when the input is missing or an exception occurs.
 */
package com.lanronia.pad.base.utils.utils

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

class Md5Utils {
    companion object {
        /**
         * 通过文件获取MD5
         */
        fun fileMd5(file: File?): String {
            // A null file, a missing path or a directory returns at once, before any stream is
            // opened.
            if (null == file || !file.exists() || !file.isFile) {
                return ""
            }
            try {
                val digest = MessageDigest.getInstance("MD5")
                val inputStream = BufferedInputStream(FileInputStream(file))
                val byteArrayOutputStream = ByteArrayOutputStream()
                val bufferSize = 1024
                val buffer = ByteArray(bufferSize)
                var len: Int
                // use closes the stream when the loop ends or a read throws. read returns -1 at
                // end of file, and only the first len bytes of each chunk reach the digest, so a
                // short final chunk is hashed correctly.
                inputStream.use { stream ->
                    while ((stream.read(buffer).also { len = it }) != -1) {
                        digest.update(buffer, 0, len)
                    }
                }

                val resultByteArray = digest.digest()
                val sb = StringBuilder()
                for (b in resultByteArray) {
                    // %02x pads each byte to two digits and prints a negative byte such as -1 as
                    // ff, so the result is always 32 characters.
                    sb.append(String.format("%02x", b))
                }
                byteArrayOutputStream.close()
                inputStream.close()
                return sb.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * 通过文件路径获取MD5
         */
        fun pathMd5(filePath: String?): String {
            if (filePath == null) {
                return ""
            }
            if (filePath.isEmpty()) {
                return ""
            }

            return fileMd5(File(filePath))
        }


        /**
         * 通过文件字节数组获取MD5
         */
        fun bytesMd5(fileBytes: ByteArray?): String {
            if (null == fileBytes) {
                return ""
            }
            var md5Str = ""
            try {
                val sb = StringBuilder()
                val bytes = MessageDigest.getInstance("MD5").digest(fileBytes)
                for (b in bytes) {
                    // Masking turns a signed byte into 0..255, for example -16 becomes 240, which
                    // prints as f0. A byte with value 10 prints as the single character a, so the
                    // zero added below makes it 0a.
                    val i = 0xFF and b.toInt()
                    if (i < 0x10) {
                        //小于0x10 是1位，加0，等于0x10是2位不用加0
                        sb.append("0")
                        sb.append(Integer.toHexString(i))
                    } else {
                        sb.append(Integer.toHexString(i))
                    }
                }
                md5Str = sb.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return md5Str
        }
    }
}
