/*
 * Contract for an uploader that takes or drops upload tasks in batches and can be released.
 */
package com.lanronia.pad.base.core.upload;

import org.jetbrains.annotations.NotNull;

public interface IUploader {

    void release();

    void addTask(@NotNull UploadTask... task);

    void removeTask(@NotNull UploadTask... task);

}
