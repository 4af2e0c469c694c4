/*
 * Wraps the QRCodeDao obtained from SNTDatabase.getAppDatabase. Reads and deletes run on the
 * caller's thread. Inserts are handed to a background AsyncTask and return before the row is
 * written, so a getAll right after insert may not see the new row yet.
 */
package com.soltaro.db;

import android.app.Application;
import android.os.AsyncTask;

import java.util.List;

public class QRCodeRepository {
    private QRCodeDao mQRCodeDao;

    public QRCodeRepository(Application application) {

        SNTDatabase db = SNTDatabase.getAppDatabase(application);
        mQRCodeDao = db.qrCodeDao();
    }


    public List<QRData> getAll() {
        return mQRCodeDao.fetchAllData();
    }

    public void insert(QRData qrData) {
        new insertAsyncTask(mQRCodeDao).execute(qrData);
    }

    public void delete(QRData qrData){
        mQRCodeDao.deleteRecord(qrData);
    }

    private static class insertAsyncTask extends AsyncTask<QRData, Void, Void> {

        private QRCodeDao mAsyncTaskDao;

        insertAsyncTask(QRCodeDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final QRData... params) {
            // Only the first argument is inserted; insert above always passes exactly one.
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }



}
