/*
 * Carries one integer sort type, 0 until set, through a plain getter and setter.
 */
package com.lanronia.pad.biz.device.bean.request;

public final class DiyOrderBean {
    private int sortType;

    public final int getSortType() {
        return sortType;
    }

    public final void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
