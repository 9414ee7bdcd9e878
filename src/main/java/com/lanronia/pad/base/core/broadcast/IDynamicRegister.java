/*
 * Contract for objects that register and later unregister themselves against an Android Context.
 */
package com.lanronia.pad.base.core.broadcast;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface IDynamicRegister {
    void register(@NotNull Context context);

    void unregister(@NotNull Context context);
}
