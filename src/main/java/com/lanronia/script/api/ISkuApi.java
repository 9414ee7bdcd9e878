/*
 * Declares a Retrofit HTTP API with one call that fetches SKU packages.
 */
package com.lanronia.script.api;

import com.lanronia.pad.base.core.http.reponse.BaseResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;

public interface ISkuApi {

    /**
     * Suspend-style call: the Continuation receives the BaseResponse wrapping SkuProtocolResponse.
     */
    @GET("/bff-app/pad/v1/sku-pkgs")
    @Nullable
    Object getSkuPackages(@NotNull Continuation<? super BaseResponse<SkuProtocolResponse>> cont);

}
