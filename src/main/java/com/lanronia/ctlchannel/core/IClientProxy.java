/*
 * A client connection whose type parameter, bounded by ProxyType, tags the kind of link.
 * Connection state can be read once through getConnectStatus, observed as a StateFlow, or pushed
 * to StatusChange listeners. The Continuation methods suspend: they send a GMessage, or raw bytes
 * with optional service and characteristic UUIDs, each yielding a Boolean, and they close, release
 * or disconnect the link.
 */
package com.lanronia.ctlchannel.core;

import com.lanronia.ctlchannel.message.GMessage;

import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IClientProxy<T extends ProxyType> {
    @NotNull
    ConnectStatus getConnectStatus();

    @NotNull
    StateFlow<ConnectStatus> getConnectStatusFlow();

    @Nullable
    Object disConnect(boolean isConnected, boolean isFull, boolean isImmediate, @NotNull Continuation<? super Unit> continuation) ;

    void addStatusListener(@NotNull StatusChange statusChange);

    boolean isConnected();

    @Nullable
    public Object close(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    public Object sendMessage(@NotNull GMessage<?> bgMsg, @NotNull Continuation<? super Boolean> continuation);

    @Nullable
    public Object sendBytes(@NotNull byte[] bytes, @Nullable UUID serviceUuid, @Nullable UUID characteristicUuid, @NotNull Continuation<? super Boolean> continuation) ;

    /**
     * connectDev() is plain, while release() suspends.
     */
    public void connectDev();

    @Nullable
    public Object release(@NotNull Continuation<? super Unit> continuation) ;
}
