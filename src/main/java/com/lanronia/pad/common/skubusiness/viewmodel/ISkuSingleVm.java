/*
 * Contract for a view model that is set up with init, torn down with the suspending release, and
 * sends GMessages; callers get a Boolean and the ApiResponse through the optional callback and can
 * poll connection and loading state.
 */
package com.lanronia.pad.common.skubusiness.viewmodel;

import com.lanronia.ctlchannel.message.GMessage;
import com.lanronia.ctlchannel.resp.ApiResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ISkuSingleVm {
    public void init();

    @Nullable
    public Object release(@NotNull kotlin.coroutines.Continuation<? super Unit> $completion);

    public <T> void sendMessage(@NotNull GMessage<T> msg, boolean force, @Nullable Function2<? super Boolean, ? super ApiResponse<T>, Unit> callback);

    public boolean isConnected();

    public boolean isLoading();
}
