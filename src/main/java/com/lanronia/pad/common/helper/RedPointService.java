/*
 * Retrofit endpoints that fetch and clear red-point records on one path, with GET reading and PUT
 * writing.
 */
package com.lanronia.pad.common.helper;

import com.lanronia.pad.base.core.http.reponse.BaseResponse;
import com.lanronia.pad.common.bean.request.ClearRedPointRequest;
import com.lanronia.pad.common.bean.respone.RedPointInfo;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

public interface RedPointService {
  /**
   * 获取红点列表
   */
  @GET("/bff-app/pad/v1/replies")
  Object getRedPointInfo(@NotNull Continuation<? super BaseResponse<RedPointInfo>> continuation);

  /**
   * Uses the same path as the read, sends the request as the body, and leaves the reply's data
   * part typed as Object.
   */
  @PUT("/bff-app/pad/v1/replies")
  Object clearRedPoint(@Body @NotNull ClearRedPointRequest request, @NotNull Continuation<? super BaseResponse<Object>> continuation);
}
