/*
 * Lists storage key strings for user info, login email, unique ID, edit tips and scene data, with
 * one shared INSTANCE.
 */
package com.lanronia.pad.common.constant;

import org.jetbrains.annotations.NotNull;

public final class StorageKey {

    public static final String userInfoKey = "user_info";
    public static final String loginEmailKey = "login_email";
    public static final String uniqueIdKey = "unique_id";
    public static final String editTipsKey = "edit_tips";
    /**
     * A prefix, not a complete key: a full key is this text with a suffix added.
     */
    public static final String scenesParamsKeyPrefix = "scenes_params_";
    public static final String scenesSpeedIndexKey = "scenes_speed_index";
    @NotNull
    public static final StorageKey INSTANCE = new StorageKey();
}
