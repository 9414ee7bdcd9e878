/*
 * Retrofit service with two parameterless calls, a POST and a GET under /bff-app/hello, each
 * delivering a BaseResponse<Object> through a Kotlin coroutine Continuation.
 */
package com.lanronia.pad.biz.personal.ui;

import com.lanronia.pad.base.core.http.reponse.BaseResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ITestApi {
    @POST("/bff-app/hello/post-waf")
    Object postWaf(@NotNull Continuation<? super BaseResponse<Object>> continuation);

    @GET("/bff-app/hello/get-waf")
    Object getWaf(@NotNull Continuation<? super BaseResponse<Object>> continuation);
}
