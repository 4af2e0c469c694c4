/*
 * Three entry points cover different API levels. Only the API 19 one handles document URIs: it
 * takes the MediaStore row id from the document id and queries the images table by _ID. Every
 * other URI is queried as it is. queryData returns the DATA column of the first row, or null when
 * the resolver gives no cursor or no rows.
 */
package com.soltaro.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Resolves a picked image's content URI to its file path through the MediaStore DATA column.
 */
public class RealPathUtil {

    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id looks like "image:42"; the number is the MediaStore row id.
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{id});
        }
        return queryData(context, uri, null, null);
    }

    public static String getRealPathFromURI_API11to18(Context context, Uri uri) {
        return queryData(context, uri, null, null);
    }

    public static String getRealPathFromURI_BelowAPI11(Context context, Uri uri) {
        return queryData(context, uri, null, null);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        String[] column = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, column, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks the DATA
            // column; the finally block closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
