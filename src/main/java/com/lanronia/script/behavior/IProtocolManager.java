/*
 * Defines how script-built commands are sent with a package priority, and how named script methods
 * are invoked, each as a Kotlin suspend call that resumes with a Result of String.
 */
package com.lanronia.script.behavior;

import com.lanronia.script.bean.BaseCmdRequest;
import com.lanronia.script.bean.DeviceObj;
import com.lanronia.script.constant.JsPkgPriority;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IProtocolManager {

    /**
     * The Result can hold either the String reply or a failure, so callers must check which before
     * using the value.
     */
    @Nullable
    Object sendCommandForResult(@NotNull BaseCmdRequest<?> obj,
                                @NotNull JsPkgPriority jsPkgPriority,
                                @NotNull Continuation<? super Result<String>> cont);

    @Nullable
    Object sendCommand(@NotNull BaseCmdRequest<?> obj,
                       @NotNull JsPkgPriority jsPkgPriority,
                       @NotNull Continuation<? super Result<String>> cont);

    /**
     * deviceObj is nullable, so implementations must accept calls that name no device.
     */
    @Nullable
    Object invokeJsMethod(@NotNull String str,
                          @Nullable DeviceObj deviceObj,
                          @NotNull Continuation<? super Result<String>> cont);

}
