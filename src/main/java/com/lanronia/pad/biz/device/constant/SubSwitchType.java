/*
 * Lists six sub-switch kinds, each with an integer code from 1 to 6, and caches them once as
 * Kotlin EnumEntries.
 */
package com.lanronia.pad.biz.device.constant;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@Keep
public enum SubSwitchType {
    PEDESTAL(1),
    LAMP_STANDS(2),
    ONLY_LIGHT(3),
    LEFT_LAMP(4),
    RIGHT_LAMP(5),
    TV_BACK(6);


    private static final EnumEntries<SubSwitchType> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SubSwitchType> getEntries() {
        return ENTRIES;
    }

    private int value;

    SubSwitchType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Enum constants are single shared instances, so changing a code here changes it everywhere
     * for the rest of the process.
     */
    public final void setValue(int value) {
        this.value = value;
    }
}
