/*
 * Streams an InputStream into an OkHttp multipart/form-data request body. It copies the stream
 * through an okio Buffer in chunks sized by the data length. After each chunk it reports the
 * running byte total to an optional progress listener.
 */
package com.lanronia.pad.base.core.upload

import java.io.InputStream
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.internal.closeQuietly
import okio.Buffer
import okio.BufferedSink
import okio.Source
import okio.source

class FileRequestBody(
    private var inputStream: InputStream,
    private var progressListener: FileUploadProgressListener?
) : RequestBody() {

    /**
     * Chunk size follows whole megabytes: 120 MB gives 10 KB reads, and anything up to 50 MB reads
     * 2 KB.
     */
    private fun pickBufferSize(dataLength: Long): Long {
        return when (dataLength / 1024L / 1024L) {
            in 201..Long.MAX_VALUE -> 1024L * 15
            in 101..200 -> 1024L * 10
            in 51..100 -> 1024L * 5
            else -> 1024L * 2  // <=50MB 使用默认值
        }
    }

    override fun contentLength(): Long {
        // The length is whatever available() reports when called, so writeTo captures it once,
        // before reading, as the progress total.
        return inputStream.available().toLong()
    }

    override fun contentType(): MediaType? = "multipart/form-data".toMediaTypeOrNull()

    override fun writeTo(sink: BufferedSink) {
        var source: Source? = null
        val total = contentLength()
        val bufferSize = pickBufferSize(total)
        val buffer = Buffer()
        try {
            source = inputStream.source()
            var read: Long
            var uploaded = 0L
            // Each pass pulls up to bufferSize bytes and writes that count to the sink, and -1
            // ends the loop at end of stream.
            while (source.read(buffer, bufferSize).also { read = it } != -1L) {
                uploaded += read
                if (read > 0) {
                    sink.write(buffer, read)
                }
                progressListener?.onProgress(total, uploaded)
            }
        } finally {
            source?.closeQuietly()
            buffer.closeQuietly()
            // Dropping the listener means a repeated writeTo reports no progress.
            progressListener = null
        }
    }
}
