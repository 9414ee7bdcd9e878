/*
 * Retrofit callback that also takes progress updates as two long counters.
 */
package com.lanronia.pad.base.core.upload;

import retrofit2.Callback;

public abstract class RetrofitProgressCallback<T> implements Callback<T> {
    public abstract void onProgress(long status, long done);
}
