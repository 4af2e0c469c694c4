/*
 * Builds one Room database that holds the QRData, UsedQRCode and QRCodeJOB tables at schema
 * version 7 and hands its DAOs to callers. getAppDatabase creates the instance lazily from the
 * application context, allows queries on the main thread, and registers six step migrations that
 * Room chains to bring an older file up to version 7. If no chain exists, the database is rebuilt
 * empty. destroyInstance drops the cached reference, so the next getAppDatabase builds a new
 * instance.
 */
package com.soltaro.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The version must equal the highest target among the migrations below; raising it without adding
 * a migration triggers the destructive fallback.
 */
@Database(entities = {QRData.class, UsedQRCode.class, QRCodeJOB.class}, version = 7, exportSchema = false)
public abstract class SNTDatabase extends RoomDatabase {
    private static SNTDatabase INSTANCE;

    public abstract QRCodeDao qrCodeDao();
    public abstract UsedQRCodeDAO usedQRCodeDAO();
    public abstract QRJobDAO qrJobDAO();

    public static SNTDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            // Example: a file at version 4 runs MIGRATION_4_5, then 5_6, then 6_7, in that order.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), SNTDatabase.class,
                    "snt-database")
                    .allowMainThreadQueries()
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5,
                            MIGRATION_5_6, MIGRATION_6_7)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        // Every caller after the first gets the same instance, until destroyInstance clears it.
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    /*
    * Add table for autosuggest  QR code manual entry.
    * */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // IF NOT EXISTS lets this step run on a file that already has the table without
            // failing.
            database.execSQL("CREATE TABLE IF NOT EXISTS `AutoSuggestQRCodes` (id TEXT NOT NULL, " +
                    "`code` TEXT NOT NULL, PRIMARY KEY(`code`))");
        }
    };

    /*
    * Add form title, field type and skip-completion-screen columns to QRData.
    * */
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // Added columns are nullable, so existing QRData rows simply get NULL in each.
            database.execSQL("ALTER TABLE QRData ADD COLUMN formTitle TEXT NULL");
            database.execSQL("ALTER TABLE QRData ADD COLUMN fieldType INTEGER NULL");
            database.execSQL("ALTER TABLE QRData ADD COLUMN skipScanningCompletionScreen" +
                    " INTEGER NULL");
        }
    };

    /*
    * Add UsedQRCode table to store QR codes information.
    * */
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // Dropping first discards any earlier UsedQRCode table and its rows, so the new table
            // always starts empty.
            database.execSQL("DROP TABLE IF EXISTS `UsedQRCode`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `UsedQRCode` (id TEXT NOT NULL, `code` " +
                    "TEXT NOT NULL, PRIMARY KEY(`code`))");
        }
    };

    /*
    * Delete and re-create UsedQRCode with an integer id as primary key.
    * */
    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // The old table is keyed on code. It is dropped with its data and rebuilt keyed on an
            // integer id.
            database.execSQL("DROP TABLE IF EXISTS `UsedQRCode`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `UsedQRCode` (id INTEGER NOT NULL, `code` " +
                    "TEXT NOT NULL, PRIMARY KEY(`id`))");
        }
    };

    /*
    * Add Job table to store the Job information.
    * */
    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // SQLite table names ignore case, so `QRCodeJoB` names the same table the entity uses
            // as QRCodeJOB.
            database.execSQL("DROP TABLE IF EXISTS `QRCodeJoB`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `QRCodeJoB` (id INTEGER NOT NULL, " +
                    "`startQRCode` TEXT NOT NULL,`startTextCode` TEXT NOT NULL," +
                    "`stopQRCode` TEXT NOT NULL,`stopTextCode` TEXT NOT NULL,`pingInterval` " +
                    "INTEGER NOT NULL,`jobID` TEXT NOT NULL, PRIMARY KEY(`id`))");
        }
    };

    /*
    * Add Job table type column to store the Job type information.
    * */
    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // SQLite requires a non-null default when adding a NOT NULL column, so every existing
            // job row gets type 1.
            database.execSQL("ALTER TABLE QRCodeJoB ADD COLUMN type INTEGER NOT NULL DEFAULT 1");
        }
    };
}
