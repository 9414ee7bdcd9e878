/*
 * Callback given each new ConnectStatus, registered through IClientProxy.addStatusListener.
 */
package com.lanronia.ctlchannel.core;

import org.jetbrains.annotations.NotNull;

public interface StatusChange {
    public void onStatusChanged(@NotNull ConnectStatus connectStatus);
}
