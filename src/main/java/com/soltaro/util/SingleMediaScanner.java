/*
 * Construction starts the whole exchange: the constructor connects, onMediaScannerConnected asks
 * for the file to be scanned, and onScanCompleted logs the result and disconnects. A caller only
 * needs to create the object.
 */
package com.soltaro.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * Adds one file to the media store so it shows in the gallery.
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection connection;
    private File file;

    public SingleMediaScanner(Context context, File file) {
        this.file = file;
        connection = new MediaScannerConnection(context, this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer it from the file extension.
        connection.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("MEDIA_SCAN", path + " " + uri);
        connection.disconnect();
    }
}
