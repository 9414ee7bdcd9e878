/*
 * Gathers four string key names, such as "ENVIRONMENT" and "scenes_speed", in one class with a
 * shared INSTANCE, so callers use the same literal.
 */
package com.lanronia.pad.common.constant;

import org.jetbrains.annotations.NotNull;

public final class DataStoreName {

    public static final String environmentKey = "ENVIRONMENT";
    public static final String scenesKey = "scenes";
    public static final String diyBigStrKey = "DIY_BIG_STR";
    public static final String scenesSpeedKey = "scenes_speed";
    @NotNull
    public static final DataStoreName INSTANCE = new DataStoreName();
}
