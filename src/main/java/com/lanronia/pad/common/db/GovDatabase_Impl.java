/*
 * Builds the SQLite side of GovDatabase for Room. createOpenHelper wraps a RoomOpenHelper delegate
 * that creates, drops, opens and validates the single DeviceInfo table, and passes the result to
 * the open-helper factory from the builder's configuration. When the connection opens, onOpen
 * stores it and starts the invalidation tracker made by createInvalidationTracker, which watches
 * only DeviceInfo. deviceDao lazily makes one DeviceDao_Impl per database object.
 * getRequiredTypeConverters tells Room which converters that DAO needs. clearAllTables empties the
 * table in one transaction and then checkpoints and vacuums the file.
 */
package com.lanronia.pad.common.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.lanronia.pad.common.db.dao.DeviceDao;
import com.lanronia.pad.common.db.dao.DeviceDao_Impl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room 2.6.1's compiler makes for GovDatabase, which Room.databaseBuilder loads
 * by name (the build runs no Room processor, as for DeviceDao_Impl). The DeviceInfo table has the
 * columns, order and types of DeviceDao_Impl's statements, with sku and device as the primary key.
 */
public final class GovDatabase_Impl extends GovDatabase {
    /**
     * This hash is written into room_master_table when the database is created, and it is passed
     * to RoomOpenHelper as both the identity hash and the legacy hash. When the database opens,
     * RoomOpenHelper compares the stored value with it. A mismatch makes the open fail with a data
     * integrity error, so this value goes together with the table definition below.
     */
    private static final String IDENTITY_HASH = "74a89147e6698fa17b204fe330595877";

