package com.lanronia.ctlchannel.iot.http;

import com.lanronia.pad.base.core.http.reponse.BaseResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface IIotNet {

    /**
     * Suspend-style Retrofit calls: each result arrives through the continuation, so call them
     * from a coroutine rather than blocking on the returned Object.
     */
    @GET("/bff-app/pad/v1/account/iot")
    @Nullable
    Object getIotInfo(@NotNull Continuation<? super BaseResponse<IotResponse>> continuation);

    @POST("/bff-app/pad/v1/extra/device-topic")
    @Nullable
    Object postDeviceTopic(@Body @Nullable DeviceTopicRequest request, @NotNull Continuation<? super BaseResponse<DeviceTopicResponse>> continuation);

    @GET("/bff-app/pad/v1/extra/iot-key")
    @Nullable
    Object getIotKey(@NotNull Continuation<? super BaseResponse<IotCertificateResponse>> continuation);
}
