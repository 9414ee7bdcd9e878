/*
 * Retrofit endpoints for user information, logout and the hour clock. Each takes a Kotlin
 * Continuation, the Java form of a suspend function, which receives a BaseResponse.
 */
package com.lanronia.pad.common.interfaces;

import com.lanronia.pad.base.core.http.reponse.BaseResponse;
import com.lanronia.pad.common.bean.HourClock;
import com.lanronia.pad.common.bean.UserInfo;
import com.lanronia.pad.common.bean.request.HourClockRequest;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * 用户相关的接口网络请求
 */
public interface IUserNet {
    @GET("/bff-app/pad/v1/user-informations")
    Object getUserInfo(@NotNull Continuation<? super BaseResponse<UserInfo>> continuation);

    /**
     * POST with no body, and the reply's data part is typed as Object.
     */
    @POST("/bff-app/pad/v1/account/logout")
    Object logout(@NotNull Continuation<? super BaseResponse<Object>> continuation);

    @GET("/bff-app/pad/v1/hour-clock")
    Object getHourClock(@NotNull Continuation<? super BaseResponse<HourClock>> continuation);

    /**
     * Writes the hour clock with PUT on the same path the GET reads.
     */
    @PUT("/bff-app/pad/v1/hour-clock")
    Object updateHourClock(@Body @NotNull HourClockRequest request, @NotNull Continuation<? super BaseResponse<Object>> continuation);

}
