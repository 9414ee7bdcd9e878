package com.lanronia.pad.common.skubusiness.chain;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 	The Interceptor of chain
 */
public interface Interceptor {

    /**
     * @param interceptChain 当前的拦截链
     */
    @Nullable
    public Object intercept(@NotNull InterceptChain interceptChain ,@NotNull Continuation<? super Unit> $completion);
}
