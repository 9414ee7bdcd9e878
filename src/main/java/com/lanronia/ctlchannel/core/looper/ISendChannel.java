package com.lanronia.ctlchannel.core.looper;

import com.lanronia.ctlchannel.message.GMessage;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Kotlin suspend functions as seen from Java: each takes a trailing Continuation and returns
 * Object, either the result or a suspension marker.
 */
public interface ISendChannel {
    /**
     * Hands every GMessage to a suspending handler.
     */
    @Nullable
    Object collect(@NotNull Function2<? super GMessage<?>, ? super Continuation<? super Unit>, ? extends Object> function2,
                   @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object send(@NotNull GMessage<?> data, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object setPaused(boolean paused, @NotNull Continuation<? super Unit> continuation);
}
