/*
 * Wraps a Room database of DeviceInfo rows in a process-wide singleton and mirrors most writes
 * into DeviceManager's in-memory state. init must run first; until then every read returns null or
 * an empty list and every write is silently dropped, because each call reaches the DAO through the
 * nullable database field. The update methods write the table and then push the same values to
 * DeviceManager, so both stay in step. Methods marked WorkerThread call the DAO directly and block
 * the calling thread.
 */
package com.lanronia.pad.common.db

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.common.bean.ExtInfo
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.manager.DeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object GovDatabaseManager {
    private const val TAG = "GovDatabaseManager"
    /**
     * Null until init assigns it.
     */
    private var database: GovDatabase? = null

    @WorkerThread
    fun saveDeviceInfo(deviceInfo: DeviceInfo) {
        database?.deviceDao()?.insert(deviceInfo)
    }

    @WorkerThread
    fun saveDeviceInfoList(deviceInfoList: List<DeviceInfo>) {
        database?.deviceDao()?.insertAll(deviceInfoList)
    }

    @WorkerThread
    fun getDeviceInfo(sku: String, device: String): DeviceInfo? {
        return database?.deviceDao()?.getDevice(device, sku)
    }

    @WorkerThread
    fun getAllDeviceInfo(): List<DeviceInfo>? {
        return database?.deviceDao()?.getAll()
    }

    fun init(applicationContext: Context) {
        // fallbackToDestructiveMigration drops and recreates the tables on any upgrade without a
        // registered path. Upgrades from 2 to 3 and from 3 to 4 run the migrations below and keep
        // existing rows. A version-1 file has no path, so it would be wiped.
        database = Room.databaseBuilder(applicationContext, GovDatabase::class.java, "lanronia_database")
            .fallbackToDestructiveMigration()
            .addMigrations(MIGRATION_2_3)
            .addMigrations(MIGRATION_3_4)
            .build()
    }

    /**
     * The NOT NULL column needs a DEFAULT so that rows already in the table get 0.
     * curtainLightDeviceDTOList is nullable, so old rows get NULL there.
     */
    private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE DeviceInfo ADD COLUMN curtainLightDeviceDTOList TEXT")
            database.execSQL("ALTER TABLE DeviceInfo ADD COLUMN joinState INTEGER NOT NULL DEFAULT 0")
        }
    }
    /**
     * Same pattern as the 2→3 step: nullable extInfo text, and supportType defaulting to 0 for
     * existing rows.
     */
    private val MIGRATION_3_4 = object : Migration(3,4){
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE DeviceInfo ADD COLUMN extInfo TEXT")
            database.execSQL("ALTER TABLE DeviceInfo ADD COLUMN supportType INTEGER NOT NULL DEFAULT 0")
        }
    }

    suspend fun deleteDeviceInfo(localList: List<DeviceInfo>) {
        // An empty list returns before logging or touching the DAO.
        if (ListUtils.isEmpty(localList)) return
        GovLog.verbose(TAG) { "要删除的本地数据库设备信息:${localList.map { it.device }}" }
        // Issues one DAO delete per element rather than a batch.
        localList.forEach { database?.deviceDao()?.deleteDevice(it) }
    }

    suspend fun clear() {
        // Returns as soon as the job is launched on the IO dispatcher, so callers cannot wait for
        // the wipe to finish. Inside the job the table is cleared before DeviceManager.
        GlobalScope.launch(Dispatchers.IO) {
            database?.deviceDao()?.clear()
            DeviceManager.clear()
        }
    }

    /**
     * 更新蓝牙在线状态
     */
    @WorkerThread
    fun updateBleOnline(sku: String, device: String, bleOnline: Int, lastTime: Long) {
        // Returns without effect if init has not run. The table is written before the
        // DeviceManager copy.
        val deviceDao = database?.deviceDao() ?: return
        GovLog.verbose(TAG) { "更新ble 在线状态 bleOnline=${bleOnline}" }
        deviceDao.updateBleOnline(sku, device, bleOnline, lastTime)
        DeviceManager.updateBleOnline(sku, device, bleOnline, lastTime)
    }

    @WorkerThread
    fun updateBleOnlineWithIot(sku: String, device: String, bleOnline: Int, lastTime: Long, iotOnline: Int) {
        val deviceDao = database?.deviceDao() ?: return
        GovLog.verbose(TAG) { "更新ble 在线状态 bleOnline=${bleOnline}" }
        deviceDao.updateBleOnlineState(sku, device, bleOnline, lastTime, iotOnline)
        DeviceManager.updateBleOnline(sku, device, bleOnline, lastTime, iotOnline)
    }

    /**
     * 更新蓝牙在线状态和状态值
     */
    @WorkerThread
    fun updateBleOnlineWithStatus(sku: String, device: String, bleOnline: Int, lastTime: Long, status: Int, brightness: Int) {
        val deviceDao = database?.deviceDao() ?: return
        GovLog.verbose(TAG) { "更新ble 在线状态 bleOnline=${bleOnline}" }
        deviceDao.updateBleOnlineAndBrightness(sku, device, bleOnline, lastTime, status, brightness)
        DeviceManager.updateBleOnlineAndBrightness(sku, device, bleOnline, lastTime, status, brightness)
    }

    @WorkerThread
    fun updateIotOnline(sku: String?, device: String?, iotOnline: Int, lastTime: Long, bleOnline: Int) {
        // A null or blank key is rejected before any database access.
        if (sku.isNullOrBlank() || device.isNullOrBlank()) {
            return
        }
        val deviceDao = database?.deviceDao() ?: return
        GovLog.verbose(TAG) { "更新ble 在线状态 bleOnline=${iotOnline}" }
        deviceDao.updateIotOnlineState(sku, device, iotOnline, lastTime, bleOnline)
        DeviceManager.updateIotOnline(sku, device, iotOnline, lastTime, bleOnline)
    }

    /**
     * 更新IOT在线状态和状态值
     */
    @WorkerThread
    fun updateIotOnlineWithStatus(sku: String?, device: String?, iotOnline: Int, lastTime: Long, status: Int, brightness: Int) {
        if (sku.isNullOrBlank() || device.isNullOrBlank()) {
            return
        }
        val deviceDao = database?.deviceDao() ?: return
        GovLog.verbose(TAG) { "更新ble 在线状态 bleOnline=${iotOnline}" }
        deviceDao.updateIotOnlineAndBrightness(sku, device, iotOnline, lastTime, status, brightness)
        DeviceManager.updateIotOnlineAndBrightness(sku, device, iotOnline, lastTime, status, brightness)
    }

    @WorkerThread
    fun updateBrightness(sku: String, device: String, brightness: Int) {
        val deviceDao = database?.deviceDao() ?: return
        GovLog.verbose("temp_test") { "更新亮度${brightness}" }
        deviceDao.updateBrightness(sku, device, brightness)
        DeviceManager.updateBrightness(sku,device,brightness)
    }

    /**
     * Has no WorkerThread mark, yet it reads the table through getDeviceInfo up to twice, so it
     * blocks like the other methods.
     */
    fun updateDeviceStatus(sku: String, device: String, deviceStatus: Int?, abnormalState: Int?) {
        if (deviceStatus==null && abnormalState==null){
            return
        }
        val deviceDao = database?.deviceDao() ?: return
        GovLog.verbose("GovDatabaseManager") { "更新extInfo, deviceStatus=$deviceStatus abnormalState=$abnormalState" }
        // A stored ExtInfo is reused and mutated, which keeps its other fields. A fresh ExtInfo is
        // used only when the row or its extInfo is missing.
        val extInfo = if (getDeviceInfo(sku,device)?.extInfo!=null){
            getDeviceInfo(sku,device)?.extInfo!!
        }else{
            ExtInfo()
        }

        // A null argument becomes -1 rather than keeping the stored value. For example,
        // deviceStatus=2 with abnormalState=null stores 2 and -1.
        extInfo.deviceStatus = deviceStatus?:-1
        extInfo.abnormalState = abnormalState?:-1

        // Unlike the other updates, DeviceManager is written before the table here.
        DeviceManager.updateExtInfo(sku,device,extInfo)
        deviceDao.updateExtInfo(sku,device,extInfo)
    }

    suspend fun getDeviceInfoList(type: Int): List<DeviceInfo> {
        // With no database this yields an empty list instead of null.
        return database?.deviceDao()?.getDevicesBySkuType(type)?: emptyList()
    }
    suspend fun getDeviceInfoOtherType(type: Int): List<DeviceInfo> {
        // The complement of getDeviceInfoList for the same type, also returning an empty list when
        // the database is null.
        return database?.deviceDao()?.getDevicesExcludingSkuType(type)?: emptyList()
    }
}
