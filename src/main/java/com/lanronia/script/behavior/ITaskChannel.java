package com.lanronia.script.behavior;

import com.lanronia.script.TransTaskChannel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every method takes a Continuation, so Kotlin callers invoke these as suspend functions.
 */
public interface ITaskChannel {
    @Nullable
    Object submitTask(@NotNull TransTaskChannel.JsTask task, @NotNull Continuation<? super Unit> cont);

    /**
     * The handler receives each JsTask and may itself suspend.
     */
    @Nullable
    Object runTaskLoop(@NotNull Function2<? super TransTaskChannel.JsTask, ? super Continuation<? super Unit>, ? extends Object> task,
                       @NotNull Continuation<? super Unit> cont);

    @Nullable
    Object setRunning(boolean running,
                      @NotNull Continuation<? super Unit> cont);
}