    /**
     * Cached DAO. It is volatile so that the unlocked null check in deviceDao sees an instance
     * another thread has fully built.
     */
    private volatile DeviceDao _deviceDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // The 4 is the schema version. RoomOpenHelper compares it with the file's version to
        // choose among create, the builder's migrations, or destructive recreation where the
        // builder allows it.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Column names, types and NOT NULL flags here must equal the map in
                // onValidateSchema, or a newly created database fails validation. The key lists
                // sku first, so sku is key position 1 and device is key position 2.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceInfo` (`device` TEXT NOT NULL, `sku` TEXT NOT NULL, `deviceName` TEXT, `skuType` INTEGER NOT NULL, `skuImg` TEXT, `goodsType` INTEGER NOT NULL, `spec` TEXT, `bleName` TEXT, `bleAddress` TEXT, `wifiMac` TEXT, `topic` TEXT, `secretCode` TEXT, `ext` TEXT, `versionSoft` TEXT, `versionHard` TEXT, `dspVersion` TEXT, `wifiSoftVersion` TEXT, `wifiHardVersion` TEXT, `wifiDspVersion` TEXT, `mcuSoftVersion` TEXT, `pactType` INTEGER NOT NULL, `pactCode` INTEGER NOT NULL, `supportConnectType` INTEGER NOT NULL, `ic` INTEGER NOT NULL, `gradientEffect` INTEGER NOT NULL, `icSub1` INTEGER NOT NULL, `icSub2` INTEGER NOT NULL, `open` INTEGER NOT NULL, `temperature` INTEGER, `humidity` REAL, `pm25` INTEGER, `vpd` INTEGER NOT NULL, `brightness` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `bleOnline` INTEGER NOT NULL, `bleOnlineTimestamp` INTEGER NOT NULL, `iotOnline` INTEGER NOT NULL, `iotOnlineTimestamp` INTEGER NOT NULL, `switchState` INTEGER NOT NULL, `battery` INTEGER NOT NULL, `wifiLevel` INTEGER NOT NULL, `subOrder` INTEGER NOT NULL, `doMain` INTEGER NOT NULL, `alarm` INTEGER NOT NULL, `hasPm` INTEGER NOT NULL, `temCali` INTEGER NOT NULL, `humCali` INTEGER NOT NULL, `groupOrder` INTEGER NOT NULL, `pDevice` TEXT, `joinState` INTEGER NOT NULL, `curtainLightDeviceDTOList` TEXT, `extInfo` TEXT, `supportType` INTEGER NOT NULL, PRIMARY KEY(`sku`, `device`))");
                // Room keeps the identity hash in one row with id 42. INSERT OR REPLACE keeps it
                // to that single row even when the table already holds one.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Only DeviceInfo is dropped here; room_master_table stays. On destructive
                // recreation, createAllTables then runs and rewrites the hash row.
                db.execSQL("DROP TABLE IF EXISTS `DeviceInfo`");
                // mCallbacks holds the callbacks added on the builder and may be null when none
                // were added. The same null check is made in onCreate and onOpen.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // The connection is stored before the tracker starts and before the builder's
                // callbacks run, so both work against this open database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                // This runs before any migration step. It drops triggers Room keeps for FTS
                // tables; DeviceInfo is a plain table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Nothing is restored after migration, because this schema has no FTS triggers or
            // views to rebuild.
            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // 53 is the number of columns and sizes the map. Each Column's fourth argument is
                // its primary-key position, where 0 means the column is not in the key.
                final HashMap<String, TableInfo.Column> _columnsDeviceInfo = new HashMap<String, TableInfo.Column>(53);
                // device is key position 2 and sku is position 1, matching PRIMARY KEY(`sku`,
                // `device`) in createAllTables.
                _columnsDeviceInfo.put("device", new TableInfo.Column("device", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("skuType", new TableInfo.Column("skuType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("skuImg", new TableInfo.Column("skuImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("goodsType", new TableInfo.Column("goodsType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("spec", new TableInfo.Column("spec", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("bleName", new TableInfo.Column("bleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("bleAddress", new TableInfo.Column("bleAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("wifiMac", new TableInfo.Column("wifiMac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("topic", new TableInfo.Column("topic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("secretCode", new TableInfo.Column("secretCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("versionSoft", new TableInfo.Column("versionSoft", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("versionHard", new TableInfo.Column("versionHard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("dspVersion", new TableInfo.Column("dspVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("wifiSoftVersion", new TableInfo.Column("wifiSoftVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("wifiHardVersion", new TableInfo.Column("wifiHardVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("wifiDspVersion", new TableInfo.Column("wifiDspVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("mcuSoftVersion", new TableInfo.Column("mcuSoftVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("pactType", new TableInfo.Column("pactType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("pactCode", new TableInfo.Column("pactCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("supportConnectType", new TableInfo.Column("supportConnectType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("ic", new TableInfo.Column("ic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("gradientEffect", new TableInfo.Column("gradientEffect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("icSub1", new TableInfo.Column("icSub1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("icSub2", new TableInfo.Column("icSub2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("open", new TableInfo.Column("open", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // temperature, humidity and pm25 are the only numeric columns with notNull false.
                // This matches the missing NOT NULL on them in createAllTables.
                _columnsDeviceInfo.put("temperature", new TableInfo.Column("temperature", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("humidity", new TableInfo.Column("humidity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("pm25", new TableInfo.Column("pm25", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("vpd", new TableInfo.Column("vpd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("brightness", new TableInfo.Column("brightness", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("bleOnline", new TableInfo.Column("bleOnline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("bleOnlineTimestamp", new TableInfo.Column("bleOnlineTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("iotOnline", new TableInfo.Column("iotOnline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("iotOnlineTimestamp", new TableInfo.Column("iotOnlineTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("switchState", new TableInfo.Column("switchState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("battery", new TableInfo.Column("battery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("wifiLevel", new TableInfo.Column("wifiLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("subOrder", new TableInfo.Column("subOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("doMain", new TableInfo.Column("doMain", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("alarm", new TableInfo.Column("alarm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("hasPm", new TableInfo.Column("hasPm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("temCali", new TableInfo.Column("temCali", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("humCali", new TableInfo.Column("humCali", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("groupOrder", new TableInfo.Column("groupOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("pDevice", new TableInfo.Column("pDevice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("joinState", new TableInfo.Column("joinState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("curtainLightDeviceDTOList", new TableInfo.Column("curtainLightDeviceDTOList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("extInfo", new TableInfo.Column("extInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfo.put("supportType", new TableInfo.Column("supportType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys or indices are expected. An index present on the file's table
                // would make the comparison below fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeviceInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeviceInfo = new TableInfo("DeviceInfo", _columnsDeviceInfo, _foreignKeysDeviceInfo, _indicesDeviceInfo);
                // TableInfo.read builds the same description from the table actually in the file.
                // equals then compares names, types, nullability, key positions, foreign keys and
                // indices.
                final TableInfo _existingDeviceInfo = TableInfo.read(db, "DeviceInfo");
                if (!_infoDeviceInfo.equals(_existingDeviceInfo)) {
                    // A false result makes RoomOpenHelper throw with this text, which shows the
                    // expected and found schemas side by side.
                    return new RoomOpenHelper.ValidationResult(false, "DeviceInfo(com.lanronia.pad.common.db.table.DeviceInfo).\n"
                            + " Expected:\n" + _infoDeviceInfo + "\n"
                            + " Found:\n" + _existingDeviceInfo);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The file name comes from the builder. A null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty and DeviceInfo is
        // the only tracked table. Its observers are notified after writes to it.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DeviceInfo");
    }

    @Override
    public void clearAllTables() {
        // This throws on the main thread unless the builder allowed main-thread queries, because
        // the delete, checkpoint and VACUUM below all block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Only the rows are removed. The table stays, so the schema and the stored hash still
            // match.
            _db.execSQL("DELETE FROM `DeviceInfo`");
            super.setTransactionSuccessful();
        } finally {
            // The checkpoint and VACUUM run in finally, even if the delete threw. The FULL
            // checkpoint moves the write-ahead log into the main file first. VACUUM cannot run
            // inside a transaction, so it is skipped when a caller's outer transaction is still
            // open after this one ends.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Keyed by DAO class. Room uses this list to check that each converter instance the DAO
        // needs was given to the builder.
        _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations are declared, so this set and the list below are empty. Migrations
        // come only from those added on the builder.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public DeviceDao deviceDao() {
        // Double-checked locking: once the DAO is set, this fast path skips the lock. The second
        // check inside the lock stops two threads from each creating a DAO.
        if (_deviceDao != null) {
            return _deviceDao;
        }
        synchronized (this) {
            if (_deviceDao == null) {
                _deviceDao = new DeviceDao_Impl(this);
            }
            return _deviceDao;
        }
    }
}
