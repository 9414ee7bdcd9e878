/*
 * Keeps a local SQLite table of DeviceInfo rows through Room. Each row has fifty-three columns, is
 * keyed for deletion and updates by the sku and device pair, and two of its columns hold objects
 * converted to strings. Writes go through one of three paths: a reusable insert-or-replace
 * adapter, a delete adapter keyed on sku and device, or one of eight shared prepared statements
 * that each change a few columns. Every write, and every blocking read, opens and closes its own
 * transaction or query and returns its pooled statement in a finally block. Reads map each cursor
 * row back into a new DeviceInfo using the same fixed column names and null rules that the insert
 * binding writes. Two methods are Kotlin suspend functions, one for deleting and one for a
 * filtered read, and run their work inside a Callable handed to the coroutine bridge.
 */
package com.lanronia.pad.common.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanronia.pad.common.bean.ExtInfo;
import com.lanronia.pad.common.db.converter.DeviceSpliceListConverter;
import com.lanronia.pad.common.db.converter.ExtInfoConverter;
import com.lanronia.pad.common.db.table.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements DeviceDao over a single RoomDatabase. The constructor builds every adapter and shared
 * statement once, and each method then borrows one of them, binds its arguments by placeholder
 * position, and runs it. Nothing but these final fields is kept between calls, so calls do not
 * depend on one another's order.
 */
public final class DeviceDao_Impl implements DeviceDao {
    /**
     * The database that every adapter and statement below is bound to. Each write method opens and
     * ends its transaction on this object, and each read hands its query to it.
     */
    public final RoomDatabase db;

    /**
     * Writes a whole DeviceInfo as one row. Both insert and insertAll use it, so the fifty-three
     * bindings in its bind method decide exactly what is stored for a device.
     */
    public final EntityInsertionAdapter<DeviceInfo> __insertionAdapterOfDeviceInfo;

    /**
     * Removes the row that matches an entity's sku and device. Its other columns take no part in
     * the match, so a DeviceInfo filled in with only those two values is enough to delete a row.
     */
    public final EntityDeletionOrUpdateAdapter<DeviceInfo> __deletionAdapterOfDeviceInfo;

    /**
     * Turns the curtainLightDeviceDTOList value into a string column and back again. The same
     * instance is used by the insert binding and by all three row-mapping loops, so any change to
     * its format affects reads and writes together.
     */
    public final DeviceSpliceListConverter __deviceSpliceListConverter = new DeviceSpliceListConverter();

    /**
     * Converts ExtInfo to and from its string column. It serves the insert binding, updateExtInfo
     * and all row reads, so a value written by either write path is read back through the same
     * fromString call.
     */
    public final ExtInfoConverter __extInfoConverter = new ExtInfoConverter();

    /**
     * Shared statement that empties the whole table. It is acquired and released by clear on each
     * call rather than compiled anew.
     */
    public final SharedSQLiteStatement __preparedStmtOfClear;

