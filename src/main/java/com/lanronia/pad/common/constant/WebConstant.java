/*
 * Builds full web page addresses by joining a base URL to a fixed page path. getBaseUrl reads a
 * system property on every call and falls back to prodBaseUrl when the property is unset. Each
 * getter joins that base and its own path at call time, so a changed property shows up in every
 * later result.
 */
package com.lanronia.pad.common.constant;

import org.jetbrains.annotations.NotNull;

public final class WebConstant {

    public static final String devBaseUrl = "https://dev-app-hd.example";
    public static final String preBaseUrl = "https://pre-app-hd.example";
    public static final String prodBaseUrl = "https://app-hd.example";
    public static final String pdaBaseUrl = "https://pda-app-hd.example";

    /**
     * @return the current baseUrl: the setting for the web pages' base URL (system property
     * lanronia.web.baseUrl, without a trailing "/"); unset, the real host
     */
    public String getBaseUrl() {
        return System.getProperty("lanronia.web.baseUrl", prodBaseUrl);
    }

    public static final String userAgreementPath = "/common/user-agreement";
    public static final String privacyPolicyPath = "/common/privacy-policy";
    public static final String qrPath = "/common/qr";
    public static final String supportListPath = "/common/support-list";
    /**
     * Ends with an open query parameter, so getFeedbackUrl returns an incomplete address until the
     * caller adds an ID. With base B it gives B + "/community/feedback?feedbackId=", and a caller
     * then appends a value such as "42".
     */
    public static final String feedbackPath = "/community/feedback?feedbackId=";
    @NotNull
    public static final WebConstant INSTANCE = new WebConstant();

    /**
     * Adds no slash between the parts; each path begins with "/", so the base must not end with
     * one.
     */
    public String getUserAgreementUrl() {
        return getBaseUrl() + userAgreementPath;
    }

    public String getPrivacyPolicyUrl() {
        return getBaseUrl() + privacyPolicyPath;
    }

    public String getQrUrl() {
        return getBaseUrl() + qrPath;
    }

    public String getSupportListUrl() {
        return getBaseUrl() + supportListPath;
    }

    public String getFeedbackUrl() {
        return getBaseUrl() + feedbackPath;
    }
}
