/*
 * Mutable holder of speed settings: a count, a default, a type, and a minimum and maximum. Each is
 * read and written through plain getters and setters with no validation, so nothing stops the
 * minimum from exceeding the maximum.
 */
package com.lanronia.pad.biz.device.ui.viewMode;

import androidx.annotation.Keep;

@Keep
public final class ScenesSpeedMode {
    private int count = 4;


    private int defaultVal = 1;


    private int type = 1;


    /**
     * Both start at 0, unlike the other fields, which start at nonzero defaults.
     */
    private int minVal;
    private int maxVal;

    public final int getCount() {
        return this.count;
    }

    public final int getDefaultVal() {
        return this.defaultVal;
    }

    public final int getMaxVal() {
        return this.maxVal;
    }

    public final int getMinVal() {
        return this.minVal;
    }

    public final int getType() {
        return this.type;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setDefaultVal(int defaultVal) {
        this.defaultVal = defaultVal;
    }

    public final void setMaxVal(int maxVal) {
        this.maxVal = maxVal;
    }

    public final void setMinVal(int minVal) {
        this.minVal = minVal;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
