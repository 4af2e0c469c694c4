/*
 * Declares the three operations on the QRData table: an insert that aborts on a key conflict,
 * deletion of one record, and a fetch of every row.
 */
package com.soltaro.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface QRCodeDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(QRData qrData);

    @Delete
    void deleteRecord(QRData qrcodeRecord);

    @Query("SELECT * FROM QRData")
    List<QRData> fetchAllData();
}
