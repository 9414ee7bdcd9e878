/*
 * Gathers the string names of nine bridge methods, from "getUserInfo" to "changeUploadMedia", and
 * four small int codes in one holder with a shared INSTANCE.
 */
package com.lanronia.pad.common.constant;

import org.jetbrains.annotations.NotNull;

public final class JsConstant {

    public static final String getUserInfoMethod = "getUserInfo";
    public static final String linkBrowserMethod = "linkBrowser";
    public static final String closePageMethod = "closePage";
    public static final String notifyFromAppMethod = "notifyFromApp";
    public static final String keybackMethod = "keyback";
    public static final String updateAppTitleMethod = "updateAppTitle";
    public static final String callForPlayVideoMethod = "callForPlayVideo";
    public static final String applyToUploadMediaMethod = "applyToUploadMedia";
    public static final String changeUploadMediaMethod = "changeUploadMedia";
    /**
     * Four consecutive codes from 0 to 3, each named after its own value; this class does not link
     * any of them to one of the method names above.
     */
    public static final int typeZero = 0;
    public static final int typeOne = 1;
    public static final int typeTwo = 2;
    public static final int typeThree = 3;
    @NotNull
    public static final JsConstant INSTANCE = new JsConstant();
}
