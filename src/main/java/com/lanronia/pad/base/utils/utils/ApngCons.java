/*
 * Holds two PNG file-name constants and a shared INSTANCE, with no methods or other state.
 */
package com.lanronia.pad.base.utils.utils;

import org.jetbrains.annotations.NotNull;

public final class ApngCons {

    @NotNull
    public static final ApngCons INSTANCE = new ApngCons();

    @NotNull
    public static final String PAD_LINK_FILE = "pad_link.png";

    @NotNull
    public static final String PAD_LOADING_FILE = "pad_loading.png";
}
