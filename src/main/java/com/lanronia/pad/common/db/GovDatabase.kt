package com.lanronia.pad.common.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.lanronia.pad.common.db.converter.DeviceSpliceListConverter
import com.lanronia.pad.common.db.converter.ExtInfoConverter
import com.lanronia.pad.common.db.dao.DeviceDao
import com.lanronia.pad.common.db.table.DeviceInfo

/**
 * The app's Room database, one DeviceInfo table; version 4 is the one GovDatabaseManager's
 * migrations (2 to 3, 3 to 4) lead to. Its converters are the ones DeviceDao_Impl uses.
 */
@Database(entities = [DeviceInfo::class], version = 4, exportSchema = false)
@TypeConverters(DeviceSpliceListConverter::class, ExtInfoConverter::class)
abstract class GovDatabase : RoomDatabase() {
    abstract fun deviceDao(): DeviceDao
}
