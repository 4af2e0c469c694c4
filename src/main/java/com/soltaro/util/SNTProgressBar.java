/*
 * Wraps one ProgressDialog made in the constructor; hide dismisses it only while it is showing, so
 * extra hide calls do nothing.
 */
package com.soltaro.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A non-cancelable "Please wait.." dialog shown while a request runs.
 */
public class SNTProgressBar {
    private ProgressDialog dialog;

    public SNTProgressBar(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait..");
        // Back cannot close the dialog; only hide does.
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
