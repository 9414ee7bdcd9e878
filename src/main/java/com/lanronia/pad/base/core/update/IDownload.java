/*
 * Retrofit download call for a URL given on each call; @Streaming leaves the body unbuffered, so
 * the caller reads and closes it.
 */
package com.lanronia.pad.base.core.update;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IDownload {
    @GET
    @Streaming
    @NotNull
    Call<ResponseBody> downloadFile(@Url @NotNull String url);
}
