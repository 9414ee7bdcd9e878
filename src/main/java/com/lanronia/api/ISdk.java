/*
 * An IPriority that adds one initialization step taking an Android Context.
 */
package com.lanronia.api;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface ISdk extends IPriority {
    void init(@NotNull Context context);
}
