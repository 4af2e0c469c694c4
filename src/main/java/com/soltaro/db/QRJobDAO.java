/*
 * Declares the operations on the QRCodeJOB table: an insert that aborts on a key conflict,
 * deletion, a fetch of every row, lookups that return one job by job ID or by a start or stop
 * code, and a job ID rename.
 */
package com.soltaro.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface QRJobDAO {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(QRCodeJOB qrCodeJOB);

    @Delete
    void deleteRecord(QRCodeJOB qrCodeJOB);

    @Query("SELECT * FROM QRCodeJOB")
    List<QRCodeJOB> fetchAllData();

    /**
     * A code matches either the text or the QR form, and only rows with type 1 qualify. If several
     * rows match, a single one is returned; if none match, the result is null.
     */
    @Query("SELECT * FROM QRCodeJOB WHERE (startTextCode = :startCode OR startQRCode = :startCode) AND type = 1")
    QRCodeJOB fetchByStartCode(String startCode);

    @Query("SELECT * FROM QRCodeJOB WHERE jobID = :jobID")
    QRCodeJOB fetchByJobID(String jobID);

    @Query("SELECT * FROM QRCodeJOB WHERE (stopTextCode = :stopCode OR stopQRCode = :stopCode) AND type = 1")
    QRCodeJOB fetchByStopCode(String stopCode);

    /**
     * Renames every row carrying oldJobID to jobID; a null oldJobID matches nothing, since = never
     * equals NULL.
     */
    @Query("UPDATE QRCodeJOB SET jobID = :jobID WHERE jobID = :oldJobID")
    void updateJobID(String jobID, String oldJobID);
}
