/*
 * Contract for a message repository in Kotlin's suspend calling convention, where the trailing
 * Continuation receives each result. It resolves a byte list, with an optional UUID and tag, into
 * a ParserAdapter, lists all and pending GMessages, and syncs with an IShareRepo.
 */
package com.lanronia.pad.common.skubusiness.repo;

import com.lanronia.ctlchannel.message.GMessage;
import com.lanronia.ctlchannel.message.ParserAdapter;

import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ISkuRepo {
    @Nullable
    public Object queryMessage(@NotNull List<Byte> bytes, @Nullable UUID uuid, @Nullable String tag,@NotNull Continuation<? super ParserAdapter<?>> $completion);

    @Nullable
    public Object getMessages(@NotNull Continuation<? super List<GMessage<?>>> $completion);

    @Nullable
    public Object syncShare(@NotNull IShareRepo repo,@NotNull Continuation<? super Unit> $completion);

    @Nullable
    public Object getPendingMessages(@NotNull Continuation<? super List<GMessage<?>>> $completion);
}
