/*
 * Room access to the DeviceInfo table: full reads, lookups by sku and device, replacing inserts,
 * deletes and column-level updates keyed on that pair. Methods that take a Continuation are the
 * Java form of Kotlin suspend functions, and the others block the calling thread.
 */
package com.lanronia.pad.common.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanronia.pad.common.bean.ExtInfo;
import com.lanronia.pad.common.db.table.DeviceInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface DeviceDao {
    @NotNull
    @Query("SELECT * FROM DeviceInfo")
    List<DeviceInfo> getAll();


    /**
     * Keeps rows whose skuType differs from the argument, and the list arrives through the
     * continuation.
     */
    @Nullable
    @Query("select * from DeviceInfo where skuType != :skuType")
    Object getDevicesExcludingSkuType(int skuType, @NotNull Continuation<? super List<DeviceInfo>> continuation);

    /**
     * Null when no row has this device and sku; if several match, Room returns the first.
     */
    @Nullable
    @Query("select * from DeviceInfo where device = :device and sku= :sku")
    DeviceInfo getDevice(@NotNull String device, @NotNull String sku);

    @NotNull
    @Query("select * from DeviceInfo where skuType = :skuType")
    List<DeviceInfo> getDevicesBySkuType(int skuType);


    /**
     * REPLACE deletes a row that clashes on a key and inserts the new one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull DeviceInfo user);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(@NotNull List<DeviceInfo> deviceInfoList);

    /**
     * Room matches the row by the entity's primary key, and a missing row is not an error.
     */
    @Nullable
    @Delete
    Object deleteDevice(@NotNull DeviceInfo device, @NotNull Continuation<? super Unit> continuation);

    @Query("DELETE FROM DeviceInfo")
    void clear();

    /**
     * An update that matches no sku and device pair changes nothing and reports nothing.
     */
    @Query("UPDATE DeviceInfo SET bleOnline= :bleOnline, bleOnlineTimestamp= :timestamp, switchState= :switchState,brightness= :brightness WHERE sku = :sku AND device= :device")
    void updateBleOnlineAndBrightness(@NotNull String sku, @NotNull String device, int bleOnline, long timestamp, int switchState,int brightness);
    @Query("UPDATE DeviceInfo SET bleOnline= :bleOnline, bleOnlineTimestamp= :timestamp, switchState= :switchState WHERE sku = :sku AND device= :device")
    void updateBleOnlineState(@NotNull String sku, @NotNull String device, int bleOnline, long timestamp,int switchState);

    /**
     * Touches only the BLE online flag and its timestamp, so switch state and brightness keep
     * their stored values.
     */
    @Query("UPDATE DeviceInfo SET bleOnline= :bleOnline, bleOnlineTimestamp= :timestamp WHERE sku = :sku AND device= :device")
    void updateBleOnline(@NotNull String sku, @NotNull String device, int bleOnline, long timestamp);

    @Query("UPDATE DeviceInfo SET brightness= :brightness WHERE sku = :sku AND device=:device")
    void updateBrightness(@NotNull String sku, @NotNull String device, int brightness);

    /**
     * IoT counterpart of the BLE updates, writing iotOnline and iotOnlineTimestamp instead.
     */
    @Query("UPDATE DeviceInfo SET iotOnline= :iotOnline, iotOnlineTimestamp= :timestamp, switchState= :switchState WHERE sku = :sku AND device= :device")
    void updateIotOnlineState(@NotNull String sku, @NotNull String device, int iotOnline, long timestamp, int switchState);

    @Query("UPDATE DeviceInfo SET iotOnline= :iotOnline, iotOnlineTimestamp= :timestamp, switchState= :switchState,brightness= :brightness WHERE sku = :sku AND device= :device")
    void updateIotOnlineAndBrightness(@NotNull String sku, @NotNull String device, int iotOnline,
                                      long timestamp, int switchState,int brightness);
    /**
     * ExtInfo is not a plain column type, so Room needs a type converter registered on the
     * database to store it.
     */
    @Query("UPDATE DeviceInfo SET extInfo= :extInfo WHERE sku = :sku AND device=:device")
    void updateExtInfo(@NotNull String sku, @NotNull String device, @NotNull ExtInfo extInfo);
}
