/*
 * An ArrayList of SpeedInfoConfig whose Object-typed lookups and removals first check the
 * argument's type, then forward to typed overloads that call the ArrayList versions.
 */
package com.lanronia.pad.biz.device.bean.response;

import java.util.ArrayList;

public final class SpeedInfoList extends ArrayList<SpeedInfoConfig> {

    public int getSize() {
        return super.size();
    }

    @Override
    public final int size() {
        return getSize();
    }

    public boolean contains(SpeedInfoConfig speedInfoConfig) {
        return super.contains(speedInfoConfig);
    }

    /**
     * Any argument that is not a SpeedInfoConfig, null included, gives false without scanning, so
     * contains(null) is false even if the list holds a null element.
     */
    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof SpeedInfoConfig)
            return contains((SpeedInfoConfig) obj);
        return false;
    }

    public int indexOf(SpeedInfoConfig speedInfoConfig) {
        return super.indexOf(speedInfoConfig);
    }

    /**
     * Uses the same type check as contains: a foreign type or null gives -1.
     */
    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof SpeedInfoConfig)
            return indexOf((SpeedInfoConfig) obj);
        return -1;
    }

    public int lastIndexOf(SpeedInfoConfig speedInfoConfig) {
        return super.lastIndexOf(speedInfoConfig);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof SpeedInfoConfig)
            return lastIndexOf((SpeedInfoConfig) obj);
        return -1;
    }

    public boolean remove(SpeedInfoConfig speedInfoConfig) {
        return super.remove(speedInfoConfig);
    }

    @Override
    public final boolean remove(Object obj) {
        return obj instanceof SpeedInfoConfig
                ? remove((SpeedInfoConfig) obj) : false;
    }

    /**
     * Removes by position through ArrayList.remove(int) and returns the removed element. An index
     * outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public SpeedInfoConfig removeAt(int i) {
        return super.remove(i);
    }

    public final SpeedInfoConfig removeByIndex(int i) {
        return removeAt(i);
    }
}
