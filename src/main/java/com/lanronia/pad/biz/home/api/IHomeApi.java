package com.lanronia.pad.biz.home.api;

import com.lanronia.pad.base.core.http.reponse.BaseResponse;
import com.lanronia.pad.biz.home.bean.AddStackRequest;
import com.lanronia.pad.biz.home.bean.AddStackRsp;
import com.lanronia.pad.biz.home.bean.ClientInfoRequest;
import com.lanronia.pad.biz.home.bean.CloseTips;
import com.lanronia.pad.biz.home.bean.CommandPreviewRequest;
import com.lanronia.pad.biz.home.bean.DeleteViewIdRequest;
import com.lanronia.pad.biz.home.bean.DeviceRspBean;
import com.lanronia.pad.biz.home.bean.DeviceViewRequest;
import com.lanronia.pad.biz.home.bean.EditCommand;
import com.lanronia.pad.biz.home.bean.EditTips;
import com.lanronia.pad.biz.home.bean.InitViewsRequest;
import com.lanronia.pad.biz.home.bean.RequestPaperRsp;
import com.lanronia.pad.biz.home.bean.RoomBean;
import com.lanronia.pad.biz.home.bean.ScenesFeastControlRequest;
import com.lanronia.pad.common.bean.request.RefreshTokenRequest;
import com.lanronia.pad.common.bean.respone.RefreshTokenBean;
import com.lanronia.pad.common.db.table.DeviceInfo;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each method takes a trailing Continuation and returns an Object (the non-null response), which Retrofit treats
 * as a Kotlin suspend function. Call these from a coroutine, and keep the Continuation as the last
 * parameter. Its type argument picks the body type that the BaseResponse wrapper is converted
 * into. Every path begins with "/", so Retrofit resolves it from the host root and drops any path
 * segment of the base URL. The Content-type header is declared on some POST calls but not on
 * submitCloseTip or uploadClientInfo. Adding a new endpoint therefore needs the same header choice
 * made on purpose. getHomeIndex sends columnId as a query parameter; an int can never be absent,
 * so it is always sent.
 */
public interface IHomeApi {

    //首页
    @GET("/bff-app/pad/v1/index")
    @Headers("Content-type:application/json")
    @NotNull
    Object getHomeIndex(@Query("columnId") int columnId, @NotNull Continuation<? super BaseResponse<DeviceRspBean>> continuation);

    //Scenes feast 设备控制
    @Headers("Content-type:application/json")
    @POST("/bff-app/pad/v1/scene-feast/iot-control")
    @NotNull
    Object sendIotControl(@Body @NotNull ScenesFeastControlRequest request, @NotNull Continuation<? super BaseResponse<Object>> continuation);

    //关闭提示
    @POST("/bff-app/pad/v1/index/close-tip")
    @NotNull
    Object submitCloseTip(@Body @NotNull CloseTips closeTips, @NotNull Continuation<? super BaseResponse<Object>> continuation);

    //获取栏目列表
    @GET("/bff-app/pad/v1/index/column-list")
    @NotNull
    Object fetchColumnList(@NotNull Continuation<? super BaseResponse<List<RoomBean>>> continuation);

    //查询编辑提示
    @GET("/bff-app/pad/v1/index/edit-tip")
    @NotNull
    Object getEditTips(@NotNull Continuation<? super BaseResponse<EditTips>> continuation);

    //问卷红点查询接口
    @GET("/bff-app/v1/questionnaire-platform/pad-qa/red-prompt")
    @NotNull
    Object getRedPrompt(@NotNull Continuation<? super BaseResponse<RequestPaperRsp>> continuation);

    //添加设备卡片
    @Headers("Content-type:application/json")
    @POST("/bff-app/pad/v1/index/edit/save-or-update-view")
    @NotNull
    Object saveOrUpdateView(@Body @NotNull DeviceViewRequest request, @NotNull Continuation<? super BaseResponse<Object>> continuation);

    //查询指令列表
    @GET("/bff-app/pad/v1/index/edit/command-list")
    @NotNull
    Object getCommandList(@NotNull Continuation<? super BaseResponse<EditCommand>> continuation);

    //添加堆卡
    @Headers("Content-type:application/json")
    @POST("/bff-app/pad/v1/index/edit/add-stack")
    @NotNull
    Object addStack(@Body @NotNull AddStackRequest request, @NotNull Continuation<? super BaseResponse<AddStackRsp>> continuation);

    //移除卡片
    @Headers("Content-type:application/json")
    @POST("/bff-app/pad/v1/index/edit/remove-view")
    @NotNull
    Object removeView(@Body @NotNull DeleteViewIdRequest request, @NotNull Continuation<? super BaseResponse<Object>> continuation);

    //获取设备列表
    @GET("/bff-app/pad/v1/index/edit/device-list")
    @NotNull
    Object getDeviceList(@NotNull Continuation<? super BaseResponse<List<DeviceInfo>>> continuation);

    //刷新token
    @Headers("Content-type:application/json")
    @POST("/bff-app/pad/v1/account/refresh-token")
    @NotNull
    Object refreshToken(@Body @NotNull RefreshTokenRequest request, @NotNull Continuation<? super BaseResponse<RefreshTokenBean>> continuation);

    //上报客户端信息
    @POST("/bff-app/pad/v1/clients/data")
    @NotNull
    Object uploadClientInfo(@Body @NotNull ClientInfoRequest request, @NotNull Continuation<? super BaseResponse<Object>> continuation);

    //添加一批设备到首页
    @Headers("Content-type:application/json")
    @POST("/bff-app/pad/v1/index/init/views")
    @NotNull
    Object initViews(@Body @NotNull InitViewsRequest request, @NotNull Continuation<? super BaseResponse<Object>> continuation);

    //预览节律指令
    @Headers("Content-type:application/json")
    @POST("/bff-app/pad/v1/circadian-rhythms/commands")
    @NotNull
    Object previewCircadianCommands(@Body @NotNull CommandPreviewRequest commandPreviewRequest, @NotNull Continuation<? super BaseResponse<Object>> continuation);
}
