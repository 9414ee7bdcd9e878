/*
 * Exposes the home module's device list to other modules through the provider interface,
 * registered under a router path so callers can look it up without depending on this class. Every
 * list request is forwarded to the shared DeviceInfoHelper instance.
 */
package com.lanronia.pad.biz.home.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanronia.pad.common.db.table.DeviceInfo;
import com.lanronia.pad.common.provider.IDeviceInfoHelperProvider;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/home/get_device_info")
public final class DeviceInfoHelperProvideImpl implements IDeviceInfoHelperProvider {
    /**
     * Returns whatever list the helper singleton returns. A CopyOnWriteArrayList gives iterators a
     * snapshot, so callers can iterate while others modify it without
     * ConcurrentModificationException.
     */
    @Override
    public @NotNull CopyOnWriteArrayList<DeviceInfo> getDeviceInfoList() {
        return DeviceInfoHelper.INSTANCE.getDeviceInfoList();
    }

    /**
     * The provider needs no setup, so the context is ignored and may be null.
     */
    @Override
    public void init(@Nullable Context context) {

    }
}
