/*
 * Declares one suspending Retrofit POST that sends a PtUrlDataInfo as a JSON body to the
 * msg-channels path, with a msgId query parameter, and receives a BaseResponse wrapping a PtUrl.
 * The paths are constants so the annotations can reference them.
 */
package com.lanronia.script.api

import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.script.bean.PtUrlDataInfo
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface PtUrlService {
    companion object {
        const val msgChannelsPath = "/bff-app/v1/msg-channels"
        const val bigCommandsPath = "/bff-app/v1/device/big-commands"
    }

    // msgId defaults to a timestamp built from milliseconds and the sub-millisecond part of nanoTime
    @Headers("Content-Type:application/json")
    @POST(msgChannelsPath)
    suspend fun sendBigData(@Body info: PtUrlDataInfo, @Query("msgId") msgId: String = (System.currentTimeMillis() * 1000000L + System.nanoTime() % 1000000L).toString()): BaseResponse<PtUrl>
}
