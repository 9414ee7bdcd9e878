/*
 * Enumerates the two channel kinds, ble and iot.
 */
package com.lanronia.script.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ChannelType {
    ble,
    iot;

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries<ChannelType> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ChannelType> getEntries() {
        return ENTRIES;
    }
}
