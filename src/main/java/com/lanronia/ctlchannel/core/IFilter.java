/*
 * A single test that accepts or rejects a payload by its service and characteristic UUIDs and its
 * bytes.
 */
package com.lanronia.ctlchannel.core;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public interface IFilter {

    public abstract boolean accept(@NotNull UUID serviceUuid, @NotNull UUID characteristicUuid,
                                   @NotNull byte[] bytes);
}
