/*
 * Stores and reads QRCodeJOB rows through Room, mapping the eight columns id, startQRCode,
 * startTextCode, stopQRCode, stopTextCode, pingInterval, jobID and type to and from the entity's
 * getters and setters. Each write method (insert, deleteRecord, updateJobID) runs in its own
 * transaction that commits only if setTransactionSuccessful is reached, so an SQL exception rolls
 * the change back. Each read method takes a pooled RoomSQLiteQuery, binds its arguments, walks the
 * cursor, copies columns into new QRCodeJOB objects, and closes the cursor and releases the query
 * in finally. The statement adapters are built once in the constructor against the same
 * RoomDatabase and are reused by every call.
 */
package com.soltaro.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QRJobDAO_Impl implements QRJobDAO {
  /**
   * Database that every statement runs against; it also owns the transaction that each write
   * method opens and ends.
   */
  private final RoomDatabase __db;

  /**
   * Binds all eight columns in table order and is reused for every insert call.
   */
  private final EntityInsertionAdapter<QRCodeJOB> __insertionAdapterOfQRCodeJOB;

  /**
   * Deletes by primary key alone, so the other fields of the object passed in have no effect on
   * which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<QRCodeJOB> __deletionAdapterOfQRCodeJOB;

  /**
   * One shared statement handed out by acquire and taken back by release, so each acquire must be
   * paired with a release before the statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateJobID;

  /**
   * Only creates the adapter objects; no SQL is run until a DAO method first uses one of them.
   */
  public QRJobDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQRCodeJOB = new EntityInsertionAdapter<QRCodeJOB>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint clash, such as a second row with an existing id, stops this
        // statement and throws; insert then ends its transaction without marking it successful, so
        // nothing is written.
        return "INSERT OR ABORT INTO `QRCodeJOB` (`id`,`startQRCode`,`startTextCode`,`stopQRCode`,`stopTextCode`,`pingInterval`,`jobID`,`type`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QRCodeJOB value) {
        // Placeholder numbers follow the column list in the query: 1 id, 2 startQRCode, 3
        // startTextCode, 4 stopQRCode, 5 stopTextCode, 6 pingInterval, 7 jobID, 8 type. The null
        // check binds SQL NULL, because unboxing a null Integer into bindLong would throw
        // NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getStartQRCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStartQRCode());
        }
        if (value.getStartTextCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartTextCode());
        }
        if (value.getStopQRCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStopQRCode());
        }
        if (value.getStopTextCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStopTextCode());
        }
        // pingInterval and type are Integer values widened to long for bindLong; the same null
        // guard applies.
        if (value.getPingInterval() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getPingInterval());
        }
        if (value.getJobID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getJobID());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getType());
        }
      }
    };
    this.__deletionAdapterOfQRCodeJOB = new EntityDeletionOrUpdateAdapter<QRCodeJOB>(__db) {
      @Override
      public String createQuery() {
        // An object whose id is null deletes nothing, because id = NULL is never true in SQL.
        return "DELETE FROM `QRCodeJOB` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QRCodeJOB value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateJobID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder takes the new value and the second the value to find, and every
        // row holding the old jobID is changed, not just one.
        final String _query = "UPDATE QRCodeJOB SET jobID = ? where jobID = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final QRCodeJOB job) {
    // Room rejects this blocking call when it is made inside one of its suspending transactions.
    __db.assertNotSuspendingTransaction();
    // The insert and its commit or rollback are grouped in one transaction, so a failed insert
    // leaves the table unchanged.
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction rolls back.
      __insertionAdapterOfQRCodeJOB.insert(job);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if the previous step marked success; otherwise the work is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(final QRCodeJOB job) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the delete; the count of deleted rows is discarded, so
      // deleting a job that is not stored is a silent no-op.
      __deletionAdapterOfQRCodeJOB.handle(job);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateJobID(final String updatedJobID, final String oldJobID) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction starts, because binding only fills the statement
    // and touches no data.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateJobID.acquire();
    int _argIndex = 1;
    // Example: updateJobID("B", "A") binds "B" to placeholder 1 and "A" to placeholder 2, so every
    // row whose jobID is "A" gets "B". A null oldJobID binds NULL and matches no row.
    if (updatedJobID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, updatedJobID);
    }
    _argIndex = 2;
    if (oldJobID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldJobID);
    }
    __db.beginTransaction();
    try {
      // The number of changed rows is ignored, so a missing old jobID is not treated as an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release happens after endTransaction and inside finally, so the shared statement is
      // returned even if the update threw.
      __preparedStmtOfUpdateJobID.release(_stmt);
    }
  }

  @Override
  public List<QRCodeJOB> fetchAllData() {
    // There is no ORDER BY, so the list comes back in whatever order SQLite produces the rows.
    final String _sql = "SELECT * FROM QRCodeJOB";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor and null passes no cancellation signal, so the query
    // runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order in the
      // table does not matter; a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartQRCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startQRCode");
      final int _cursorIndexOfStartTextCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startTextCode");
      final int _cursorIndexOfStopQRCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stopQRCode");
      final int _cursorIndexOfStopTextCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stopTextCode");
      final int _cursorIndexOfPingInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "pingInterval");
      final int _cursorIndexOfJobID = CursorUtil.getColumnIndexOrThrow(_cursor, "jobID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Capacity is taken from the row count, and an empty table gives an empty list rather than
      // null.
      final List<QRCodeJOB> _result = new ArrayList<QRCodeJOB>(_cursor.getCount());
      // A new cursor starts before the first row, so the first moveToNext lands on row one.
      while(_cursor.moveToNext()) {
        final QRCodeJOB _item;
        _item = new QRCodeJOB();
        final Integer _tmpId;
        // Checking isNull first keeps a NULL column as a null Integer instead of the 0 that getInt
        // would return.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpStartQRCode;
        if (_cursor.isNull(_cursorIndexOfStartQRCode)) {
          _tmpStartQRCode = null;
        } else {
          _tmpStartQRCode = _cursor.getString(_cursorIndexOfStartQRCode);
        }
        _item.setStartQRCode(_tmpStartQRCode);
        final String _tmpStartTextCode;
        if (_cursor.isNull(_cursorIndexOfStartTextCode)) {
          _tmpStartTextCode = null;
        } else {
          _tmpStartTextCode = _cursor.getString(_cursorIndexOfStartTextCode);
        }
        _item.setStartTextCode(_tmpStartTextCode);
        final String _tmpStopQRCode;
        if (_cursor.isNull(_cursorIndexOfStopQRCode)) {
          _tmpStopQRCode = null;
        } else {
          _tmpStopQRCode = _cursor.getString(_cursorIndexOfStopQRCode);
        }
        _item.setStopQRCode(_tmpStopQRCode);
        final String _tmpStopTextCode;
        if (_cursor.isNull(_cursorIndexOfStopTextCode)) {
          _tmpStopTextCode = null;
        } else {
          _tmpStopTextCode = _cursor.getString(_cursorIndexOfStopTextCode);
        }
        _item.setStopTextCode(_tmpStopTextCode);
        final Integer _tmpPingInterval;
        if (_cursor.isNull(_cursorIndexOfPingInterval)) {
          _tmpPingInterval = null;
        } else {
          _tmpPingInterval = _cursor.getInt(_cursorIndexOfPingInterval);
        }
        _item.setPingInterval(_tmpPingInterval);
        final String _tmpJobID;
        if (_cursor.isNull(_cursorIndexOfJobID)) {
          _tmpJobID = null;
        } else {
          _tmpJobID = _cursor.getString(_cursorIndexOfJobID);
        }
        _item.setJobID(_tmpJobID);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws; once released,
      // the query object belongs to Room's pool and must not be touched again.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public QRCodeJOB fetchByStartCode(final String code) {
    // One code is tested against both start columns, so a scanned QR value and a typed text value
    // are looked up by the same call.
    final String _sql = "SELECT * FROM QRCodeJOB where startQRCode = ? or startTextCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same value is bound to both placeholders. Example: with code "X", a row whose
    // startQRCode or startTextCode is "X" matches. With a null code, NULL is bound twice, nothing
    // matches and the method returns null.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    _argIndex = 2;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartQRCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startQRCode");
      final int _cursorIndexOfStartTextCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startTextCode");
      final int _cursorIndexOfStopQRCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stopQRCode");
      final int _cursorIndexOfStopTextCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stopTextCode");
      final int _cursorIndexOfPingInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "pingInterval");
      final int _cursorIndexOfJobID = CursorUtil.getColumnIndexOrThrow(_cursor, "jobID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final QRCodeJOB _result;
      // Only the first row is read; when several rows match, which one comes first is not fixed
      // because there is no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new QRCodeJOB();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpStartQRCode;
        if (_cursor.isNull(_cursorIndexOfStartQRCode)) {
          _tmpStartQRCode = null;
        } else {
          _tmpStartQRCode = _cursor.getString(_cursorIndexOfStartQRCode);
        }
        _result.setStartQRCode(_tmpStartQRCode);
        final String _tmpStartTextCode;
        if (_cursor.isNull(_cursorIndexOfStartTextCode)) {
          _tmpStartTextCode = null;
        } else {
          _tmpStartTextCode = _cursor.getString(_cursorIndexOfStartTextCode);
        }
        _result.setStartTextCode(_tmpStartTextCode);
        final String _tmpStopQRCode;
        if (_cursor.isNull(_cursorIndexOfStopQRCode)) {
          _tmpStopQRCode = null;
        } else {
          _tmpStopQRCode = _cursor.getString(_cursorIndexOfStopQRCode);
        }
        _result.setStopQRCode(_tmpStopQRCode);
        final String _tmpStopTextCode;
        if (_cursor.isNull(_cursorIndexOfStopTextCode)) {
          _tmpStopTextCode = null;
        } else {
          _tmpStopTextCode = _cursor.getString(_cursorIndexOfStopTextCode);
        }
        _result.setStopTextCode(_tmpStopTextCode);
        final Integer _tmpPingInterval;
        if (_cursor.isNull(_cursorIndexOfPingInterval)) {
          _tmpPingInterval = null;
        } else {
          _tmpPingInterval = _cursor.getInt(_cursorIndexOfPingInterval);
        }
        _result.setPingInterval(_tmpPingInterval);
        final String _tmpJobID;
        if (_cursor.isNull(_cursorIndexOfJobID)) {
          _tmpJobID = null;
        } else {
          _tmpJobID = _cursor.getString(_cursorIndexOfJobID);
        }
        _result.setJobID(_tmpJobID);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public QRCodeJOB fetchByStopCode(final String code) {
    // The stop columns are listed in the opposite order to the start query; because the same code
    // fills both placeholders, the order does not change the result.
    final String _sql = "SELECT * FROM QRCodeJOB where stopTextCode = ? or stopQRCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    _argIndex = 2;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartQRCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startQRCode");
      final int _cursorIndexOfStartTextCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startTextCode");
      final int _cursorIndexOfStopQRCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stopQRCode");
      final int _cursorIndexOfStopTextCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stopTextCode");
      final int _cursorIndexOfPingInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "pingInterval");
      final int _cursorIndexOfJobID = CursorUtil.getColumnIndexOrThrow(_cursor, "jobID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final QRCodeJOB _result;
      // Only the first matching row becomes the result, and any further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new QRCodeJOB();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpStartQRCode;
        if (_cursor.isNull(_cursorIndexOfStartQRCode)) {
          _tmpStartQRCode = null;
        } else {
          _tmpStartQRCode = _cursor.getString(_cursorIndexOfStartQRCode);
        }
        _result.setStartQRCode(_tmpStartQRCode);
        final String _tmpStartTextCode;
        if (_cursor.isNull(_cursorIndexOfStartTextCode)) {
          _tmpStartTextCode = null;
        } else {
          _tmpStartTextCode = _cursor.getString(_cursorIndexOfStartTextCode);
        }
        _result.setStartTextCode(_tmpStartTextCode);
        final String _tmpStopQRCode;
        if (_cursor.isNull(_cursorIndexOfStopQRCode)) {
          _tmpStopQRCode = null;
        } else {
          _tmpStopQRCode = _cursor.getString(_cursorIndexOfStopQRCode);
        }
        _result.setStopQRCode(_tmpStopQRCode);
        final String _tmpStopTextCode;
        if (_cursor.isNull(_cursorIndexOfStopTextCode)) {
          _tmpStopTextCode = null;
        } else {
          _tmpStopTextCode = _cursor.getString(_cursorIndexOfStopTextCode);
        }
        _result.setStopTextCode(_tmpStopTextCode);
        final Integer _tmpPingInterval;
        if (_cursor.isNull(_cursorIndexOfPingInterval)) {
          _tmpPingInterval = null;
        } else {
          _tmpPingInterval = _cursor.getInt(_cursorIndexOfPingInterval);
        }
        _result.setPingInterval(_tmpPingInterval);
        final String _tmpJobID;
        if (_cursor.isNull(_cursorIndexOfJobID)) {
          _tmpJobID = null;
        } else {
          _tmpJobID = _cursor.getString(_cursorIndexOfJobID);
        }
        _result.setJobID(_tmpJobID);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
      } else {
        // No row matched either stop column, so the result is null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public QRCodeJOB fetchByJobID(final String id) {
    // Equality on jobID only; a null id binds NULL and matches nothing, so the method returns
    // null.
    final String _sql = "SELECT * FROM QRCodeJOB where jobID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartQRCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startQRCode");
      final int _cursorIndexOfStartTextCode = CursorUtil.getColumnIndexOrThrow(_cursor, "startTextCode");
      final int _cursorIndexOfStopQRCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stopQRCode");
      final int _cursorIndexOfStopTextCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stopTextCode");
      final int _cursorIndexOfPingInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "pingInterval");
      final int _cursorIndexOfJobID = CursorUtil.getColumnIndexOrThrow(_cursor, "jobID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final QRCodeJOB _result;
      // If several rows share this jobID, only the first one the cursor yields is returned.
      if(_cursor.moveToFirst()) {
        _result = new QRCodeJOB();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpStartQRCode;
        if (_cursor.isNull(_cursorIndexOfStartQRCode)) {
          _tmpStartQRCode = null;
        } else {
          _tmpStartQRCode = _cursor.getString(_cursorIndexOfStartQRCode);
        }
        _result.setStartQRCode(_tmpStartQRCode);
        final String _tmpStartTextCode;
        if (_cursor.isNull(_cursorIndexOfStartTextCode)) {
          _tmpStartTextCode = null;
        } else {
          _tmpStartTextCode = _cursor.getString(_cursorIndexOfStartTextCode);
        }
        _result.setStartTextCode(_tmpStartTextCode);
        final String _tmpStopQRCode;
        if (_cursor.isNull(_cursorIndexOfStopQRCode)) {
          _tmpStopQRCode = null;
        } else {
          _tmpStopQRCode = _cursor.getString(_cursorIndexOfStopQRCode);
        }
        _result.setStopQRCode(_tmpStopQRCode);
        final String _tmpStopTextCode;
        if (_cursor.isNull(_cursorIndexOfStopTextCode)) {
          _tmpStopTextCode = null;
        } else {
          _tmpStopTextCode = _cursor.getString(_cursorIndexOfStopTextCode);
        }
        _result.setStopTextCode(_tmpStopTextCode);
        final Integer _tmpPingInterval;
        if (_cursor.isNull(_cursorIndexOfPingInterval)) {
          _tmpPingInterval = null;
        } else {
          _tmpPingInterval = _cursor.getInt(_cursorIndexOfPingInterval);
        }
        _result.setPingInterval(_tmpPingInterval);
        final String _tmpJobID;
        if (_cursor.isNull(_cursorIndexOfJobID)) {
          _tmpJobID = null;
        } else {
          _tmpJobID = _cursor.getString(_cursorIndexOfJobID);
        }
        _result.setJobID(_tmpJobID);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
      } else {
        // Unknown jobID: null is returned rather than an empty object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every column maps straight to a String or Integer field, with no type converter
   * needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
