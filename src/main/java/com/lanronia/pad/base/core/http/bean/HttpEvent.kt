package com.lanronia.pad.base.core.http.bean

/**
 * Carries a status code; the companion holds the HTTP 201 and 202 values.
 */
class HttpEvent(var code: Int) {
    companion object {
        /**
         * HTTP 201: the request succeeded and created a resource.
         */
        const val CREATED_CODE = 201

        /**
         * 接受请求，但是未处理  202
         */
        const val ACCEPTED_CODE = 202
    }
}
