package com.soltaro.db;

import android.app.Application;
import android.os.AsyncTask;

import java.util.List;

/**
 * Wraps the used code DAO; only insert moves work off the calling thread.
 */
public class UsedQRCodeRepository {
    private UsedQRCodeDAO mUsedQRCodeDao;

    public UsedQRCodeRepository(Application application) {
        SNTDatabase db = SNTDatabase.getAppDatabase(application);
        mUsedQRCodeDao = db.usedQRCodeDAO();
    }

    /**
     * Synchronous: returns every used code once, on the caller's thread.
     */
    public List<String> getAll() {
        // Blocks the caller. On the main thread Room throws unless main-thread queries are
        // allowed.
        return mUsedQRCodeDao.fetchAllCodes();
    }

    public void insert(UsedQRCode usedQRCode) {
        // Returns before the row is written, so a getAll right after may not see it.
        new insertAsyncTask(mUsedQRCodeDao).execute(usedQRCode);
    }

    private static class insertAsyncTask extends AsyncTask<UsedQRCode, Void, Void> {

        private UsedQRCodeDAO mAsyncTaskDao;

        insertAsyncTask(UsedQRCodeDAO dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final UsedQRCode... params) {
            // Only the first argument is inserted.
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }
}
