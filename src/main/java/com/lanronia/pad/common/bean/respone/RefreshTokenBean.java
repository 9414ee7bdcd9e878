/*
 * Mutable holder for a token, a refresh token, an account id and a token expire cycle. The
 * constructor sets the defaults, and every setter accepts null, so each getter may return null.
 */
package com.lanronia.pad.common.bean.respone;

import org.jetbrains.annotations.Nullable;

public final class RefreshTokenBean {
    @Nullable
    private String token;
    @Nullable
    private String refreshToken;
    @Nullable
    private Integer accountId;
    @Nullable
    private Integer tokenExpireCycle;

    public RefreshTokenBean() {
        this.token = "";
        this.refreshToken = "";
        this.accountId = 0;
        // Defaults differ by field: both strings start empty, accountId starts at 0 and
        // tokenExpireCycle starts at -1, so a caller testing for unset values must check each
        // field's own default as well as null.
        this.tokenExpireCycle = -1;
    }

    @Nullable
    public final Integer getAccountId() {
        return this.accountId;
    }

    @Nullable
    public final String getRefreshToken() {
        return this.refreshToken;
    }

    @Nullable
    public final String getToken() {
        return this.token;
    }

    @Nullable
    public final Integer getTokenExpireCycle() {
        return this.tokenExpireCycle;
    }

    public final void setAccountId(@Nullable Integer accountId) {
        this.accountId = accountId;
    }

    public final void setRefreshToken(@Nullable String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public final void setToken(@Nullable String token) {
        this.token = token;
    }

    public final void setTokenExpireCycle(@Nullable Integer tokenExpireCycle) {
        this.tokenExpireCycle = tokenExpireCycle;
    }
}
