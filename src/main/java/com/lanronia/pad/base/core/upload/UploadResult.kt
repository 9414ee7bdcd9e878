/*
 * Models an upload response whose nested data carries the file URL, read null-safely via url.
 */
package com.lanronia.pad.base.core.upload

import androidx.annotation.Keep

@Keep
data class UploadResult(
    val data: Result?
){
    @Keep
    data class Result(val url: String?)
    val url get() = data?.url
}
