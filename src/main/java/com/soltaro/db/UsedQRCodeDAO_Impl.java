/*
 * Runs the two used-code operations against the Room database. Inserts go through one insertion
 * adapter, and the distinct-code query reads a cursor into a list. Both calls first assert that no
 * suspending transaction is active, and both run synchronously on the calling thread.
 */
package com.soltaro.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of UsedQRCodeDAO, written by hand like the other *_Impl classes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UsedQRCodeDAO_Impl implements UsedQRCodeDAO {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<UsedQRCode> __insertionAdapterOfUsedQRCode;

    public UsedQRCodeDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter holds the insert statement and rebinds it for each row it inserts.
        this.__insertionAdapterOfUsedQRCode = new EntityInsertionAdapter<UsedQRCode>(__db) {
            @Override
            public String createQuery() {
                // nullif turns the unset id 0 into NULL, so SQLite assigns the next key.
                return "INSERT OR ABORT INTO `UsedQRCode` (`id`,`code`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UsedQRCode value) {
                // A new row has id 0, which nullif turns into NULL so SQLite assigns the key; an
                // id that is already set is kept, and if it clashes with an existing key, ABORT
                // makes the insert throw.
                stmt.bindLong(1, value.getId());
                if (value.getCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCode());
                }
            }
        };
    }

    @Override
    public void insert(final UsedQRCode usedQRCode) {
        __db.assertNotSuspendingTransaction();
        // The transaction wraps the single insert so that a failure rolls it back, and
        // endTransaction runs in every case.
        __db.beginTransaction();
        try {
            __insertionAdapterOfUsedQRCode.insert(usedQRCode);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<String> fetchAllCodes() {
        final String _sql = "SELECT DISTINCT code FROM UsedQRCode";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The query has no ORDER BY, so the rows come back in whatever order SQLite yields for
            // DISTINCT.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query is released whether reading succeeded or
            // threw.
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
