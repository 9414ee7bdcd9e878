/*
 * ARouter service exposing the device list as a CopyOnWriteArrayList, which callers can iterate
 * while other threads change it.
 */
package com.lanronia.pad.common.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanronia.pad.common.db.table.DeviceInfo;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public interface IDeviceInfoHelperProvider extends IProvider {
    @NotNull
    CopyOnWriteArrayList<DeviceInfo> getDeviceInfoList();
}
