/*
 * Callback that receives upload progress as two long counters, status and done.
 */
package com.lanronia.pad.base.core.upload;

public interface FileUploadProgressListener {
    void onProgress(long status, long done);
}
