/*
 * Contract for a small key-value store where each value is addressed by two strings, what and
 * skuName: ints, booleans and BindDevice objects, whose getter may return null. Counters are kept
 * per skuName and scene, and entries can be removed or cleared by key type and key.
 */
package com.lanronia.pad.common.utils;

import com.lanronia.pad.common.bean.BindDevice;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ITempKV {
    public int getInt(@NotNull String what, @NotNull String skuName);

    public boolean getBoolean(@NotNull String what, @NotNull String skuName);

    @Nullable
    public BindDevice getBindDevice(@NotNull String what, @NotNull String skuName);

    public void putInt(@NotNull String what, @NotNull String skuName, int code);

    public void putBoolean(@NotNull String what, @NotNull String skuName, boolean code);

    public void putBindDevice(@NotNull String what, @NotNull String skuName, @NotNull BindDevice bindDevice);

    public int getCounter(@NotNull String skuName, @NotNull String scene);

    public void remove(@NotNull String keyType, @NotNull String scene);

    public void putCounter(@NotNull String skuName, @NotNull String key, int count);

    public void clear(@NotNull String keyType, @NotNull String key);
}
