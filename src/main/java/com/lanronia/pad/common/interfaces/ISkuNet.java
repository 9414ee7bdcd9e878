/*
 * Retrofit GET whose UserSkuConfigResponse arrives wrapped in BaseResponse through a Kotlin
 * continuation, the Java form of a suspend call.
 */
package com.lanronia.pad.common.interfaces;

import com.lanronia.pad.base.core.http.reponse.BaseResponse;
import com.lanronia.pad.common.bean.respone.UserSkuConfigResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;

/**
 *用户的sku配置
 */
public interface ISkuNet {
    @GET("/bff-app/pad/v1/sku-config/devices")
    Object getSkuConfig(@NotNull Continuation<? super BaseResponse<UserSkuConfigResponse>> continuation);

}
