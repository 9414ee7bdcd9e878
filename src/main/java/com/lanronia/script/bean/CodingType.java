/*
 * Enumerates the two coding directions, encode and decode.
 */
package com.lanronia.script.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CodingType {
    encode,
    decode;

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries<CodingType> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CodingType> getEntries() {
        return ENTRIES;
    }
}
