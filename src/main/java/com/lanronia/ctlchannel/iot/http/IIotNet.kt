/*
 * Retrofit endpoints that the IoT setup reads from the backend: the account's IoT info, a device
 * topic fetched by posting a request body, and the IoT key, each wrapped in BaseResponse.
 */
package com.lanronia.ctlchannel.iot.http

import com.lanronia.pad.base.core.http.reponse.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface IIotNet {

    /**
     * Suspend-style Retrofit calls: call them from a coroutine.
     */
    @GET("/bff-app/pad/v1/account/iot")
    suspend fun getIotInfo(): BaseResponse<IotResponse>

    @POST("/bff-app/pad/v1/extra/device-topic")
    suspend fun postDeviceTopic(@Body request: DeviceTopicRequest?): BaseResponse<DeviceTopicResponse>

    @GET("/bff-app/pad/v1/extra/iot-key")
    suspend fun getIotKey(): BaseResponse<IotCertificateResponse>
}
