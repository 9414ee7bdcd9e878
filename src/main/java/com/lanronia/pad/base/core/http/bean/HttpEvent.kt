package com.lanronia.pad.base.core.http.bean

/**
 * Carries a status code; the companion holds the codes for a password change and an expired
 * token.
 */
class HttpEvent(var code: Int) {
    companion object {
        /**
         * The password was changed elsewhere (HTTP 409).
         */
        const val PASSWORD_CHANGED = 201

        /**
         * The token has expired (HTTP 401).
         */
        const val TOKEN_EXPIRED = 202
    }
}
