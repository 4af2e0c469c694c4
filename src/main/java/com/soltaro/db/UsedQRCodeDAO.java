package com.soltaro.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Room DAO for UsedQRCode rows; UsedQRCodeDAO_Impl implements it.
 */
@Dao
public interface UsedQRCodeDAO {
    /**
     * A key clash throws and nothing is stored. Rows with id 0 always get a fresh key.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(UsedQRCode usedQRCode);

    /**
     * A code used several times is listed once.
     */
    @Query("SELECT DISTINCT code FROM UsedQRCode")
    List<String> fetchAllCodes();
}