    /**
     * Shared statement that changes only the brightness of one sku and device row, and leaves the
     * online and switch columns untouched.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateBrightness;

    /**
     * Shared statement that sets the IoT online flag, its timestamp, the switch state and the
     * brightness together in one UPDATE, so a reader never sees these four from different writes.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateIotOnlineAndBrightness;

    /**
     * Same as the statement above but without brightness, for updates that carry only the online
     * and switch values.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateIotOnlineState;

    /**
     * Bluetooth counterpart of the IoT state statement. It writes bleOnline, bleOnlineTimestamp
     * and switchState for one row.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateBleOnlineState;

    /**
     * Bluetooth counterpart of the combined IoT statement. It adds brightness as a fourth SET
     * value before the sku and device keys.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateBleOnlineAndBrightness;

    /**
     * Writes only bleOnline and its timestamp. Unlike the two statements above, it leaves
     * switchState as it was.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateBleOnline;

    /**
     * Replaces the stored extInfo string of one row. updateExtInfo converts the object before
     * binding it here.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateExtInfo;

    /**
     * Builds every adapter and shared statement against the given database. None of them runs any
     * SQL here; each is compiled when a method first uses it.
     */
    public DeviceDao_Impl(@NonNull final RoomDatabase __db) {
        this.db = __db;
        // Insertion adapter whose createQuery and bind must stay in step. The nth column named in
        // the INSERT receives whatever bind puts at index n.
        this.__insertionAdapterOfDeviceInfo = new EntityInsertionAdapter<DeviceInfo>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Column order fixes the placeholder numbers: device is 1, sku is 2, and so on up
                // to supportType at 53. Under OR REPLACE, SQLite deletes any existing row that
                // would clash on a unique key and then inserts the new one. Every column is
                // therefore overwritten from the entity, including ones the caller never set.
                return "INSERT OR REPLACE INTO `DeviceInfo` (`device`,`sku`,`deviceName`,`skuType`,`skuImg`,`goodsType`,`spec`,`bleName`,`bleAddress`,`wifiMac`,`topic`,`secretCode`,`ext`,`versionSoft`,`versionHard`,`dspVersion`,`wifiSoftVersion`,`wifiHardVersion`,`wifiDspVersion`,`mcuSoftVersion`,`pactType`,`pactCode`,`supportConnectType`,`ic`,`gradientEffect`,`icSub1`,`icSub2`,`open`,`temperature`,`humidity`,`pm25`,`vpd`,`brightness`,`timestamp`,`bleOnline`,`bleOnlineTimestamp`,`iotOnline`,`iotOnlineTimestamp`,`switchState`,`battery`,`wifiLevel`,`subOrder`,`doMain`,`alarm`,`hasPm`,`temCali`,`humCali`,`groupOrder`,`pDevice`,`joinState`,`curtainLightDeviceDTOList`,`extInfo`,`supportType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies each field of the entity into its numbered placeholder. String fields and
            // boxed numbers become SQL NULL when they are null, primitives are always bound as
            // numbers, and the two object fields pass through their converters first.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final DeviceInfo entity) {
                // A null device is written as SQL NULL rather than handed to bindString. The same
                // null check is repeated for every String column below.
                if (entity.getDevice() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getDevice());
                }
                if (entity.getSku() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSku());
                }
                if (entity.getDeviceName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDeviceName());
                }
                // skuType is a primitive int, so it has no null case. bindLong widens it, and the
                // read paths narrow it back with getInt.
                statement.bindLong(4, entity.getSkuType());
                if (entity.getSkuImg() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getSkuImg());
                }
                // goodsType is another primitive column, bound without a null check at index 6.
                statement.bindLong(6, entity.getGoodsType());
                if (entity.getSpec() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getSpec());
                }
                if (entity.getBleName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getBleName());
                }
                if (entity.getBleAddress() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getBleAddress());
                }
                if (entity.getWifiMac() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getWifiMac());
                }
                if (entity.getTopic() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getTopic());
                }
                if (entity.getSecretCode() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getSecretCode());
                }
                // The ext string column at index 13 is stored as-is. It is separate from the
                // converted extInfo object column at index 52.
                if (entity.getExt() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getExt());
                }
                if (entity.getVersionSoft() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getVersionSoft());
                }
                if (entity.getVersionHard() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getVersionHard());
                }
                if (entity.getDspVersion() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getDspVersion());
                }
                if (entity.getWifiSoftVersion() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getWifiSoftVersion());
                }
                if (entity.getWifiHardVersion() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getWifiHardVersion());
                }
                if (entity.getWifiDspVersion() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getWifiDspVersion());
                }
                if (entity.getMcuSoftVersion() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getMcuSoftVersion());
                }
                // Indices 21 to 24 are primitive ints written in the same order as the column
                // list: pactType, pactCode, supportConnectType and ic.
                statement.bindLong(21, entity.getPactType());
                statement.bindLong(22, entity.getPactCode());
                statement.bindLong(23, entity.getSupportConnectType());
                statement.bindLong(24, entity.getIc());
                // SQLite has no boolean type, so gradientEffect is stored as 1 for true and 0 for
                // false. The readers turn any non-zero value back into true.
                final int _tmp;
                _tmp = entity.getGradientEffect() ? 1 : 0;
                statement.bindLong(25, _tmp);
                statement.bindLong(26, entity.getIcSub1());
                statement.bindLong(27, entity.getIcSub2());
                final int _tmp_1;
                // open uses the same 1 or 0 encoding at index 28.
                _tmp_1 = entity.getOpen() ? 1 : 0;
                statement.bindLong(28, _tmp_1);
                // temperature is a boxed Integer, so it can be stored as NULL. Otherwise it is
                // unboxed and bound as a long, for example 23 becomes the integer 23.
                if (entity.getTemperature() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, entity.getTemperature());
                }
                // humidity is a boxed Float widened to a double for binding. A value of 45.5f is
                // stored as 45.5, and the readers recover it with getFloat, so a null stays null
                // through the round trip.
                if (entity.getHumidity() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindDouble(30, entity.getHumidity());
                }
                // pm25 follows the same nullable Integer rule as temperature, at index 31.
                if (entity.getPm25() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindLong(31, entity.getPm25());
                }
                // From vpd at index 32 to alarm at index 44, every value is a primitive int or
                // long, so each is bound directly with no null branch.
                statement.bindLong(32, entity.getVpd());
                statement.bindLong(33, entity.getBrightness());
                // timestamp and the two online timestamps are longs. The readers use getLong for
                // them, which keeps their full 64-bit range, while the int columns are read back
                // with getInt.
                statement.bindLong(34, entity.getTimestamp());
                statement.bindLong(35, entity.getBleOnline());
                statement.bindLong(36, entity.getBleOnlineTimestamp());
                statement.bindLong(37, entity.getIotOnline());
                statement.bindLong(38, entity.getIotOnlineTimestamp());
                statement.bindLong(39, entity.getSwitchState());
                statement.bindLong(40, entity.getBattery());
                statement.bindLong(41, entity.getWifiLevel());
                statement.bindLong(42, entity.getSubOrder());
                statement.bindLong(43, entity.getDoMain());
                statement.bindLong(44, entity.getAlarm());
                final int _tmp_2;
                // hasPm is the third boolean column, stored as 1 or 0 at index 45.
                _tmp_2 = entity.getHasPm() ? 1 : 0;
                statement.bindLong(45, _tmp_2);
                statement.bindLong(46, entity.getTemCali());
                statement.bindLong(47, entity.getHumCali());
                statement.bindLong(48, entity.getGroupOrder());
                // pDevice is the last plain String column, at index 49. It is written as NULL when
                // it is absent.
                if (entity.getPDevice() == null) {
                    statement.bindNull(49);
                } else {
                    statement.bindString(49, entity.getPDevice());
                }
                statement.bindLong(50, entity.getJoinState());
                // The list is first turned into one string by the converter. Only that string is
                // checked: if the converter gives null, column 51 becomes NULL, and when the row
                // is read back the converter's fromString receives null.
                final String _tmp_3 = __deviceSpliceListConverter.toString(entity.getCurtainLightDeviceDTOList());
                if (_tmp_3 == null) {
                    statement.bindNull(51);
                } else {
                    statement.bindString(51, _tmp_3);
                }
                // ExtInfo is converted the same way into column 52. This is the same conversion
                // updateExtInfo uses, so both write paths store the same form.
                final String _tmp_4 = __extInfoConverter.toString(entity.getExtInfo());
                if (_tmp_4 == null) {
                    statement.bindNull(52);
                } else {
                    statement.bindString(52, _tmp_4);
                }
                // supportType closes the list at index 53, matching the 53rd and last placeholder.
                // Adding a column means extending the column list, the placeholders and this
                // sequence together.
                statement.bindLong(53, entity.getSupportType());
            }
        };
        // Deletion adapter used only by deleteDevice. Its bind reads just the two key fields of
        // the entity.
        this.__deletionAdapterOfDeviceInfo = new EntityDeletionOrUpdateAdapter<DeviceInfo>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Rows are matched on both sku and device, so two devices that share a sku stay
                // separate.
                return "DELETE FROM `DeviceInfo` WHERE `sku` = ? AND `device` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final DeviceInfo entity) {
                // In this statement sku fills placeholder 1 and device fills 2, the reverse of the
                // insert column order where device comes first.
                if (entity.getSku() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getSku());
                }
                if (entity.getDevice() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDevice());
                }
            }
        };
        // Statement for clear. It has no parameters, so it can be executed as soon as it is
        // acquired.
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // With no WHERE clause, every DeviceInfo row is deleted.
                final String _query = "DELETE FROM DeviceInfo";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateBrightness = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Placeholders: brightness is 1, sku is 2 and device is 3. updateBrightness binds
                // them in exactly that order.
                final String _query = "UPDATE DeviceInfo SET brightness= ? WHERE sku = ? AND device=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateIotOnlineAndBrightness = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Four SET values fill placeholders 1 to 4 and the sku and device keys take 5 and
                // 6. Both the IoT and Bluetooth combined update methods use this 1-to-6 layout.
                final String _query = "UPDATE DeviceInfo SET iotOnline= ?, iotOnlineTimestamp= ?, switchState= ?,brightness= ? WHERE sku = ? AND device= ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateIotOnlineState = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Three SET values, so the keys move to placeholders 4 and 5.
                final String _query = "UPDATE DeviceInfo SET iotOnline= ?, iotOnlineTimestamp= ?, switchState= ? WHERE sku = ? AND device= ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateBleOnlineState = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Same five-placeholder layout as the IoT state statement, but it writes the
                // Bluetooth columns.
                final String _query = "UPDATE DeviceInfo SET bleOnline= ?, bleOnlineTimestamp= ?, switchState= ? WHERE sku = ? AND device= ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateBleOnlineAndBrightness = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Six placeholders, with brightness fourth and then sku and device.
                final String _query = "UPDATE DeviceInfo SET bleOnline= ?, bleOnlineTimestamp= ?, switchState= ?,brightness= ? WHERE sku = ? AND device= ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateBleOnline = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Only two SET values, so sku is 3 and device is 4.
                final String _query = "UPDATE DeviceInfo SET bleOnline= ?, bleOnlineTimestamp= ? WHERE sku = ? AND device= ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateExtInfo = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // extInfo is placeholder 1 and holds the converter's string, with sku 2 and device
                // 3.
                final String _query = "UPDATE DeviceInfo SET extInfo= ? WHERE sku = ? AND device=?";
                return _query;
            }
        };
    }

    /**
     * Blocking single-row insert or replace. The row is written inside its own transaction, so a
     * failure leaves the table as it was.
     */
    @Override
    public void insert(final DeviceInfo deviceIotInfo) {
        // Throws if the caller is inside a suspending Room transaction, because this blocking call
        // should not run on that path.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The adapter compiles its statement if needed, binds the entity and executes it.
            // Because of OR REPLACE, an existing row with the same key is replaced rather than
            // causing a failure.
            this.__insertionAdapterOfDeviceInfo.insert(deviceIotInfo);
            // Marks the transaction for commit. This line is reached only if the insert did not
            // throw, so on an exception endTransaction rolls the write back.
            this.db.setTransactionSuccessful();
        } finally {
            // endTransaction runs in finally so the transaction is always closed: it commits when
            // marked successful and rolls back otherwise.
            this.db.endTransaction();
        }
    }

    /**
     * Writes every entry of the list inside one transaction. If any row throws, none of the list
     * is kept, and an empty list commits a transaction with no changes.
     */
    @Override
    public void insertAll(final List<DeviceInfo> devList) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The adapter binds and executes once per element with the same compiled statement.
            // Duplicate keys within the list resolve to whichever entry comes last, since each
            // later entry replaces the earlier row.
            this.__insertionAdapterOfDeviceInfo.insert(devList);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Suspend function that deletes the row matching the given device's sku and device. The
     * Callable does the work and the coroutine bridge resumes the caller with Unit once it
     * finishes.
     */
    @Override
    public Object deleteDevice(final DeviceInfo deviceInfo,
            final Continuation<? super Unit> $completion) {
        // The true flag asks the bridge to run the Callable in a transaction context, and the
        // Callable also opens its own transaction on db around the delete.
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                db.beginTransaction();
                try {
                    // handle binds sku and device into the DELETE and runs it. The number of rows
                    // removed is not kept, so deleting a device that is not stored completes with
                    // no change and no error.
                    __deletionAdapterOfDeviceInfo.handle(deviceInfo);
                    db.setTransactionSuccessful();
                    // Unit is the only value returned. It stands for the completed suspend call,
                    // not a result of the delete.
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Removes all rows from the table inside one transaction using the shared clear statement.
     */
    @Override
    public void clear() {
        this.db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts, and the outer finally releases
        // it even if beginTransaction or the delete throws, so it can be handed out again on a
        // later call.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        try {
            this.db.beginTransaction();
            try {
                // executeUpdateDelete returns the number of deleted rows, but clear ignores it, so
                // an empty table is cleared with no error.
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            // Releasing returns the statement to the shared slot. If this were skipped, later
            // calls would keep compiling new statements instead of reusing this one.
            this.__preparedStmtOfClear.release(_stmt);
        }
    }

    /**
     * Sets the brightness of the row matching sku and device. If no row matches, nothing is
     * changed and no error is raised.
     */
    @Override
    public void updateBrightness(final String sku, final String device, final int brightness) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateBrightness.acquire();
        // Arguments are bound in SQL placeholder order: the SET value first and the WHERE keys
        // last.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, brightness);
        _argIndex = 2;
        // A null sku is bound as NULL. In SQL, sku = NULL is never true, so a null key updates no
        // row at all.
        if (sku == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sku);
        }
        _argIndex = 3;
        if (device == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, device);
        }
        // Binding happens before the transaction starts. Only the execute step runs inside it, and
        // it commits only if that step succeeds.
        try {
            this.db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            // Released in the outer finally so a failed update still returns the statement.
            this.__preparedStmtOfUpdateBrightness.release(_stmt);
        }
    }

    /**
     * Writes the IoT online flag, its timestamp, the switch state and the brightness of one row in
     * a single statement. For example, calling it with iotOnline 1, timestamp 1000, switchState 0
     * and brightness 80 binds those four values to placeholders 1 to 4, then sku to 5 and device
     * to 6.
     */
    @Override
    public void updateIotOnlineAndBrightness(final String sku, final String device,
            final int iotOnline, final long iotOnlineTimestamp, final int switchState,
            final int brightness) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateIotOnlineAndBrightness.acquire();
        int _argIndex = 1;
        // iotOnline and switchState are ints widened by bindLong, while the timestamp is already a
        // long and keeps its full range.
        _stmt.bindLong(_argIndex, iotOnline);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, iotOnlineTimestamp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, switchState);
        _argIndex = 4;
        // Brightness takes placeholder 4 here, unlike updateBrightness where it is placeholder 1.
        // The index must follow each statement's own text.
        _stmt.bindLong(_argIndex, brightness);
        _argIndex = 5;
        // Keys come after all four SET values. A null sku or device leaves every row unchanged.
        if (sku == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sku);
        }
        _argIndex = 6;
        if (device == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, device);
        }
        // Same commit pattern as the other updates: the transaction commits only when the update
        // does not throw, and the statement is released whatever happens.
        try {
            this.db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateIotOnlineAndBrightness.release(_stmt);
        }
    }

    /**
     * Writes the IoT online flag, its timestamp and the switch state without touching brightness.
     * Only the row matching sku and device changes.
     */
    @Override
    public void updateIotOnlineState(final String sku, final String device, final int iotOnline,
            final long iotOnlineTimestamp, final int switchState) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateIotOnlineState.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, iotOnline);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, iotOnlineTimestamp);
        _argIndex = 3;
        // switchState is the last SET value at index 3, so the keys follow at 4 and 5.
        _stmt.bindLong(_argIndex, switchState);
        _argIndex = 4;
        // The sku and device null handling matches the other updates: a null key updates nothing.
        if (sku == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sku);
        }
        _argIndex = 5;
        if (device == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, device);
        }
        try {
            this.db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateIotOnlineState.release(_stmt);
        }
    }

    /**
     * Bluetooth version of updateIotOnlineState. It writes bleOnline, bleOnlineTimestamp and
     * switchState for one row.
     */
    @Override
    public void updateBleOnlineState(final String sku, final String device, final int bleOnline,
            final long bleOnlineTimestamp, final int switchState) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateBleOnlineState.acquire();
        int _argIndex = 1;
        // The five bindings follow the same order as the IoT state method, but they target the
        // Bluetooth columns named in that statement.
        _stmt.bindLong(_argIndex, bleOnline);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, bleOnlineTimestamp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, switchState);
        _argIndex = 4;
        if (sku == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sku);
        }
        _argIndex = 5;
        if (device == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, device);
        }
        // Runs in its own transaction. If the update throws, nothing is committed and the
        // exception reaches the caller after the statement is released.
        try {
            this.db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateBleOnlineState.release(_stmt);
        }
    }

    /**
     * Bluetooth version of the combined update. It writes four columns at once, so the online,
     * switch and brightness values stay consistent with each other.
     */
    @Override
    public void updateBleOnlineAndBrightness(final String sku, final String device,
            final int bleOnline, final long bleOnlineTimestamp, final int switchState,
            final int brightness) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateBleOnlineAndBrightness.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, bleOnline);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, bleOnlineTimestamp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, switchState);
        _argIndex = 4;
        // Brightness at index 4 fills the fourth SET placeholder, just as in the IoT combined
        // statement.
        _stmt.bindLong(_argIndex, brightness);
        _argIndex = 5;
        // Keys sit at 5 and 6. Changing the SET list in the SQL would shift these indices.
        if (sku == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sku);
        }
        _argIndex = 6;
        if (device == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, device);
        }
        try {
            this.db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateBleOnlineAndBrightness.release(_stmt);
        }
    }

    /**
     * Updates only bleOnline and bleOnlineTimestamp. The stored switchState and brightness are
     * left as they were.
     */
    @Override
    public void updateBleOnline(final String sku, final String device, final int bleOnline,
            final long bleOnlineTimestamp) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateBleOnline.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, bleOnline);
        _argIndex = 2;
        // The timestamp is the last SET value, so sku follows at index 3 and device at 4.
        _stmt.bindLong(_argIndex, bleOnlineTimestamp);
        _argIndex = 3;
        if (sku == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sku);
        }
        _argIndex = 4;
        if (device == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, device);
        }
        // The transaction covers only the execute step. The bindings above have already been
        // applied to the shared statement.
        try {
            this.db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateBleOnline.release(_stmt);
        }
    }

    /**
     * Replaces one row's extInfo with the converted form of the given object. A null result from
     * the converter stores NULL in that column.
     */
    @Override
    public void updateExtInfo(final String sku, final String device, final ExtInfo extInfo) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateExtInfo.acquire();
        int _argIndex = 1;
        // Conversion happens before binding, using the same converter instance that insert and the
        // readers use, so a value stored here reads back through fromString.
        final String _tmp = __extInfoConverter.toString(extInfo);
        // Only the converted string is checked for null, not the ExtInfo argument itself. What the
        // converter returns for a null argument decides what is stored.
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        // sku and device are bound as placeholders 2 and 3, after the converted value. A null key
        // matches no row.
        if (sku == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sku);
        }
        _argIndex = 3;
        if (device == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, device);
        }
        try {
            this.db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateExtInfo.release(_stmt);
        }
    }

    /**
     * Blocking read that returns every stored device as a new list of fresh DeviceInfo objects. An
     * empty table gives an empty list, never null.
     */
    @Override
    public List<DeviceInfo> getAll() {
        final String _sql = "SELECT * FROM DeviceInfo";
        // Takes a pooled query object with no bound arguments. It is returned to the pool in the
        // finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Blocking reads are guarded the same way as blocking writes against running inside a
        // suspending transaction.
        this.db.assertNotSuspendingTransaction();
        // Runs the SELECT directly, with no cancellation signal. Here the cursor is opened before
        // the try, so a failure while opening it never reaches the finally block.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Each column index is looked up by name once, before the loop. getColumnIndexOrThrow
            // fails at once if a column such as device is missing from the result, rather than
            // later while rows are being read.
            final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
            final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "skuType");
            final int _cursorIndexOfSkuImg = CursorUtil.getColumnIndexOrThrow(_cursor, "skuImg");
            final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsType");
            final int _cursorIndexOfSpec = CursorUtil.getColumnIndexOrThrow(_cursor, "spec");
            final int _cursorIndexOfBleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bleName");
            final int _cursorIndexOfBleAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "bleAddress");
            final int _cursorIndexOfWifiMac = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiMac");
            final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
            final int _cursorIndexOfSecretCode = CursorUtil.getColumnIndexOrThrow(_cursor, "secretCode");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfVersionSoft = CursorUtil.getColumnIndexOrThrow(_cursor, "versionSoft");
            final int _cursorIndexOfVersionHard = CursorUtil.getColumnIndexOrThrow(_cursor, "versionHard");
            final int _cursorIndexOfDspVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "dspVersion");
            final int _cursorIndexOfWifiSoftVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiSoftVersion");
            final int _cursorIndexOfWifiHardVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiHardVersion");
            final int _cursorIndexOfWifiDspVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiDspVersion");
            final int _cursorIndexOfMcuSoftVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mcuSoftVersion");
            final int _cursorIndexOfPactType = CursorUtil.getColumnIndexOrThrow(_cursor, "pactType");
            final int _cursorIndexOfPactCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pactCode");
            final int _cursorIndexOfSupportConnectType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportConnectType");
            final int _cursorIndexOfIc = CursorUtil.getColumnIndexOrThrow(_cursor, "ic");
            final int _cursorIndexOfGradientEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "gradientEffect");
            final int _cursorIndexOfIcSub1 = CursorUtil.getColumnIndexOrThrow(_cursor, "icSub1");
            final int _cursorIndexOfIcSub2 = CursorUtil.getColumnIndexOrThrow(_cursor, "icSub2");
            final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "open");
            final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
            final int _cursorIndexOfHumidity = CursorUtil.getColumnIndexOrThrow(_cursor, "humidity");
            final int _cursorIndexOfPm25 = CursorUtil.getColumnIndexOrThrow(_cursor, "pm25");
            final int _cursorIndexOfVpd = CursorUtil.getColumnIndexOrThrow(_cursor, "vpd");
            final int _cursorIndexOfBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfBleOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "bleOnline");
            final int _cursorIndexOfBleOnlineTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "bleOnlineTimestamp");
            final int _cursorIndexOfIotOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "iotOnline");
            final int _cursorIndexOfIotOnlineTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "iotOnlineTimestamp");
            final int _cursorIndexOfSwitchState = CursorUtil.getColumnIndexOrThrow(_cursor, "switchState");
            final int _cursorIndexOfBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "battery");
            final int _cursorIndexOfWifiLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiLevel");
            final int _cursorIndexOfSubOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "subOrder");
            final int _cursorIndexOfDoMain = CursorUtil.getColumnIndexOrThrow(_cursor, "doMain");
            final int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm");
            final int _cursorIndexOfHasPm = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPm");
            final int _cursorIndexOfTemCali = CursorUtil.getColumnIndexOrThrow(_cursor, "temCali");
            final int _cursorIndexOfHumCali = CursorUtil.getColumnIndexOrThrow(_cursor, "humCali");
            final int _cursorIndexOfGroupOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "groupOrder");
            final int _cursorIndexOfPDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "pDevice");
            final int _cursorIndexOfJoinState = CursorUtil.getColumnIndexOrThrow(_cursor, "joinState");
            final int _cursorIndexOfCurtainLightDeviceDTOList = CursorUtil.getColumnIndexOrThrow(_cursor, "curtainLightDeviceDTOList");
            final int _cursorIndexOfExtInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extInfo");
            final int _cursorIndexOfSupportType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportType");
            // The list is sized to the cursor's row count so it does not grow while the rows are
            // added.
            final List<DeviceInfo> _result = new ArrayList<DeviceInfo>(_cursor.getCount());
            // moveToNext walks every row from the first. Each pass builds one new DeviceInfo and
            // sets all fifty-three fields through their setters.
            while (_cursor.moveToNext()) {
                final DeviceInfo _item;
                _item = new DeviceInfo();
                final String _tmpDevice;
                // String columns are checked with isNull first, so a stored NULL becomes a null
                // field rather than going through getString.
                if (_cursor.isNull(_cursorIndexOfDevice)) {
                    _tmpDevice = null;
                } else {
                    _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
                }
                _item.setDevice(_tmpDevice);
                final String _tmpSku;
                if (_cursor.isNull(_cursorIndexOfSku)) {
                    _tmpSku = null;
                } else {
                    _tmpSku = _cursor.getString(_cursorIndexOfSku);
                }
                _item.setSku(_tmpSku);
                final String _tmpDeviceName;
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _tmpDeviceName = null;
                } else {
                    _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                }
                _item.setDeviceName(_tmpDeviceName);
                final int _tmpSkuType;
                // Primitive int columns are read with getInt and set with no null check, mirroring
                // how insert binds them.
                _tmpSkuType = _cursor.getInt(_cursorIndexOfSkuType);
                _item.setSkuType(_tmpSkuType);
                final String _tmpSkuImg;
                if (_cursor.isNull(_cursorIndexOfSkuImg)) {
                    _tmpSkuImg = null;
                } else {
                    _tmpSkuImg = _cursor.getString(_cursorIndexOfSkuImg);
                }
                _item.setSkuImg(_tmpSkuImg);
                final int _tmpGoodsType;
                _tmpGoodsType = _cursor.getInt(_cursorIndexOfGoodsType);
                _item.setGoodsType(_tmpGoodsType);
                final String _tmpSpec;
                if (_cursor.isNull(_cursorIndexOfSpec)) {
                    _tmpSpec = null;
                } else {
                    _tmpSpec = _cursor.getString(_cursorIndexOfSpec);
                }
                _item.setSpec(_tmpSpec);
                final String _tmpBleName;
                if (_cursor.isNull(_cursorIndexOfBleName)) {
                    _tmpBleName = null;
                } else {
                    _tmpBleName = _cursor.getString(_cursorIndexOfBleName);
                }
                _item.setBleName(_tmpBleName);
                final String _tmpBleAddress;
                if (_cursor.isNull(_cursorIndexOfBleAddress)) {
                    _tmpBleAddress = null;
                } else {
                    _tmpBleAddress = _cursor.getString(_cursorIndexOfBleAddress);
                }
                _item.setBleAddress(_tmpBleAddress);
                final String _tmpWifiMac;
                if (_cursor.isNull(_cursorIndexOfWifiMac)) {
                    _tmpWifiMac = null;
                } else {
                    _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
                }
                _item.setWifiMac(_tmpWifiMac);
                final String _tmpTopic;
                if (_cursor.isNull(_cursorIndexOfTopic)) {
                    _tmpTopic = null;
                } else {
                    _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
                }
                _item.setTopic(_tmpTopic);
                final String _tmpSecretCode;
                if (_cursor.isNull(_cursorIndexOfSecretCode)) {
                    _tmpSecretCode = null;
                } else {
                    _tmpSecretCode = _cursor.getString(_cursorIndexOfSecretCode);
                }
                _item.setSecretCode(_tmpSecretCode);
                final String _tmpExt;
                if (_cursor.isNull(_cursorIndexOfExt)) {
                    _tmpExt = null;
                } else {
                    _tmpExt = _cursor.getString(_cursorIndexOfExt);
                }
                _item.setExt(_tmpExt);
                final String _tmpVersionSoft;
                if (_cursor.isNull(_cursorIndexOfVersionSoft)) {
                    _tmpVersionSoft = null;
                } else {
                    _tmpVersionSoft = _cursor.getString(_cursorIndexOfVersionSoft);
                }
                _item.setVersionSoft(_tmpVersionSoft);
                final String _tmpVersionHard;
                if (_cursor.isNull(_cursorIndexOfVersionHard)) {
                    _tmpVersionHard = null;
                } else {
                    _tmpVersionHard = _cursor.getString(_cursorIndexOfVersionHard);
                }
                _item.setVersionHard(_tmpVersionHard);
                final String _tmpDspVersion;
                if (_cursor.isNull(_cursorIndexOfDspVersion)) {
                    _tmpDspVersion = null;
                } else {
                    _tmpDspVersion = _cursor.getString(_cursorIndexOfDspVersion);
                }
                _item.setDspVersion(_tmpDspVersion);
                final String _tmpWifiSoftVersion;
                if (_cursor.isNull(_cursorIndexOfWifiSoftVersion)) {
                    _tmpWifiSoftVersion = null;
                } else {
                    _tmpWifiSoftVersion = _cursor.getString(_cursorIndexOfWifiSoftVersion);
                }
                _item.setWifiSoftVersion(_tmpWifiSoftVersion);
                final String _tmpWifiHardVersion;
                if (_cursor.isNull(_cursorIndexOfWifiHardVersion)) {
                    _tmpWifiHardVersion = null;
                } else {
                    _tmpWifiHardVersion = _cursor.getString(_cursorIndexOfWifiHardVersion);
                }
                _item.setWifiHardVersion(_tmpWifiHardVersion);
                final String _tmpWifiDspVersion;
                if (_cursor.isNull(_cursorIndexOfWifiDspVersion)) {
                    _tmpWifiDspVersion = null;
                } else {
                    _tmpWifiDspVersion = _cursor.getString(_cursorIndexOfWifiDspVersion);
                }
                _item.setWifiDspVersion(_tmpWifiDspVersion);
                final String _tmpMcuSoftVersion;
                if (_cursor.isNull(_cursorIndexOfMcuSoftVersion)) {
                    _tmpMcuSoftVersion = null;
                } else {
                    _tmpMcuSoftVersion = _cursor.getString(_cursorIndexOfMcuSoftVersion);
                }
                _item.setMcuSoftVersion(_tmpMcuSoftVersion);
                // pactType, pactCode, supportConnectType and ic follow, each read as a plain int.
                final int _tmpPactType;
                _tmpPactType = _cursor.getInt(_cursorIndexOfPactType);
                _item.setPactType(_tmpPactType);
                final int _tmpPactCode;
                _tmpPactCode = _cursor.getInt(_cursorIndexOfPactCode);
                _item.setPactCode(_tmpPactCode);
                final int _tmpSupportConnectType;
                _tmpSupportConnectType = _cursor.getInt(_cursorIndexOfSupportConnectType);
                _item.setSupportConnectType(_tmpSupportConnectType);
                final int _tmpIc;
                _tmpIc = _cursor.getInt(_cursorIndexOfIc);
                _item.setIc(_tmpIc);
                final boolean _tmpGradientEffect;
                // Decodes the 1 or 0 stored for gradientEffect: any non-zero value becomes true
                // and 0 becomes false.
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfGradientEffect);
                _tmpGradientEffect = _tmp != 0;
                _item.setGradientEffect(_tmpGradientEffect);
                final int _tmpIcSub1;
                _tmpIcSub1 = _cursor.getInt(_cursorIndexOfIcSub1);
                _item.setIcSub1(_tmpIcSub1);
                final int _tmpIcSub2;
                _tmpIcSub2 = _cursor.getInt(_cursorIndexOfIcSub2);
                _item.setIcSub2(_tmpIcSub2);
                final boolean _tmpOpen;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfOpen);
                // open is decoded the same way, so a stored 1 sets it to true.
                _tmpOpen = _tmp_1 != 0;
                _item.setOpen(_tmpOpen);
                final Integer _tmpTemperature;
                // temperature keeps its nullability: NULL gives a null Integer and any other value
                // is boxed from getInt.
                if (_cursor.isNull(_cursorIndexOfTemperature)) {
                    _tmpTemperature = null;
                } else {
                    _tmpTemperature = _cursor.getInt(_cursorIndexOfTemperature);
                }
                _item.setTemperature(_tmpTemperature);
                final Float _tmpHumidity;
                if (_cursor.isNull(_cursorIndexOfHumidity)) {
                    _tmpHumidity = null;
                } else {
                    // Humidity was written as a double and is read as a float. A stored 45.5
                    // returns 45.5f, while values with more precision than a float can hold are
                    // rounded.
                    _tmpHumidity = _cursor.getFloat(_cursorIndexOfHumidity);
                }
                _item.setHumidity(_tmpHumidity);
                final Integer _tmpPm25;
                if (_cursor.isNull(_cursorIndexOfPm25)) {
                    _tmpPm25 = null;
                } else {
                    _tmpPm25 = _cursor.getInt(_cursorIndexOfPm25);
                }
                _item.setPm25(_tmpPm25);
                final int _tmpVpd;
                _tmpVpd = _cursor.getInt(_cursorIndexOfVpd);
                _item.setVpd(_tmpVpd);
                final int _tmpBrightness;
                _tmpBrightness = _cursor.getInt(_cursorIndexOfBrightness);
                _item.setBrightness(_tmpBrightness);
                final long _tmpTimestamp;
                // timestamp is read with getLong, keeping the full range the insert bound with
                // bindLong.
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                final int _tmpBleOnline;
                _tmpBleOnline = _cursor.getInt(_cursorIndexOfBleOnline);
                _item.setBleOnline(_tmpBleOnline);
                final long _tmpBleOnlineTimestamp;
                // The Bluetooth and IoT online timestamps are also longs, read the same way as
                // timestamp.
                _tmpBleOnlineTimestamp = _cursor.getLong(_cursorIndexOfBleOnlineTimestamp);
                _item.setBleOnlineTimestamp(_tmpBleOnlineTimestamp);
                final int _tmpIotOnline;
                _tmpIotOnline = _cursor.getInt(_cursorIndexOfIotOnline);
                _item.setIotOnline(_tmpIotOnline);
                final long _tmpIotOnlineTimestamp;
                _tmpIotOnlineTimestamp = _cursor.getLong(_cursorIndexOfIotOnlineTimestamp);
                _item.setIotOnlineTimestamp(_tmpIotOnlineTimestamp);
                final int _tmpSwitchState;
                _tmpSwitchState = _cursor.getInt(_cursorIndexOfSwitchState);
                _item.setSwitchState(_tmpSwitchState);
                final int _tmpBattery;
                _tmpBattery = _cursor.getInt(_cursorIndexOfBattery);
                _item.setBattery(_tmpBattery);
                final int _tmpWifiLevel;
                _tmpWifiLevel = _cursor.getInt(_cursorIndexOfWifiLevel);
                _item.setWifiLevel(_tmpWifiLevel);
                final int _tmpSubOrder;
                _tmpSubOrder = _cursor.getInt(_cursorIndexOfSubOrder);
                _item.setSubOrder(_tmpSubOrder);
                final int _tmpDoMain;
                _tmpDoMain = _cursor.getInt(_cursorIndexOfDoMain);
                _item.setDoMain(_tmpDoMain);
                final int _tmpAlarm;
                _tmpAlarm = _cursor.getInt(_cursorIndexOfAlarm);
                _item.setAlarm(_tmpAlarm);
                final boolean _tmpHasPm;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfHasPm);
                // hasPm is decoded from its stored integer the same way as the other two booleans.
                _tmpHasPm = _tmp_2 != 0;
                _item.setHasPm(_tmpHasPm);
                final int _tmpTemCali;
                _tmpTemCali = _cursor.getInt(_cursorIndexOfTemCali);
                _item.setTemCali(_tmpTemCali);
                final int _tmpHumCali;
                _tmpHumCali = _cursor.getInt(_cursorIndexOfHumCali);
                _item.setHumCali(_tmpHumCali);
                final int _tmpGroupOrder;
                _tmpGroupOrder = _cursor.getInt(_cursorIndexOfGroupOrder);
                _item.setGroupOrder(_tmpGroupOrder);
                final String _tmpPDevice;
                if (_cursor.isNull(_cursorIndexOfPDevice)) {
                    _tmpPDevice = null;
                } else {
                    _tmpPDevice = _cursor.getString(_cursorIndexOfPDevice);
                }
                _item.setPDevice(_tmpPDevice);
                final int _tmpJoinState;
                _tmpJoinState = _cursor.getInt(_cursorIndexOfJoinState);
                _item.setJoinState(_tmpJoinState);
                final String _tmp_3;
                // The raw list string is read, or null if the column is NULL. It then goes through
                // fromString, so what the field receives for a NULL column is whatever the
                // converter returns for null.
                if (_cursor.isNull(_cursorIndexOfCurtainLightDeviceDTOList)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfCurtainLightDeviceDTOList);
                }
                _item.setCurtainLightDeviceDTOList(__deviceSpliceListConverter.fromString(_tmp_3));
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfExtInfo)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfExtInfo);
                }
                // extInfo is rebuilt through the same converter that wrote it, and receives null
                // input when the column is NULL.
                _item.setExtInfo(__extInfoConverter.fromString(_tmp_4));
                final int _tmpSupportType;
                _tmpSupportType = _cursor.getInt(_cursorIndexOfSupportType);
                _item.setSupportType(_tmpSupportType);
                // Rows are appended in the order the cursor returns them. The SELECT has no ORDER
                // BY, so callers should not rely on any particular order.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query object is released. The finally block makes
            // this happen even if a column lookup or converter throws partway through.
            _cursor.close();
            // Releasing returns the query object to the shared pool for later reads.
            _statement.release();
        }
    }

    /**
     * Suspend read returning every device whose skuType differs from the given value. The list is
     * built off the calling thread inside the Callable and delivered when the coroutine resumes.
     */
    @Override
    public Object getDevicesExcludingSkuType(final int excludedSkuType,
            final Continuation<? super List<DeviceInfo>> $completion) {
        // Uses != to filter. For example, with excludedSkuType 2, rows with skuType 0, 1 or 3 are
        // returned and rows with 2 are left out.
        final String _sql = "select * from DeviceInfo where skuType != ?";
        // One argument slot is reserved because the SQL has exactly one placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The filter value is bound here, before the Callable exists. The Callable then runs the
        // already-bound query.
        _statement.bindLong(_argIndex, excludedSkuType);
        // The cancellation signal is shared between the bridge and the query, so cancelling the
        // coroutine can stop a running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag means the read is not wrapped in a transaction. The signal goes to the
        // bridge so that coroutine cancellation can reach the query.
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<DeviceInfo>>() {
            @Override
            @NonNull
            public List<DeviceInfo> call() throws Exception {
                // The same signal is passed to the query call, which ties the running cursor to
                // the coroutine's cancellation.
                final Cursor _cursor = DBUtil.query(db, _statement, false, _cancellationSignal);
                try {
                    // Column indices are found by name exactly as in getAll, so a missing column
                    // fails before any row is read.
                    final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
                    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
                    final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
                    final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "skuType");
                    final int _cursorIndexOfSkuImg = CursorUtil.getColumnIndexOrThrow(_cursor, "skuImg");
                    final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsType");
                    final int _cursorIndexOfSpec = CursorUtil.getColumnIndexOrThrow(_cursor, "spec");
                    final int _cursorIndexOfBleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bleName");
                    final int _cursorIndexOfBleAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "bleAddress");
                    final int _cursorIndexOfWifiMac = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiMac");
                    final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
                    final int _cursorIndexOfSecretCode = CursorUtil.getColumnIndexOrThrow(_cursor, "secretCode");
                    final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
                    final int _cursorIndexOfVersionSoft = CursorUtil.getColumnIndexOrThrow(_cursor, "versionSoft");
                    final int _cursorIndexOfVersionHard = CursorUtil.getColumnIndexOrThrow(_cursor, "versionHard");
                    final int _cursorIndexOfDspVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "dspVersion");
                    final int _cursorIndexOfWifiSoftVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiSoftVersion");
                    final int _cursorIndexOfWifiHardVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiHardVersion");
                    final int _cursorIndexOfWifiDspVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiDspVersion");
                    final int _cursorIndexOfMcuSoftVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mcuSoftVersion");
                    final int _cursorIndexOfPactType = CursorUtil.getColumnIndexOrThrow(_cursor, "pactType");
                    final int _cursorIndexOfPactCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pactCode");
                    final int _cursorIndexOfSupportConnectType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportConnectType");
                    final int _cursorIndexOfIc = CursorUtil.getColumnIndexOrThrow(_cursor, "ic");
                    final int _cursorIndexOfGradientEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "gradientEffect");
                    final int _cursorIndexOfIcSub1 = CursorUtil.getColumnIndexOrThrow(_cursor, "icSub1");
                    final int _cursorIndexOfIcSub2 = CursorUtil.getColumnIndexOrThrow(_cursor, "icSub2");
                    final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "open");
                    final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
                    final int _cursorIndexOfHumidity = CursorUtil.getColumnIndexOrThrow(_cursor, "humidity");
                    final int _cursorIndexOfPm25 = CursorUtil.getColumnIndexOrThrow(_cursor, "pm25");
                    final int _cursorIndexOfVpd = CursorUtil.getColumnIndexOrThrow(_cursor, "vpd");
                    final int _cursorIndexOfBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfBleOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "bleOnline");
                    final int _cursorIndexOfBleOnlineTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "bleOnlineTimestamp");
                    final int _cursorIndexOfIotOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "iotOnline");
                    final int _cursorIndexOfIotOnlineTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "iotOnlineTimestamp");
                    final int _cursorIndexOfSwitchState = CursorUtil.getColumnIndexOrThrow(_cursor, "switchState");
                    final int _cursorIndexOfBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "battery");
                    final int _cursorIndexOfWifiLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiLevel");
                    final int _cursorIndexOfSubOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "subOrder");
                    final int _cursorIndexOfDoMain = CursorUtil.getColumnIndexOrThrow(_cursor, "doMain");
                    final int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm");
                    final int _cursorIndexOfHasPm = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPm");
                    final int _cursorIndexOfTemCali = CursorUtil.getColumnIndexOrThrow(_cursor, "temCali");
                    final int _cursorIndexOfHumCali = CursorUtil.getColumnIndexOrThrow(_cursor, "humCali");
                    final int _cursorIndexOfGroupOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "groupOrder");
                    final int _cursorIndexOfPDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "pDevice");
                    final int _cursorIndexOfJoinState = CursorUtil.getColumnIndexOrThrow(_cursor, "joinState");
                    final int _cursorIndexOfCurtainLightDeviceDTOList = CursorUtil.getColumnIndexOrThrow(_cursor, "curtainLightDeviceDTOList");
                    final int _cursorIndexOfExtInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extInfo");
                    final int _cursorIndexOfSupportType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportType");
                    // Capacity comes from the filtered row count, which is zero when every row has
                    // the excluded skuType.
                    final List<DeviceInfo> _result = new ArrayList<DeviceInfo>(_cursor.getCount());
                    // Each row is mapped into a new DeviceInfo with the same null and boolean
                    // rules as getAll.
                    while (_cursor.moveToNext()) {
                        final DeviceInfo _item;
                        _item = new DeviceInfo();
                        final String _tmpDevice;
                        // A NULL device stays null here too, so callers must allow for rows whose
                        // key columns hold NULL.
                        if (_cursor.isNull(_cursorIndexOfDevice)) {
                            _tmpDevice = null;
                        } else {
                            _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
                        }
                        _item.setDevice(_tmpDevice);
                        final String _tmpSku;
                        if (_cursor.isNull(_cursorIndexOfSku)) {
                            _tmpSku = null;
                        } else {
                            _tmpSku = _cursor.getString(_cursorIndexOfSku);
                        }
                        _item.setSku(_tmpSku);
                        final String _tmpDeviceName;
                        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                            _tmpDeviceName = null;
                        } else {
                            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                        }
                        _item.setDeviceName(_tmpDeviceName);
                        final int _tmpSkuType;
                        // skuType is read back for every returned row, and it never equals the
                        // excluded value because of the WHERE clause.
                        _tmpSkuType = _cursor.getInt(_cursorIndexOfSkuType);
                        _item.setSkuType(_tmpSkuType);
                        final String _tmpSkuImg;
                        if (_cursor.isNull(_cursorIndexOfSkuImg)) {
                            _tmpSkuImg = null;
                        } else {
                            _tmpSkuImg = _cursor.getString(_cursorIndexOfSkuImg);
                        }
                        _item.setSkuImg(_tmpSkuImg);
                        final int _tmpGoodsType;
                        _tmpGoodsType = _cursor.getInt(_cursorIndexOfGoodsType);
                        _item.setGoodsType(_tmpGoodsType);
                        final String _tmpSpec;
                        if (_cursor.isNull(_cursorIndexOfSpec)) {
                            _tmpSpec = null;
                        } else {
                            _tmpSpec = _cursor.getString(_cursorIndexOfSpec);
                        }
                        _item.setSpec(_tmpSpec);
                        final String _tmpBleName;
                        if (_cursor.isNull(_cursorIndexOfBleName)) {
                            _tmpBleName = null;
                        } else {
                            _tmpBleName = _cursor.getString(_cursorIndexOfBleName);
                        }
                        _item.setBleName(_tmpBleName);
                        final String _tmpBleAddress;
                        if (_cursor.isNull(_cursorIndexOfBleAddress)) {
                            _tmpBleAddress = null;
                        } else {
                            _tmpBleAddress = _cursor.getString(_cursorIndexOfBleAddress);
                        }
                        _item.setBleAddress(_tmpBleAddress);
                        final String _tmpWifiMac;
                        if (_cursor.isNull(_cursorIndexOfWifiMac)) {
                            _tmpWifiMac = null;
                        } else {
                            _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
                        }
                        _item.setWifiMac(_tmpWifiMac);
                        final String _tmpTopic;
                        if (_cursor.isNull(_cursorIndexOfTopic)) {
                            _tmpTopic = null;
                        } else {
                            _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
                        }
                        _item.setTopic(_tmpTopic);
                        final String _tmpSecretCode;
                        if (_cursor.isNull(_cursorIndexOfSecretCode)) {
                            _tmpSecretCode = null;
                        } else {
                            _tmpSecretCode = _cursor.getString(_cursorIndexOfSecretCode);
                        }
                        _item.setSecretCode(_tmpSecretCode);
                        final String _tmpExt;
                        if (_cursor.isNull(_cursorIndexOfExt)) {
                            _tmpExt = null;
                        } else {
                            _tmpExt = _cursor.getString(_cursorIndexOfExt);
                        }
                        _item.setExt(_tmpExt);
                        final String _tmpVersionSoft;
                        if (_cursor.isNull(_cursorIndexOfVersionSoft)) {
                            _tmpVersionSoft = null;
                        } else {
                            _tmpVersionSoft = _cursor.getString(_cursorIndexOfVersionSoft);
                        }
                        _item.setVersionSoft(_tmpVersionSoft);
                        final String _tmpVersionHard;
                        if (_cursor.isNull(_cursorIndexOfVersionHard)) {
                            _tmpVersionHard = null;
                        } else {
                            _tmpVersionHard = _cursor.getString(_cursorIndexOfVersionHard);
                        }
                        _item.setVersionHard(_tmpVersionHard);
                        final String _tmpDspVersion;
                        if (_cursor.isNull(_cursorIndexOfDspVersion)) {
                            _tmpDspVersion = null;
                        } else {
                            _tmpDspVersion = _cursor.getString(_cursorIndexOfDspVersion);
                        }
                        _item.setDspVersion(_tmpDspVersion);
                        final String _tmpWifiSoftVersion;
                        if (_cursor.isNull(_cursorIndexOfWifiSoftVersion)) {
                            _tmpWifiSoftVersion = null;
                        } else {
                            _tmpWifiSoftVersion = _cursor.getString(_cursorIndexOfWifiSoftVersion);
                        }
                        _item.setWifiSoftVersion(_tmpWifiSoftVersion);
                        final String _tmpWifiHardVersion;
                        if (_cursor.isNull(_cursorIndexOfWifiHardVersion)) {
                            _tmpWifiHardVersion = null;
                        } else {
                            _tmpWifiHardVersion = _cursor.getString(_cursorIndexOfWifiHardVersion);
                        }
                        _item.setWifiHardVersion(_tmpWifiHardVersion);
                        final String _tmpWifiDspVersion;
                        if (_cursor.isNull(_cursorIndexOfWifiDspVersion)) {
                            _tmpWifiDspVersion = null;
                        } else {
                            _tmpWifiDspVersion = _cursor.getString(_cursorIndexOfWifiDspVersion);
                        }
                        _item.setWifiDspVersion(_tmpWifiDspVersion);
                        final String _tmpMcuSoftVersion;
                        if (_cursor.isNull(_cursorIndexOfMcuSoftVersion)) {
                            _tmpMcuSoftVersion = null;
                        } else {
                            _tmpMcuSoftVersion = _cursor.getString(_cursorIndexOfMcuSoftVersion);
                        }
                        _item.setMcuSoftVersion(_tmpMcuSoftVersion);
                        final int _tmpPactType;
                        _tmpPactType = _cursor.getInt(_cursorIndexOfPactType);
                        _item.setPactType(_tmpPactType);
                        final int _tmpPactCode;
                        _tmpPactCode = _cursor.getInt(_cursorIndexOfPactCode);
                        _item.setPactCode(_tmpPactCode);
                        final int _tmpSupportConnectType;
                        _tmpSupportConnectType = _cursor.getInt(_cursorIndexOfSupportConnectType);
                        _item.setSupportConnectType(_tmpSupportConnectType);
                        final int _tmpIc;
                        _tmpIc = _cursor.getInt(_cursorIndexOfIc);
                        _item.setIc(_tmpIc);
                        final boolean _tmpGradientEffect;
                        // Boolean columns again become true for any non-zero stored value.
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfGradientEffect);
                        _tmpGradientEffect = _tmp != 0;
                        _item.setGradientEffect(_tmpGradientEffect);
                        final int _tmpIcSub1;
                        _tmpIcSub1 = _cursor.getInt(_cursorIndexOfIcSub1);
                        _item.setIcSub1(_tmpIcSub1);
                        final int _tmpIcSub2;
                        _tmpIcSub2 = _cursor.getInt(_cursorIndexOfIcSub2);
                        _item.setIcSub2(_tmpIcSub2);
                        final boolean _tmpOpen;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfOpen);
                        _tmpOpen = _tmp_1 != 0;
                        _item.setOpen(_tmpOpen);
                        final Integer _tmpTemperature;
                        // Nullable numeric columns keep their null state on this path, as they do
                        // in the blocking reads.
                        if (_cursor.isNull(_cursorIndexOfTemperature)) {
                            _tmpTemperature = null;
                        } else {
                            _tmpTemperature = _cursor.getInt(_cursorIndexOfTemperature);
                        }
                        _item.setTemperature(_tmpTemperature);
                        final Float _tmpHumidity;
                        if (_cursor.isNull(_cursorIndexOfHumidity)) {
                            _tmpHumidity = null;
                        } else {
                            _tmpHumidity = _cursor.getFloat(_cursorIndexOfHumidity);
                        }
                        _item.setHumidity(_tmpHumidity);
                        final Integer _tmpPm25;
                        if (_cursor.isNull(_cursorIndexOfPm25)) {
                            _tmpPm25 = null;
                        } else {
                            _tmpPm25 = _cursor.getInt(_cursorIndexOfPm25);
                        }
                        _item.setPm25(_tmpPm25);
                        final int _tmpVpd;
                        _tmpVpd = _cursor.getInt(_cursorIndexOfVpd);
                        _item.setVpd(_tmpVpd);
                        final int _tmpBrightness;
                        _tmpBrightness = _cursor.getInt(_cursorIndexOfBrightness);
                        _item.setBrightness(_tmpBrightness);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item.setTimestamp(_tmpTimestamp);
                        final int _tmpBleOnline;
                        _tmpBleOnline = _cursor.getInt(_cursorIndexOfBleOnline);
                        _item.setBleOnline(_tmpBleOnline);
                        final long _tmpBleOnlineTimestamp;
                        _tmpBleOnlineTimestamp = _cursor.getLong(_cursorIndexOfBleOnlineTimestamp);
                        _item.setBleOnlineTimestamp(_tmpBleOnlineTimestamp);
                        final int _tmpIotOnline;
                        _tmpIotOnline = _cursor.getInt(_cursorIndexOfIotOnline);
                        _item.setIotOnline(_tmpIotOnline);
                        final long _tmpIotOnlineTimestamp;
                        _tmpIotOnlineTimestamp = _cursor.getLong(_cursorIndexOfIotOnlineTimestamp);
                        _item.setIotOnlineTimestamp(_tmpIotOnlineTimestamp);
                        final int _tmpSwitchState;
                        _tmpSwitchState = _cursor.getInt(_cursorIndexOfSwitchState);
                        _item.setSwitchState(_tmpSwitchState);
                        final int _tmpBattery;
                        _tmpBattery = _cursor.getInt(_cursorIndexOfBattery);
                        _item.setBattery(_tmpBattery);
                        final int _tmpWifiLevel;
                        _tmpWifiLevel = _cursor.getInt(_cursorIndexOfWifiLevel);
                        _item.setWifiLevel(_tmpWifiLevel);
                        final int _tmpSubOrder;
                        _tmpSubOrder = _cursor.getInt(_cursorIndexOfSubOrder);
                        _item.setSubOrder(_tmpSubOrder);
                        final int _tmpDoMain;
                        _tmpDoMain = _cursor.getInt(_cursorIndexOfDoMain);
                        _item.setDoMain(_tmpDoMain);
                        final int _tmpAlarm;
                        _tmpAlarm = _cursor.getInt(_cursorIndexOfAlarm);
                        _item.setAlarm(_tmpAlarm);
                        final boolean _tmpHasPm;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfHasPm);
                        _tmpHasPm = _tmp_2 != 0;
                        _item.setHasPm(_tmpHasPm);
                        final int _tmpTemCali;
                        _tmpTemCali = _cursor.getInt(_cursorIndexOfTemCali);
                        _item.setTemCali(_tmpTemCali);
                        final int _tmpHumCali;
                        _tmpHumCali = _cursor.getInt(_cursorIndexOfHumCali);
                        _item.setHumCali(_tmpHumCali);
                        final int _tmpGroupOrder;
                        _tmpGroupOrder = _cursor.getInt(_cursorIndexOfGroupOrder);
                        _item.setGroupOrder(_tmpGroupOrder);
                        final String _tmpPDevice;
                        if (_cursor.isNull(_cursorIndexOfPDevice)) {
                            _tmpPDevice = null;
                        } else {
                            _tmpPDevice = _cursor.getString(_cursorIndexOfPDevice);
                        }
                        _item.setPDevice(_tmpPDevice);
                        final int _tmpJoinState;
                        _tmpJoinState = _cursor.getInt(_cursorIndexOfJoinState);
                        _item.setJoinState(_tmpJoinState);
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfCurtainLightDeviceDTOList)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfCurtainLightDeviceDTOList);
                        }
                        // The converted list is rebuilt for each row, so every DeviceInfo gets its
                        // own object from the converter.
                        _item.setCurtainLightDeviceDTOList(__deviceSpliceListConverter.fromString(_tmp_3));
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfExtInfo)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfExtInfo);
                        }
                        // ExtInfo is rebuilt from its stored string through the same converter
                        // instance used for writing.
                        _item.setExtInfo(__extInfoConverter.fromString(_tmp_4));
                        final int _tmpSupportType;
                        _tmpSupportType = _cursor.getInt(_cursorIndexOfSupportType);
                        _item.setSupportType(_tmpSupportType);
                        _result.add(_item);
                    }
                    // Returned from call, which makes the list the resumed value of the suspend
                    // function.
                    return _result;
                } finally {
                    // Closing and releasing happen inside the Callable's finally, on whatever
                    // thread ran the query.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns the first row matching both device and sku, or null when none matches. Passing null
     * for either argument binds NULL, and since a comparison with NULL is never true, the result
     * is null.
     */
    @Override
    public DeviceInfo getDevice(final String device, final String sku) {
        // The SQL names device before sku, so device binds to placeholder 1 and sku to 2.
        final String _sql = "select * from DeviceInfo where device = ? and sku= ?";
        // Two argument slots for the two placeholders in the WHERE clause.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (device == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, device);
        }
        _argIndex = 2;
        if (sku == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sku);
        }
        // The transaction check comes after binding but before the query is run.
        this.db.assertNotSuspendingTransaction();
        // Same blocking query call as getAll, with no cancellation signal.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
            final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "skuType");
            final int _cursorIndexOfSkuImg = CursorUtil.getColumnIndexOrThrow(_cursor, "skuImg");
            final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsType");
            final int _cursorIndexOfSpec = CursorUtil.getColumnIndexOrThrow(_cursor, "spec");
            final int _cursorIndexOfBleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bleName");
            final int _cursorIndexOfBleAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "bleAddress");
            final int _cursorIndexOfWifiMac = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiMac");
            final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
            final int _cursorIndexOfSecretCode = CursorUtil.getColumnIndexOrThrow(_cursor, "secretCode");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfVersionSoft = CursorUtil.getColumnIndexOrThrow(_cursor, "versionSoft");
            final int _cursorIndexOfVersionHard = CursorUtil.getColumnIndexOrThrow(_cursor, "versionHard");
            final int _cursorIndexOfDspVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "dspVersion");
            final int _cursorIndexOfWifiSoftVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiSoftVersion");
            final int _cursorIndexOfWifiHardVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiHardVersion");
            final int _cursorIndexOfWifiDspVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiDspVersion");
            final int _cursorIndexOfMcuSoftVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mcuSoftVersion");
            final int _cursorIndexOfPactType = CursorUtil.getColumnIndexOrThrow(_cursor, "pactType");
            final int _cursorIndexOfPactCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pactCode");
            final int _cursorIndexOfSupportConnectType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportConnectType");
            final int _cursorIndexOfIc = CursorUtil.getColumnIndexOrThrow(_cursor, "ic");
            final int _cursorIndexOfGradientEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "gradientEffect");
            final int _cursorIndexOfIcSub1 = CursorUtil.getColumnIndexOrThrow(_cursor, "icSub1");
            final int _cursorIndexOfIcSub2 = CursorUtil.getColumnIndexOrThrow(_cursor, "icSub2");
            final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "open");
            final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
            final int _cursorIndexOfHumidity = CursorUtil.getColumnIndexOrThrow(_cursor, "humidity");
            final int _cursorIndexOfPm25 = CursorUtil.getColumnIndexOrThrow(_cursor, "pm25");
            final int _cursorIndexOfVpd = CursorUtil.getColumnIndexOrThrow(_cursor, "vpd");
            final int _cursorIndexOfBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfBleOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "bleOnline");
            final int _cursorIndexOfBleOnlineTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "bleOnlineTimestamp");
            final int _cursorIndexOfIotOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "iotOnline");
            final int _cursorIndexOfIotOnlineTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "iotOnlineTimestamp");
            final int _cursorIndexOfSwitchState = CursorUtil.getColumnIndexOrThrow(_cursor, "switchState");
            final int _cursorIndexOfBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "battery");
            final int _cursorIndexOfWifiLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiLevel");
            final int _cursorIndexOfSubOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "subOrder");
            final int _cursorIndexOfDoMain = CursorUtil.getColumnIndexOrThrow(_cursor, "doMain");
            final int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm");
            final int _cursorIndexOfHasPm = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPm");
            final int _cursorIndexOfTemCali = CursorUtil.getColumnIndexOrThrow(_cursor, "temCali");
            final int _cursorIndexOfHumCali = CursorUtil.getColumnIndexOrThrow(_cursor, "humCali");
            final int _cursorIndexOfGroupOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "groupOrder");
            final int _cursorIndexOfPDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "pDevice");
            final int _cursorIndexOfJoinState = CursorUtil.getColumnIndexOrThrow(_cursor, "joinState");
            final int _cursorIndexOfCurtainLightDeviceDTOList = CursorUtil.getColumnIndexOrThrow(_cursor, "curtainLightDeviceDTOList");
            final int _cursorIndexOfExtInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extInfo");
            final int _cursorIndexOfSupportType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportType");
            final DeviceInfo _result;
            // moveToFirst reads only the first row. If more than one row matched, the rest are
            // ignored.
            if (_cursor.moveToFirst()) {
                // The object is created only when a row exists, so no DeviceInfo is built for a
                // missing device.
                _result = new DeviceInfo();
                final String _tmpDevice;
                if (_cursor.isNull(_cursorIndexOfDevice)) {
                    _tmpDevice = null;
                } else {
                    _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
                }
                _result.setDevice(_tmpDevice);
                final String _tmpSku;
                if (_cursor.isNull(_cursorIndexOfSku)) {
                    _tmpSku = null;
                } else {
                    _tmpSku = _cursor.getString(_cursorIndexOfSku);
                }
                _result.setSku(_tmpSku);
                final String _tmpDeviceName;
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _tmpDeviceName = null;
                } else {
                    _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                }
                _result.setDeviceName(_tmpDeviceName);
                final int _tmpSkuType;
                _tmpSkuType = _cursor.getInt(_cursorIndexOfSkuType);
                _result.setSkuType(_tmpSkuType);
                final String _tmpSkuImg;
                if (_cursor.isNull(_cursorIndexOfSkuImg)) {
                    _tmpSkuImg = null;
                } else {
                    _tmpSkuImg = _cursor.getString(_cursorIndexOfSkuImg);
                }
                _result.setSkuImg(_tmpSkuImg);
                final int _tmpGoodsType;
                _tmpGoodsType = _cursor.getInt(_cursorIndexOfGoodsType);
                _result.setGoodsType(_tmpGoodsType);
                final String _tmpSpec;
                if (_cursor.isNull(_cursorIndexOfSpec)) {
                    _tmpSpec = null;
                } else {
                    _tmpSpec = _cursor.getString(_cursorIndexOfSpec);
                }
                _result.setSpec(_tmpSpec);
                final String _tmpBleName;
                if (_cursor.isNull(_cursorIndexOfBleName)) {
                    _tmpBleName = null;
                } else {
                    _tmpBleName = _cursor.getString(_cursorIndexOfBleName);
                }
                _result.setBleName(_tmpBleName);
                final String _tmpBleAddress;
                if (_cursor.isNull(_cursorIndexOfBleAddress)) {
                    _tmpBleAddress = null;
                } else {
                    _tmpBleAddress = _cursor.getString(_cursorIndexOfBleAddress);
                }
                _result.setBleAddress(_tmpBleAddress);
                final String _tmpWifiMac;
                if (_cursor.isNull(_cursorIndexOfWifiMac)) {
                    _tmpWifiMac = null;
                } else {
                    _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
                }
                _result.setWifiMac(_tmpWifiMac);
                final String _tmpTopic;
                if (_cursor.isNull(_cursorIndexOfTopic)) {
                    _tmpTopic = null;
                } else {
                    _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
                }
                _result.setTopic(_tmpTopic);
                final String _tmpSecretCode;
                if (_cursor.isNull(_cursorIndexOfSecretCode)) {
                    _tmpSecretCode = null;
                } else {
                    _tmpSecretCode = _cursor.getString(_cursorIndexOfSecretCode);
                }
                _result.setSecretCode(_tmpSecretCode);
                final String _tmpExt;
                if (_cursor.isNull(_cursorIndexOfExt)) {
                    _tmpExt = null;
                } else {
                    _tmpExt = _cursor.getString(_cursorIndexOfExt);
                }
                _result.setExt(_tmpExt);
                final String _tmpVersionSoft;
                if (_cursor.isNull(_cursorIndexOfVersionSoft)) {
                    _tmpVersionSoft = null;
                } else {
                    _tmpVersionSoft = _cursor.getString(_cursorIndexOfVersionSoft);
                }
                _result.setVersionSoft(_tmpVersionSoft);
                final String _tmpVersionHard;
                if (_cursor.isNull(_cursorIndexOfVersionHard)) {
                    _tmpVersionHard = null;
                } else {
                    _tmpVersionHard = _cursor.getString(_cursorIndexOfVersionHard);
                }
                _result.setVersionHard(_tmpVersionHard);
                final String _tmpDspVersion;
                if (_cursor.isNull(_cursorIndexOfDspVersion)) {
                    _tmpDspVersion = null;
                } else {
                    _tmpDspVersion = _cursor.getString(_cursorIndexOfDspVersion);
                }
                _result.setDspVersion(_tmpDspVersion);
                final String _tmpWifiSoftVersion;
                if (_cursor.isNull(_cursorIndexOfWifiSoftVersion)) {
                    _tmpWifiSoftVersion = null;
                } else {
                    _tmpWifiSoftVersion = _cursor.getString(_cursorIndexOfWifiSoftVersion);
                }
                _result.setWifiSoftVersion(_tmpWifiSoftVersion);
                final String _tmpWifiHardVersion;
                if (_cursor.isNull(_cursorIndexOfWifiHardVersion)) {
                    _tmpWifiHardVersion = null;
                } else {
                    _tmpWifiHardVersion = _cursor.getString(_cursorIndexOfWifiHardVersion);
                }
                _result.setWifiHardVersion(_tmpWifiHardVersion);
                final String _tmpWifiDspVersion;
                if (_cursor.isNull(_cursorIndexOfWifiDspVersion)) {
                    _tmpWifiDspVersion = null;
                } else {
                    _tmpWifiDspVersion = _cursor.getString(_cursorIndexOfWifiDspVersion);
                }
                _result.setWifiDspVersion(_tmpWifiDspVersion);
                final String _tmpMcuSoftVersion;
                if (_cursor.isNull(_cursorIndexOfMcuSoftVersion)) {
                    _tmpMcuSoftVersion = null;
                } else {
                    _tmpMcuSoftVersion = _cursor.getString(_cursorIndexOfMcuSoftVersion);
                }
                _result.setMcuSoftVersion(_tmpMcuSoftVersion);
                final int _tmpPactType;
                _tmpPactType = _cursor.getInt(_cursorIndexOfPactType);
                _result.setPactType(_tmpPactType);
                final int _tmpPactCode;
                _tmpPactCode = _cursor.getInt(_cursorIndexOfPactCode);
                _result.setPactCode(_tmpPactCode);
                final int _tmpSupportConnectType;
                _tmpSupportConnectType = _cursor.getInt(_cursorIndexOfSupportConnectType);
                _result.setSupportConnectType(_tmpSupportConnectType);
                final int _tmpIc;
                _tmpIc = _cursor.getInt(_cursorIndexOfIc);
                _result.setIc(_tmpIc);
                final boolean _tmpGradientEffect;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfGradientEffect);
                // Decodes gradientEffect from its stored integer, non-zero meaning true, as in the
                // list readers.
                _tmpGradientEffect = _tmp != 0;
                _result.setGradientEffect(_tmpGradientEffect);
                final int _tmpIcSub1;
                _tmpIcSub1 = _cursor.getInt(_cursorIndexOfIcSub1);
                _result.setIcSub1(_tmpIcSub1);
                final int _tmpIcSub2;
                _tmpIcSub2 = _cursor.getInt(_cursorIndexOfIcSub2);
                _result.setIcSub2(_tmpIcSub2);
                final boolean _tmpOpen;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfOpen);
                _tmpOpen = _tmp_1 != 0;
                _result.setOpen(_tmpOpen);
                final Integer _tmpTemperature;
                if (_cursor.isNull(_cursorIndexOfTemperature)) {
                    _tmpTemperature = null;
                } else {
                    _tmpTemperature = _cursor.getInt(_cursorIndexOfTemperature);
                }
                _result.setTemperature(_tmpTemperature);
                final Float _tmpHumidity;
                if (_cursor.isNull(_cursorIndexOfHumidity)) {
                    _tmpHumidity = null;
                } else {
                    _tmpHumidity = _cursor.getFloat(_cursorIndexOfHumidity);
                }
                _result.setHumidity(_tmpHumidity);
                final Integer _tmpPm25;
                if (_cursor.isNull(_cursorIndexOfPm25)) {
                    _tmpPm25 = null;
                } else {
                    _tmpPm25 = _cursor.getInt(_cursorIndexOfPm25);
                }
                _result.setPm25(_tmpPm25);
                final int _tmpVpd;
                _tmpVpd = _cursor.getInt(_cursorIndexOfVpd);
                _result.setVpd(_tmpVpd);
                final int _tmpBrightness;
                _tmpBrightness = _cursor.getInt(_cursorIndexOfBrightness);
                _result.setBrightness(_tmpBrightness);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.setTimestamp(_tmpTimestamp);
                final int _tmpBleOnline;
                _tmpBleOnline = _cursor.getInt(_cursorIndexOfBleOnline);
                _result.setBleOnline(_tmpBleOnline);
                final long _tmpBleOnlineTimestamp;
                _tmpBleOnlineTimestamp = _cursor.getLong(_cursorIndexOfBleOnlineTimestamp);
                _result.setBleOnlineTimestamp(_tmpBleOnlineTimestamp);
                final int _tmpIotOnline;
                _tmpIotOnline = _cursor.getInt(_cursorIndexOfIotOnline);
                _result.setIotOnline(_tmpIotOnline);
                final long _tmpIotOnlineTimestamp;
                _tmpIotOnlineTimestamp = _cursor.getLong(_cursorIndexOfIotOnlineTimestamp);
                _result.setIotOnlineTimestamp(_tmpIotOnlineTimestamp);
                final int _tmpSwitchState;
                _tmpSwitchState = _cursor.getInt(_cursorIndexOfSwitchState);
                _result.setSwitchState(_tmpSwitchState);
                final int _tmpBattery;
                _tmpBattery = _cursor.getInt(_cursorIndexOfBattery);
                _result.setBattery(_tmpBattery);
                final int _tmpWifiLevel;
                _tmpWifiLevel = _cursor.getInt(_cursorIndexOfWifiLevel);
                _result.setWifiLevel(_tmpWifiLevel);
                final int _tmpSubOrder;
                _tmpSubOrder = _cursor.getInt(_cursorIndexOfSubOrder);
                _result.setSubOrder(_tmpSubOrder);
                final int _tmpDoMain;
                _tmpDoMain = _cursor.getInt(_cursorIndexOfDoMain);
                _result.setDoMain(_tmpDoMain);
                final int _tmpAlarm;
                _tmpAlarm = _cursor.getInt(_cursorIndexOfAlarm);
                _result.setAlarm(_tmpAlarm);
                final boolean _tmpHasPm;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfHasPm);
                _tmpHasPm = _tmp_2 != 0;
                _result.setHasPm(_tmpHasPm);
                final int _tmpTemCali;
                _tmpTemCali = _cursor.getInt(_cursorIndexOfTemCali);
                _result.setTemCali(_tmpTemCali);
                final int _tmpHumCali;
                _tmpHumCali = _cursor.getInt(_cursorIndexOfHumCali);
                _result.setHumCali(_tmpHumCali);
                final int _tmpGroupOrder;
                _tmpGroupOrder = _cursor.getInt(_cursorIndexOfGroupOrder);
                _result.setGroupOrder(_tmpGroupOrder);
                final String _tmpPDevice;
                if (_cursor.isNull(_cursorIndexOfPDevice)) {
                    _tmpPDevice = null;
                } else {
                    _tmpPDevice = _cursor.getString(_cursorIndexOfPDevice);
                }
                _result.setPDevice(_tmpPDevice);
                final int _tmpJoinState;
                _tmpJoinState = _cursor.getInt(_cursorIndexOfJoinState);
                _result.setJoinState(_tmpJoinState);
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfCurtainLightDeviceDTOList)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfCurtainLightDeviceDTOList);
                }
                // The converted list is filled into the single result with the same converter used
                // elsewhere.
                _result.setCurtainLightDeviceDTOList(__deviceSpliceListConverter.fromString(_tmp_3));
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfExtInfo)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfExtInfo);
                }
                _result.setExtInfo(__extInfoConverter.fromString(_tmp_4));
                final int _tmpSupportType;
                _tmpSupportType = _cursor.getInt(_cursorIndexOfSupportType);
                _result.setSupportType(_tmpSupportType);
            } else {
                // No matching row leaves the result null instead of throwing, so callers must
                // check for null.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and query object are freed in finally, whether or not a row was found.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Blocking read of every device whose skuType equals the argument. It returns an empty list
     * when none match.
     */
    @Override
    public List<DeviceInfo> getDevicesBySkuType(final int skuType) {
        // Exact equality. For example, skuType 3 returns only rows stored with 3, the opposite of
        // getDevicesExcludingSkuType.
        final String _sql = "select * from DeviceInfo where skuType = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int argument is widened to a long and bound to the single placeholder before the
        // query runs.
        _statement.bindLong(_argIndex, skuType);
        this.db.assertNotSuspendingTransaction();
        // Runs synchronously on the caller's thread, unlike the suspend read that applies the
        // opposite filter.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column lookup by name, as in the other readers, fails fast if the table no longer
            // has a column.
            final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
            final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "skuType");
            final int _cursorIndexOfSkuImg = CursorUtil.getColumnIndexOrThrow(_cursor, "skuImg");
            final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsType");
            final int _cursorIndexOfSpec = CursorUtil.getColumnIndexOrThrow(_cursor, "spec");
            final int _cursorIndexOfBleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bleName");
            final int _cursorIndexOfBleAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "bleAddress");
            final int _cursorIndexOfWifiMac = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiMac");
            final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
            final int _cursorIndexOfSecretCode = CursorUtil.getColumnIndexOrThrow(_cursor, "secretCode");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfVersionSoft = CursorUtil.getColumnIndexOrThrow(_cursor, "versionSoft");
            final int _cursorIndexOfVersionHard = CursorUtil.getColumnIndexOrThrow(_cursor, "versionHard");
            final int _cursorIndexOfDspVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "dspVersion");
            final int _cursorIndexOfWifiSoftVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiSoftVersion");
            final int _cursorIndexOfWifiHardVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiHardVersion");
            final int _cursorIndexOfWifiDspVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiDspVersion");
            final int _cursorIndexOfMcuSoftVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mcuSoftVersion");
            final int _cursorIndexOfPactType = CursorUtil.getColumnIndexOrThrow(_cursor, "pactType");
            final int _cursorIndexOfPactCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pactCode");
            final int _cursorIndexOfSupportConnectType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportConnectType");
            final int _cursorIndexOfIc = CursorUtil.getColumnIndexOrThrow(_cursor, "ic");
            final int _cursorIndexOfGradientEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "gradientEffect");
            final int _cursorIndexOfIcSub1 = CursorUtil.getColumnIndexOrThrow(_cursor, "icSub1");
            final int _cursorIndexOfIcSub2 = CursorUtil.getColumnIndexOrThrow(_cursor, "icSub2");
            final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "open");
            final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
            final int _cursorIndexOfHumidity = CursorUtil.getColumnIndexOrThrow(_cursor, "humidity");
            final int _cursorIndexOfPm25 = CursorUtil.getColumnIndexOrThrow(_cursor, "pm25");
            final int _cursorIndexOfVpd = CursorUtil.getColumnIndexOrThrow(_cursor, "vpd");
            final int _cursorIndexOfBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfBleOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "bleOnline");
            final int _cursorIndexOfBleOnlineTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "bleOnlineTimestamp");
            final int _cursorIndexOfIotOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "iotOnline");
            final int _cursorIndexOfIotOnlineTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "iotOnlineTimestamp");
            final int _cursorIndexOfSwitchState = CursorUtil.getColumnIndexOrThrow(_cursor, "switchState");
            final int _cursorIndexOfBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "battery");
            final int _cursorIndexOfWifiLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "wifiLevel");
            final int _cursorIndexOfSubOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "subOrder");
            final int _cursorIndexOfDoMain = CursorUtil.getColumnIndexOrThrow(_cursor, "doMain");
            final int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm");
            final int _cursorIndexOfHasPm = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPm");
            final int _cursorIndexOfTemCali = CursorUtil.getColumnIndexOrThrow(_cursor, "temCali");
            final int _cursorIndexOfHumCali = CursorUtil.getColumnIndexOrThrow(_cursor, "humCali");
            final int _cursorIndexOfGroupOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "groupOrder");
            final int _cursorIndexOfPDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "pDevice");
            final int _cursorIndexOfJoinState = CursorUtil.getColumnIndexOrThrow(_cursor, "joinState");
            final int _cursorIndexOfCurtainLightDeviceDTOList = CursorUtil.getColumnIndexOrThrow(_cursor, "curtainLightDeviceDTOList");
            final int _cursorIndexOfExtInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extInfo");
            final int _cursorIndexOfSupportType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportType");
            // Sized to the number of matching rows.
            final List<DeviceInfo> _result = new ArrayList<DeviceInfo>(_cursor.getCount());
            // Each matching row becomes a new DeviceInfo built with the same field-by-field
            // mapping as the other list readers.
            while (_cursor.moveToNext()) {
                final DeviceInfo _item;
                _item = new DeviceInfo();
                final String _tmpDevice;
                if (_cursor.isNull(_cursorIndexOfDevice)) {
                    _tmpDevice = null;
                } else {
                    _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
                }
                _item.setDevice(_tmpDevice);
                final String _tmpSku;
                if (_cursor.isNull(_cursorIndexOfSku)) {
                    _tmpSku = null;
                } else {
                    _tmpSku = _cursor.getString(_cursorIndexOfSku);
                }
                _item.setSku(_tmpSku);
                final String _tmpDeviceName;
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _tmpDeviceName = null;
                } else {
                    _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                }
                _item.setDeviceName(_tmpDeviceName);
                final int _tmpSkuType;
                _tmpSkuType = _cursor.getInt(_cursorIndexOfSkuType);
                _item.setSkuType(_tmpSkuType);
                final String _tmpSkuImg;
                if (_cursor.isNull(_cursorIndexOfSkuImg)) {
                    _tmpSkuImg = null;
                } else {
                    _tmpSkuImg = _cursor.getString(_cursorIndexOfSkuImg);
                }
                _item.setSkuImg(_tmpSkuImg);
                final int _tmpGoodsType;
                _tmpGoodsType = _cursor.getInt(_cursorIndexOfGoodsType);
                _item.setGoodsType(_tmpGoodsType);
                final String _tmpSpec;
                if (_cursor.isNull(_cursorIndexOfSpec)) {
                    _tmpSpec = null;
                } else {
                    _tmpSpec = _cursor.getString(_cursorIndexOfSpec);
                }
                _item.setSpec(_tmpSpec);
                final String _tmpBleName;
                if (_cursor.isNull(_cursorIndexOfBleName)) {
                    _tmpBleName = null;
                } else {
                    _tmpBleName = _cursor.getString(_cursorIndexOfBleName);
                }
                _item.setBleName(_tmpBleName);
                final String _tmpBleAddress;
                if (_cursor.isNull(_cursorIndexOfBleAddress)) {
                    _tmpBleAddress = null;
                } else {
                    _tmpBleAddress = _cursor.getString(_cursorIndexOfBleAddress);
                }
                _item.setBleAddress(_tmpBleAddress);
                final String _tmpWifiMac;
                if (_cursor.isNull(_cursorIndexOfWifiMac)) {
                    _tmpWifiMac = null;
                } else {
                    _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
                }
                _item.setWifiMac(_tmpWifiMac);
                final String _tmpTopic;
                if (_cursor.isNull(_cursorIndexOfTopic)) {
                    _tmpTopic = null;
                } else {
                    _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
                }
                _item.setTopic(_tmpTopic);
                final String _tmpSecretCode;
                if (_cursor.isNull(_cursorIndexOfSecretCode)) {
                    _tmpSecretCode = null;
                } else {
                    _tmpSecretCode = _cursor.getString(_cursorIndexOfSecretCode);
                }
                _item.setSecretCode(_tmpSecretCode);
                final String _tmpExt;
                if (_cursor.isNull(_cursorIndexOfExt)) {
                    _tmpExt = null;
                } else {
                    _tmpExt = _cursor.getString(_cursorIndexOfExt);
                }
                _item.setExt(_tmpExt);
                final String _tmpVersionSoft;
                if (_cursor.isNull(_cursorIndexOfVersionSoft)) {
                    _tmpVersionSoft = null;
                } else {
                    _tmpVersionSoft = _cursor.getString(_cursorIndexOfVersionSoft);
                }
                _item.setVersionSoft(_tmpVersionSoft);
                final String _tmpVersionHard;
                if (_cursor.isNull(_cursorIndexOfVersionHard)) {
                    _tmpVersionHard = null;
                } else {
                    _tmpVersionHard = _cursor.getString(_cursorIndexOfVersionHard);
                }
                _item.setVersionHard(_tmpVersionHard);
                final String _tmpDspVersion;
                if (_cursor.isNull(_cursorIndexOfDspVersion)) {
                    _tmpDspVersion = null;
                } else {
                    _tmpDspVersion = _cursor.getString(_cursorIndexOfDspVersion);
                }
                _item.setDspVersion(_tmpDspVersion);
                final String _tmpWifiSoftVersion;
                if (_cursor.isNull(_cursorIndexOfWifiSoftVersion)) {
                    _tmpWifiSoftVersion = null;
                } else {
                    _tmpWifiSoftVersion = _cursor.getString(_cursorIndexOfWifiSoftVersion);
                }
                _item.setWifiSoftVersion(_tmpWifiSoftVersion);
                final String _tmpWifiHardVersion;
                if (_cursor.isNull(_cursorIndexOfWifiHardVersion)) {
                    _tmpWifiHardVersion = null;
                } else {
                    _tmpWifiHardVersion = _cursor.getString(_cursorIndexOfWifiHardVersion);
                }
                _item.setWifiHardVersion(_tmpWifiHardVersion);
                final String _tmpWifiDspVersion;
                if (_cursor.isNull(_cursorIndexOfWifiDspVersion)) {
                    _tmpWifiDspVersion = null;
                } else {
                    _tmpWifiDspVersion = _cursor.getString(_cursorIndexOfWifiDspVersion);
                }
                _item.setWifiDspVersion(_tmpWifiDspVersion);
                final String _tmpMcuSoftVersion;
                if (_cursor.isNull(_cursorIndexOfMcuSoftVersion)) {
                    _tmpMcuSoftVersion = null;
                } else {
                    _tmpMcuSoftVersion = _cursor.getString(_cursorIndexOfMcuSoftVersion);
                }
                _item.setMcuSoftVersion(_tmpMcuSoftVersion);
                final int _tmpPactType;
                _tmpPactType = _cursor.getInt(_cursorIndexOfPactType);
                _item.setPactType(_tmpPactType);
                final int _tmpPactCode;
                _tmpPactCode = _cursor.getInt(_cursorIndexOfPactCode);
                _item.setPactCode(_tmpPactCode);
                final int _tmpSupportConnectType;
                _tmpSupportConnectType = _cursor.getInt(_cursorIndexOfSupportConnectType);
                _item.setSupportConnectType(_tmpSupportConnectType);
                final int _tmpIc;
                _tmpIc = _cursor.getInt(_cursorIndexOfIc);
                _item.setIc(_tmpIc);
                final boolean _tmpGradientEffect;
                // Boolean decode for gradientEffect, matching the 1 or 0 written by insert.
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfGradientEffect);
                _tmpGradientEffect = _tmp != 0;
                _item.setGradientEffect(_tmpGradientEffect);
                final int _tmpIcSub1;
                _tmpIcSub1 = _cursor.getInt(_cursorIndexOfIcSub1);
                _item.setIcSub1(_tmpIcSub1);
                final int _tmpIcSub2;
                _tmpIcSub2 = _cursor.getInt(_cursorIndexOfIcSub2);
                _item.setIcSub2(_tmpIcSub2);
                final boolean _tmpOpen;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfOpen);
                _tmpOpen = _tmp_1 != 0;
                _item.setOpen(_tmpOpen);
                final Integer _tmpTemperature;
                if (_cursor.isNull(_cursorIndexOfTemperature)) {
                    _tmpTemperature = null;
                } else {
                    _tmpTemperature = _cursor.getInt(_cursorIndexOfTemperature);
                }
                _item.setTemperature(_tmpTemperature);
                final Float _tmpHumidity;
                if (_cursor.isNull(_cursorIndexOfHumidity)) {
                    _tmpHumidity = null;
                } else {
                    _tmpHumidity = _cursor.getFloat(_cursorIndexOfHumidity);
                }
                _item.setHumidity(_tmpHumidity);
                final Integer _tmpPm25;
                if (_cursor.isNull(_cursorIndexOfPm25)) {
                    _tmpPm25 = null;
                } else {
                    _tmpPm25 = _cursor.getInt(_cursorIndexOfPm25);
                }
                _item.setPm25(_tmpPm25);
                final int _tmpVpd;
                _tmpVpd = _cursor.getInt(_cursorIndexOfVpd);
                _item.setVpd(_tmpVpd);
                final int _tmpBrightness;
                _tmpBrightness = _cursor.getInt(_cursorIndexOfBrightness);
                _item.setBrightness(_tmpBrightness);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                final int _tmpBleOnline;
                _tmpBleOnline = _cursor.getInt(_cursorIndexOfBleOnline);
                _item.setBleOnline(_tmpBleOnline);
                final long _tmpBleOnlineTimestamp;
                _tmpBleOnlineTimestamp = _cursor.getLong(_cursorIndexOfBleOnlineTimestamp);
                _item.setBleOnlineTimestamp(_tmpBleOnlineTimestamp);
                final int _tmpIotOnline;
                _tmpIotOnline = _cursor.getInt(_cursorIndexOfIotOnline);
                _item.setIotOnline(_tmpIotOnline);
                final long _tmpIotOnlineTimestamp;
                _tmpIotOnlineTimestamp = _cursor.getLong(_cursorIndexOfIotOnlineTimestamp);
                _item.setIotOnlineTimestamp(_tmpIotOnlineTimestamp);
                final int _tmpSwitchState;
                _tmpSwitchState = _cursor.getInt(_cursorIndexOfSwitchState);
                _item.setSwitchState(_tmpSwitchState);
                final int _tmpBattery;
                _tmpBattery = _cursor.getInt(_cursorIndexOfBattery);
                _item.setBattery(_tmpBattery);
                final int _tmpWifiLevel;
                _tmpWifiLevel = _cursor.getInt(_cursorIndexOfWifiLevel);
                _item.setWifiLevel(_tmpWifiLevel);
                final int _tmpSubOrder;
                _tmpSubOrder = _cursor.getInt(_cursorIndexOfSubOrder);
                _item.setSubOrder(_tmpSubOrder);
                final int _tmpDoMain;
                _tmpDoMain = _cursor.getInt(_cursorIndexOfDoMain);
                _item.setDoMain(_tmpDoMain);
                final int _tmpAlarm;
                _tmpAlarm = _cursor.getInt(_cursorIndexOfAlarm);
                _item.setAlarm(_tmpAlarm);
                final boolean _tmpHasPm;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfHasPm);
                _tmpHasPm = _tmp_2 != 0;
                _item.setHasPm(_tmpHasPm);
                final int _tmpTemCali;
                _tmpTemCali = _cursor.getInt(_cursorIndexOfTemCali);
                _item.setTemCali(_tmpTemCali);
                final int _tmpHumCali;
                _tmpHumCali = _cursor.getInt(_cursorIndexOfHumCali);
                _item.setHumCali(_tmpHumCali);
                final int _tmpGroupOrder;
                _tmpGroupOrder = _cursor.getInt(_cursorIndexOfGroupOrder);
                _item.setGroupOrder(_tmpGroupOrder);
                final String _tmpPDevice;
                if (_cursor.isNull(_cursorIndexOfPDevice)) {
                    _tmpPDevice = null;
                } else {
                    _tmpPDevice = _cursor.getString(_cursorIndexOfPDevice);
                }
                _item.setPDevice(_tmpPDevice);
                final int _tmpJoinState;
                _tmpJoinState = _cursor.getInt(_cursorIndexOfJoinState);
                _item.setJoinState(_tmpJoinState);
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfCurtainLightDeviceDTOList)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfCurtainLightDeviceDTOList);
                }
                // Rebuilds the list field from its stored string, passing null when the column is
                // NULL.
                _item.setCurtainLightDeviceDTOList(__deviceSpliceListConverter.fromString(_tmp_3));
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfExtInfo)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfExtInfo);
                }
                _item.setExtInfo(__extInfoConverter.fromString(_tmp_4));
                final int _tmpSupportType;
                _tmpSupportType = _cursor.getInt(_cursorIndexOfSupportType);
                _item.setSupportType(_tmpSupportType);
                // Rows are added in cursor order with no sorting applied.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cleanup matches getAll: the cursor is closed first, then the pooled query is
            // released.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reports no converters that the database builder must supply. Both converters used here are
     * created directly as fields of this class.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
