/*
 * Enumerates the two script actions, write and read.
 */
package com.lanronia.script.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ScriptAction {
    write,
    read;

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries<ScriptAction> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ScriptAction> getEntries() {
        return ENTRIES;
    }
}
