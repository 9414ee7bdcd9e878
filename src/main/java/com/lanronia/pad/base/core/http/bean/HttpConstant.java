/*
 * Holds shared HTTP status codes and the string constants used to pick a server environment. All
 * of them are compile-time constants that callers read directly, with no setup.
 */
package com.lanronia.pad.base.core.http.bean;

import org.jetbrains.annotations.NotNull;

public final class HttpConstant {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_UNAUTHORIZED = 401;
    public static final int CODE_GONE = 410;
    public static final int CODE_CONFLICT = 409;
    public static final int CODE_LIMIT_EXCEEDED = 420;

    @NotNull
    public final static String ENVIRONMENT_KEY = "environment_key";

    @NotNull
    public final static String DEV_ENVIRONMENT = "dev_environment";

    @NotNull
    public final static String PDA_ENVIRONMENT = "pda_environment";

    @NotNull
    public final static String PRE_ENVIRONMENT = "pre_environment";

    @NotNull
    public final static String PROD_ENVIRONMENT = "prod_environment";

    @NotNull
    public final static String ENVIRONMENT_NAME = "environment_name";

    /**
     * The implicit public constructor still allows other instances, and INSTANCE is just one
     * shared object that holds no state.
     */
    @NotNull
    public static final HttpConstant INSTANCE = new HttpConstant();


}
