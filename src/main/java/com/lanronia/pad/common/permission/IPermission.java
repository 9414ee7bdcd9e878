/*
 * Each implementation handles its request and accepts a following permission to link.
 */
package com.lanronia.pad.common.permission;

import org.jetbrains.annotations.NotNull;

public interface IPermission {
    public void handleRequest();
    public void setNextPermission(@NotNull IPermission permission);
}
