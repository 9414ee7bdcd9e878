/*
 * Listener for a zip job that reports its start, integer progress and a success flag.
 */
package com.lanronia.pad.base.core.zip;

public interface IZipCallback {
    void onStart();

    void onResult(boolean success);

    void onProgress(int p);
}
