/*
 * Implements QRCodeDao on the Room database held in __db. The constructor builds two statement
 * adapters once: one turns a QRData into a bound INSERT, the other into a DELETE by pkId.
 * fetchAllData maps every row of the QRData table back into a new QRData through its setters.
 * Insert and delete each run in their own transaction, which commits only if the adapter call
 * returns without throwing. Only the nine stored columns pass through this class; the other QRData
 * fields are never written or read here.
 */
package com.soltaro.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QRCodeDao_Impl implements QRCodeDao {
    // Database that every method uses for its transaction or query; both adapters below are bound
    // to it as well.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<QRData> __insertionAdapterOfQRData;

    private final EntityDeletionOrUpdateAdapter<QRData> __deletionAdapterOfQRData;

    public QRCodeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Built once and reused: the adapter compiles the text from createQuery and calls bind for
        // each entity passed to insert.
        this.__insertionAdapterOfQRData = new EntityInsertionAdapter<QRData>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indexes below, 1 to 9, so adding a column
                // means changing this list and the bind calls together. OR ABORT makes a
                // constraint conflict, such as an existing pkId, fail the statement and throw.
                return "INSERT OR ABORT INTO `QRData` (`pkId`,`id`,`sntId`,`qrMessage`,`lattitude`,`longitude`,`fieldType`,`skipScanningCompletionScreen`,`formTitle`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QRData value) {
                if (value.getPkId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getPkId());
                }
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getSntId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSntId());
                }
                if (value.getQrMessage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getQrMessage());
                }
                if (value.getLattitude() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLattitude());
                }
                if (value.getLongitude() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLongitude());
                }
                // The Integer fields are bound as longs. The null check on every field keeps an
                // absent value NULL in the row instead of unboxing null and throwing.
                if (value.getFieldType() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getFieldType());
                }
                if (value.getSkipScanningCompletionScreen() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getSkipScanningCompletionScreen());
                }
                if (value.getFormTitle() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFormTitle());
                }
            }
        };
        // Deletion matches on pkId alone, so the other fields of the passed QRData do not affect
        // which row is removed.
        this.__deletionAdapterOfQRData = new EntityDeletionOrUpdateAdapter<QRData>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `QRData` WHERE `pkId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QRData value) {
                // With a null pkId the WHERE compares against NULL, which is never true, so
                // nothing is deleted and no error is raised.
                if (value.getPkId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getPkId());
                }
            }
        };
    }

    @Override
    public void insert(final QRData qrData) {
        // Room guard that throws if this blocking call is made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfQRData.insert(qrData);
            // Marked successful only after the insert returns. If the insert throws, this line is
            // skipped and endTransaction in finally rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteRecord(final QRData qrcodeRecord) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle runs the bound DELETE; the row count it yields is not passed back to the
            // caller.
            __deletionAdapterOfQRData.handle(qrcodeRecord);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<QRData> fetchAllData() {
        // Takes a pooled query object for this SQL with zero bind arguments; it is released in
        // finally so the pool can reuse it.
        final String _sql = "SELECT * FROM QRData";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and a missing column
            // throws instead of reading a wrong index. Because of SELECT *, the column order in
            // the table does not matter.
            final int _cursorIndexOfPkId = CursorUtil.getColumnIndexOrThrow(_cursor, "pkId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSntId = CursorUtil.getColumnIndexOrThrow(_cursor, "sntId");
            final int _cursorIndexOfQrMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "qrMessage");
            final int _cursorIndexOfLattitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lattitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfFieldType = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldType");
            final int _cursorIndexOfSkipScanningCompletionScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "skipScanningCompletionScreen");
            final int _cursorIndexOfFormTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "formTitle");
            // Sized from the row count so the list does not grow during the loop; an empty table
            // yields an empty list, never null.
            final List<QRData> _result = new ArrayList<QRData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final QRData _item;
                // Each row gets a new QRData from the no-argument constructor, so fields not
                // stored in the table keep their defaults; for example, customFieldInputList stays
                // null.
                _item = new QRData();
                final Long _tmpPkId;
                // isNull is checked before every get so that a NULL column arrives as a null
                // wrapper rather than a primitive value.
                if (_cursor.isNull(_cursorIndexOfPkId)) {
                    _tmpPkId = null;
                } else {
                    _tmpPkId = _cursor.getLong(_cursorIndexOfPkId);
                }
                _item.setPkId(_tmpPkId);
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpSntId;
                if (_cursor.isNull(_cursorIndexOfSntId)) {
                    _tmpSntId = null;
                } else {
                    _tmpSntId = _cursor.getString(_cursorIndexOfSntId);
                }
                _item.setSntId(_tmpSntId);
                final String _tmpQrMessage;
                if (_cursor.isNull(_cursorIndexOfQrMessage)) {
                    _tmpQrMessage = null;
                } else {
                    _tmpQrMessage = _cursor.getString(_cursorIndexOfQrMessage);
                }
                _item.setQrMessage(_tmpQrMessage);
                final String _tmpLattitude;
                if (_cursor.isNull(_cursorIndexOfLattitude)) {
                    _tmpLattitude = null;
                } else {
                    _tmpLattitude = _cursor.getString(_cursorIndexOfLattitude);
                }
                _item.setLattitude(_tmpLattitude);
                final String _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                }
                _item.setLongitude(_tmpLongitude);
                // fieldType and skipScanningCompletionScreen are read with getInt although insert
                // binds them as longs; any value that fit in an Integer when written comes back
                // unchanged.
                final Integer _tmpFieldType;
                if (_cursor.isNull(_cursorIndexOfFieldType)) {
                    _tmpFieldType = null;
                } else {
                    _tmpFieldType = _cursor.getInt(_cursorIndexOfFieldType);
                }
                _item.setFieldType(_tmpFieldType);
                final Integer _tmpSkipScanningCompletionScreen;
                if (_cursor.isNull(_cursorIndexOfSkipScanningCompletionScreen)) {
                    _tmpSkipScanningCompletionScreen = null;
                } else {
                    _tmpSkipScanningCompletionScreen = _cursor.getInt(_cursorIndexOfSkipScanningCompletionScreen);
                }
                _item.setSkipScanningCompletionScreen(_tmpSkipScanningCompletionScreen);
                final String _tmpFormTitle;
                if (_cursor.isNull(_cursorIndexOfFormTitle)) {
                    _tmpFormTitle = null;
                } else {
                    _tmpFormTitle = _cursor.getString(_cursorIndexOfFormTitle);
                }
                _item.setFormTitle(_tmpFormTitle);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an empty list because every stored column maps to Long, Integer or String without a
    // type converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
