package com.lanronia.pad.common.interfaces;

import com.lanronia.pad.base.core.http.reponse.BaseResponse;
import com.lanronia.pad.common.bean.request.AddCustomWallpaperRequest;
import com.lanronia.pad.common.bean.request.ApplyWallpaperRequest;
import com.lanronia.pad.common.bean.request.DeleteCustomWallpaperRequest;
import com.lanronia.pad.common.bean.respone.WallpaperListResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 壁纸
 */
public interface IWallpaperNet {
    /**
     * 获取壁纸列表
     */
    @GET("/bff-app/pad/v1/wall-paper/list")
    Object getWallpaperList(@NotNull Continuation<? super BaseResponse<WallpaperListResponse>> continuation);

    /**
     * 设置壁纸
     */
    @POST("/bff-app/pad/v1/wall-paper/apply")
    Object applyWallpaper(@Body @NotNull ApplyWallpaperRequest request, @NotNull Continuation<? super BaseResponse<Object>> continuation);

    /**
     * 上传自定义壁纸
     */
    @POST("/bff-app/pad/v1/wall-paper/add")
    Object addCustomWallpaper(@Body @NotNull AddCustomWallpaperRequest request, @NotNull Continuation<? super BaseResponse<Object>> continuation);

    /**
     * 删除自定义壁纸
     */
    @POST("/bff-app/pad/v1/wall-paper/delete")
    Object deleteCustomWallpaper(@Body @NotNull DeleteCustomWallpaperRequest request, @NotNull Continuation<? super BaseResponse<Object>> continuation);
}
