package com.soltaro.db;

import android.app.Application;
import android.os.AsyncTask;

import java.util.List;

/**
 * Entry point for job data; queries run on the calling thread, while insert alone is handed to a
 * background task.
 */
public class QRJobRepository {

    private QRJobDAO mQRJobDao;

    public QRJobRepository(Application application) {
        SNTDatabase db = SNTDatabase.getAppDatabase(application);
        mQRJobDao = db.qrJobDAO();
    }

    /**
     * get all the records from the local database.
     *
     * @return QR code data.
     */
    public List<QRCodeJOB> getAll() {
        return mQRJobDao.fetchAllData();
    }

    /**
     * retrieve the record from the local database for the given jobID.
     *
     * @param id jobID.
     *
     * @return QR code data.
     */
    public QRCodeJOB findByJobID(String id) {
        return mQRJobDao.fetchByJobID(id);
    }


    /**
     * retrieve the record from the local database for the start QR or text code.
     *
     * @param id start QR or text code.
     *
     * @return QR code data.
     */
    public QRCodeJOB findByStartCode(String id) {
        return mQRJobDao.fetchByStartCode(id);
    }


    /**
     * retrieve the record from the local database for the stop QR or text code.
     *
     * @param id stop QR or text code.
     *
     * @return QR code data.
     */
    public QRCodeJOB findByStopCode(String id) {
        return mQRJobDao.fetchByStopCode(id);
    }

    /**
     * Insert the data into the local database.
     *
     * @param qrData job data.
     */
    public void insert(QRCodeJOB qrData) {
        // The insert finishes later on a worker thread, so a lookup made right after this call may
        // not yet see the new job.
        new insertAsyncTask(mQRJobDao).execute(qrData);
    }


    /**
     * delete the job data from the local database.
     *
     * @param data QR code data.
     */
    public void delete(QRCodeJOB data) {
        // Runs on the calling thread; this is allowed on the main thread only because the database
        // permits main-thread queries.
        mQRJobDao.deleteRecord(data);
    }


    // Inserts the job on a background thread
    private static class insertAsyncTask extends AsyncTask<QRCodeJOB, Void, Void> {

        private QRJobDAO mAsyncTaskDao;

        insertAsyncTask(QRJobDAO dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final QRCodeJOB... params) {
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

}
