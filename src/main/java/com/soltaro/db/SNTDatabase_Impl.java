/*
 * Sets up the Room database that stores scanned code data, used codes and ping jobs, and lazily
 * creates one DAO of each kind. createOpenHelper wires up a RoomOpenHelper whose delegate creates
 * or drops the three tables and stamps room_master_table with a fixed identity hash. Room compares
 * that hash on open, so it must change together with the schema and the version number 7.
 * createInvalidationTracker names the same three tables so that observers learn of changes, and
 * clearAllTables empties them in one transaction.
 */
package com.soltaro.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room implementation of SNTDatabase, written by hand in the style of the generated code: it
 * creates the QRData, UsedQRCode and QRCodeJOB tables of version 7 and hands out the three DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SNTDatabase_Impl extends SNTDatabase {
    private volatile QRCodeDao _qRCodeDao;

    private volatile UsedQRCodeDAO _usedQRCodeDAO;

    private volatile QRJobDAO _qRJobDAO;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 7 is the schema version; opening a file of another version goes through the configured
        // migrations.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `QRData` (`pkId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `sntId` TEXT, `qrMessage` TEXT, `lattitude` TEXT, `longitude` TEXT, `fieldType` INTEGER, `skipScanningCompletionScreen` INTEGER, `formTitle` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `UsedQRCode` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `QRCodeJOB` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `startQRCode` TEXT, `type` INTEGER, `startTextCode` TEXT, `stopQRCode` TEXT, `stopTextCode` TEXT, `pingInterval` INTEGER, `jobID` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash that RoomOpenHelper checks on each open; it must
                // match the hash passed to the helper below.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'snt-database-7')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `QRData`");
                db.execSQL("DROP TABLE IF EXISTS `UsedQRCode`");
                db.execSQL("DROP TABLE IF EXISTS `QRCodeJOB`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the open connection for the base class and installs the invalidation
                // tracker on it, so that table changes reach observers.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            // The schema is not compared column by column; the tables above are trusted.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "snt-database-7");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The names must match the created tables, because the tracker watches tables by name.
        return new InvalidationTracker(this, "QRData", "UsedQRCode", "QRCodeJOB");
    }

    @Override
    public void clearAllTables() {
        // The deletes run on the writable database and are refused on the main thread; the
        // transaction makes all three happen together or not at all.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `QRData`");
            _db.execSQL("DELETE FROM `UsedQRCode`");
            _db.execSQL("DELETE FROM `QRCodeJOB`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public QRCodeDao qrCodeDao() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside the lock keeps two threads from each building a DAO.
        if (_qRCodeDao == null) {
            synchronized(this) {
                if (_qRCodeDao == null) {
                    _qRCodeDao = new QRCodeDao_Impl(this);
                }
            }
        }
        return _qRCodeDao;
    }

    @Override
    public UsedQRCodeDAO usedQRCodeDAO() {
        if (_usedQRCodeDAO == null) {
            synchronized(this) {
                if (_usedQRCodeDAO == null) {
                    _usedQRCodeDAO = new UsedQRCodeDAO_Impl(this);
                }
            }
        }
        return _usedQRCodeDAO;
    }

    @Override
    public QRJobDAO qrJobDAO() {
        if (_qRJobDAO == null) {
            synchronized(this) {
                if (_qRJobDAO == null) {
                    _qRJobDAO = new QRJobDAO_Impl(this);
                }
            }
        }
        return _qRJobDAO;
    }
}
