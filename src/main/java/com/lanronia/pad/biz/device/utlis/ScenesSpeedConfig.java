/*
 * Shared singleton that reports whether an int is a special value; only -1 counts.
 */
package com.lanronia.pad.biz.device.utlis;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

public final class ScenesSpeedConfig {

    @NotNull
    public final static ScenesSpeedConfig instance = new ScenesSpeedConfig();


    /**
     * 是否属于特殊值
     */
    public final boolean isSpecialValue(int value) {
        // The array is rebuilt and the value boxed on every call.
        Object[] specialVal = new Integer[]{-1};
        return ArraysKt.contains(specialVal, value);
    }



}
