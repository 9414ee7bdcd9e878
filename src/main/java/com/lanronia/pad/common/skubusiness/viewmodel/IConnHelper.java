/*
 * Connection lifecycle contract with connect, disconnect and reconnect, each taking a Continuation
 * that is completed with Unit.
 */
package com.lanronia.pad.common.skubusiness.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IConnHelper {
    @Nullable
    public Object connect(@NotNull Continuation<? super Unit> $completion);

    @Nullable
    public Object disconnect(@NotNull Continuation<? super Unit> $completion);

    @Nullable
    public Object reconnect(@NotNull Continuation<? super Unit> $completion);
}
