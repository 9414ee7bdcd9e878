/*
 * Outcomes a download flow emits: a progress percentage, the finished file, or a failure.
 */
package com.lanronia.pad.base.core.update

import java.io.File

sealed class DownloadState {

    data class InProgress(val progress: Int) : DownloadState()

    data class Success(val file: File) : DownloadState()

    data class Error(val throwable: Throwable) : DownloadState()
}
