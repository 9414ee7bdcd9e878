/*
 * Declares a check that takes a Context and reports a Boolean through a callback instead of
 * returning it.
 */
package com.lanronia.api;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface ILogOp {
    void checkLogEnabled(@NotNull Context context, @NotNull Function1<? super Boolean, Unit> result);
}
