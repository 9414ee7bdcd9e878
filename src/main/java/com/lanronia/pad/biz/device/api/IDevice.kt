/*
 * Declares the Retrofit endpoints the pad uses for device configuration, scenes and DIY effects,
 * each a suspend function returning a BaseResponse wrapper. Callers get an implementation from
 * getDeviceServer, so every request goes through that one shared service instance. Each path has a
 * leading slash, so Retrofit resolves it against the host root of the base URL and drops any path
 * segment the base URL carries.
 */
package com.lanronia.pad.biz.device.api

import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.biz.device.bean.request.DiyOrderBean
import com.lanronia.pad.biz.device.bean.request.GetCustomDiyRequest
import com.lanronia.pad.biz.device.bean.request.GetDiyGroupRequest
import com.lanronia.pad.biz.device.bean.request.RequestDiyEffectStr
import com.lanronia.pad.biz.device.bean.request.ResponseDiyEffectStr
import com.lanronia.pad.biz.device.bean.request.SceneSpeedRequest
import com.lanronia.pad.biz.device.bean.response.AppliancesSubDeviceResponse
import com.lanronia.pad.biz.device.bean.response.DiyCategory
import com.lanronia.pad.biz.device.bean.response.DiyResponse
import com.lanronia.pad.biz.device.bean.response.SceneRelateResponse
import com.lanronia.pad.biz.device.bean.response.SceneResponse
import com.lanronia.pad.common.bean.respone.SkuConfigResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IDevice {
    /**
     * Kotlin callers that omit configVersion still send configVersion=0 as a query parameter,
     * because Kotlin fills in the default before Retrofit sees the call.
     */
    @GET("/bff-app/pad/v1/sku-config")
    suspend fun getSkuConfig(
        @Query("sku") sku: String,
        @Query("device") device: String,
        @Query("goodsType") goodsType: Int,
        @Query("configVersion") configVersion: Int = 0
    ): BaseResponse<SkuConfigResponse>

    @GET("/bff-app/pad/v1/device/sub-support")
    suspend fun getSubSupport(
        @Query("sku") sku: String,
        @Query("device") device: String
    ): BaseResponse<AppliancesSubDeviceResponse>

    @POST("/bff-app/v1/scene/speed")
    suspend fun setSceneSpeed(
        @Body request: SceneSpeedRequest
    ): BaseResponse<Any>

    @GET("/bff-app/v1/scene-relate-details")
    suspend fun getSceneRelateDetails(
        @Query("sku") sku: String,
        @Query("device") device: String
    ): BaseResponse<SceneRelateResponse>

    @GET("/bff-app/pad/v1/scenes")
    suspend fun getScenes(
        @Query("sku") sku: String,
        @Query("goodsType") goodsType: Int,
        @Query("device") device: String
    ): BaseResponse<SceneResponse>

    /**
     * Fetches a page of DIY entries by POST, so the paging and filter fields travel in the
     * serialized request body rather than as query parameters.
     */
    @POST("/bff-app/pad/v1/diys/groups-diys/pages")
    suspend fun getCustomDiy(
        @Body request: GetCustomDiyRequest
    ): BaseResponse<DiyCategory>

    /**
     * Shares its path with getDiyOrder: this POST uploads a DiyOrderBean and the GET reads one
     * back, so both sides use the same body shape.
     */
    @POST("/bff-app/v1/diy/order")
    suspend fun postDiyOrder(
        @Body request: DiyOrderBean
    ): BaseResponse<Any>

    @GET("/bff-app/v1/diy/order")
    suspend fun getDiyOrder(): BaseResponse<DiyOrderBean>

    @POST("/bff-app/pad/v1/diys/groups-diys")
    suspend fun getDiyGroups(
        @Body request: GetDiyGroupRequest
    ): BaseResponse<DiyResponse>

    @POST("/bff-app/v1/diy/effect-strs")
    suspend fun getDiyEffectStrs(
        @Body request: RequestDiyEffectStr
    ): BaseResponse<ResponseDiyEffectStr>
}
