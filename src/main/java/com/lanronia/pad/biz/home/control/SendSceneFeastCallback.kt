/*
 * Sends a feast control request on the IO dispatcher, then passes the response and the request's
 * feast id to the callback.
 */
package com.lanronia.pad.biz.home.control

import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.biz.home.bean.ScenesFeastControlRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendSceneFeastCallback(
    request: ScenesFeastControlRequest,
    callResp: (resp: BaseResponse<Any>, feastId: Int) -> Unit
) {
    val resp = withContext(Dispatchers.IO) {
        sendSceneFeastRequest(request)
    }
    // Runs in the caller's coroutine context, not on IO.
    callResp.invoke(resp, request.feastId)
}
