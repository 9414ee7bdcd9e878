/*
 * Retrofit service that posts multipart uploads to one relative endpoint, resolved against the
 * Retrofit base URL. One variant adds named parts from a map, and the other sends only the file
 * part.
 */
package com.lanronia.pad.base.core.upload;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface IUploadNet {

    @Multipart
    @POST("rest/v1/commonUpload")
    @Nullable
    Call<ResponseBody> uploadWithParams(@Part @Nullable MultipartBody.Part file, @PartMap @Nullable Map<String, RequestBody> maps);


    @Multipart
    @POST("rest/v1/commonUpload")
    @Nullable
    Call<ResponseBody> uploadFile(@Part @Nullable MultipartBody.Part parts);
}
