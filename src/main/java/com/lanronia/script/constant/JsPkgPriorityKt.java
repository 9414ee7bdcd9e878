/*
 * Holds the COMMON priority name as a shared string constant.
 */
package com.lanronia.script.constant;

import org.jetbrains.annotations.NotNull;

public final class JsPkgPriorityKt {
    @NotNull
    public static final String COMMON_PRIORITY = "COMMON";
}
