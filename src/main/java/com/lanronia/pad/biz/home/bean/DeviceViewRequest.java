/*
 * Wraps a list of DeviceViewBean cards with columnId and editVersion as the body that
 * IHomeApi.saveOrUpdateView posts; all three fields start null and change only through their
 * setters.
 */
package com.lanronia.pad.biz.home.bean;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class DeviceViewRequest {

    @Nullable
    private Integer columnId;

    @Nullable
    private List<DeviceViewBean> deviceViewList;

    @Nullable
    private Integer editVersion;

    @Nullable
    public final Integer getColumnId() {
        return columnId;
    }

    @Nullable
    public final List<DeviceViewBean> getDeviceViewList() {
        return deviceViewList;
    }

    @Nullable
    public final Integer getEditVersion() {
        return editVersion;
    }

    public final void setColumnId(@Nullable Integer columnId) {
        this.columnId = columnId;
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list show through
     * getDeviceViewList.
     */
    public final void setDeviceViewList(@Nullable List<DeviceViewBean> list) {
        deviceViewList = list;
    }

    public final void setEditVersion(@Nullable Integer editVersion) {
        this.editVersion = editVersion;
    }
}
