/*
 * Retrofit service for the user login calls: password login, sending and checking a validation
 * code, generating a QR code and querying that code's status. Each method has the Kotlin
 * suspend-function shape, with a trailing Continuation and an Object return, so a coroutine caller
 * awaits a BaseResponse wrapping the typed payload. Every path starts with a slash, so Retrofit
 * resolves it from the host root of the base URL and drops any path the base URL has.
 */
package com.lanronia.pad.biz.user.api;

import com.lanronia.pad.base.core.http.reponse.BaseResponse;
import com.lanronia.pad.biz.user.bean.reqeust.CheckCodeRequest;
import com.lanronia.pad.biz.user.bean.reqeust.LoginRequest;
import com.lanronia.pad.biz.user.bean.reqeust.SendValidateRequest;
import com.lanronia.pad.biz.user.bean.response.LoginResponse;
import com.lanronia.pad.biz.user.bean.response.QrCodeResponse;
import com.lanronia.pad.biz.user.bean.response.QrCodeStatusResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IUserApi {
    /**
     * Each of the three POST calls sends its request object as the body through the configured
     * converter, and this header declares that body as JSON.
     */
    @Headers("Content-type:application/json")
    @POST("/bff-app/pad/v1/login")
    Object login(@Body @NotNull LoginRequest body,
            @NotNull Continuation<? super BaseResponse<LoginResponse>> continuation);

    @Headers("Content-type:application/json")
    @POST("/bff-app/pad/v1/code/send")
    Object sendValidateCode(@Body @NotNull SendValidateRequest body,
            @NotNull Continuation<? super BaseResponse<Object>> continuation);

    @Headers("Content-type:application/json")
    @POST("/bff-app/pad/v1/code/check")
    Object checkCode(@Body @NotNull CheckCodeRequest body,
            @NotNull Continuation<? super BaseResponse<Object>> continuation);

    @GET("/bff-app/pad/v1/qrcode/generate")
    Object getQrCode(@NotNull Continuation<? super BaseResponse<QrCodeResponse>> continuation);

    /**
     * qrCodeId becomes a URL query parameter, for example an id of abc yields GET
     * /bff-app/pad/v1/qrcode/status?qrCodeId=abc.
     */
    @GET("/bff-app/pad/v1/qrcode/status")
    Object getQrCodeStatus(
        @Query("qrCodeId") @NotNull String qrCodeId,
        @NotNull Continuation<? super BaseResponse<QrCodeStatusResponse>> continuation
    );
}
