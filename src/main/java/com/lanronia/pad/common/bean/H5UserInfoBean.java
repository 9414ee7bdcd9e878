/*
 * Mutable holder for account and client context: email, client, account id, token, language,
 * timezone, country, app version and a savvyUser flag. The getters are typed nullable because
 * every string setter accepts null.
 */
package com.lanronia.pad.common.bean;

import org.jetbrains.annotations.Nullable;

public final class H5UserInfoBean {
    @Nullable
    private String accountEmail;
    @Nullable
    private String client;
    @Nullable
    private String accountId;
    @Nullable
    private String accountToken;
    @Nullable
    private String language;
    @Nullable
    private String timezone;
    @Nullable
    private String country;
    @Nullable
    private String appVersion;
    /**
     * Defaults to false and is set only through setSavvyUser.
     */
    private boolean savvyUser;

    /**
     * Every string starts as an empty string rather than null, so a fresh instance returns
     * non-null values. A getter returns null only after the matching setter has been called with
     * null.
     */
    public H5UserInfoBean() {
        this.accountEmail = "";
        this.client = "";
        this.accountId = "";
        this.accountToken = "";
        this.language = "";
        this.timezone = "";
        this.country = "";
        this.appVersion = "";
    }

    @Nullable
    public final String getAccountEmail() {
        return this.accountEmail;
    }

    @Nullable
    public final String getAccountId() {
        return this.accountId;
    }

    @Nullable
    public final String getAccountToken() {
        return this.accountToken;
    }

    @Nullable
    public final String getAppVersion() {
        return this.appVersion;
    }

    @Nullable
    public final String getClient() {
        return this.client;
    }

    @Nullable
    public final String getCountry() {
        return this.country;
    }

    @Nullable
    public final String getLanguage() {
        return this.language;
    }

    public final boolean getSavvyUser() {
        return this.savvyUser;
    }

    @Nullable
    public final String getTimezone() {
        return this.timezone;
    }

    public final void setAccountEmail(@Nullable String accountEmail) {
        this.accountEmail = accountEmail;
    }

    public final void setAccountId(@Nullable String accountId) {
        this.accountId = accountId;
    }

    public final void setAccountToken(@Nullable String accountToken) {
        this.accountToken = accountToken;
    }

    public final void setAppVersion(@Nullable String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setClient(@Nullable String client) {
        this.client = client;
    }

    public final void setCountry(@Nullable String country) {
        this.country = country;
    }

    public final void setLanguage(@Nullable String language) {
        this.language = language;
    }

    public final void setSavvyUser(boolean savvyUser) {
        this.savvyUser = savvyUser;
    }

    public final void setTimezone(@Nullable String timezone) {
        this.timezone = timezone;
    }
}
