package com.soltaro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files of the app: new file names in its pictures folder and smaller copies of photos.
 */
public class ImageUtil {
    private static final int MAX_SIZE = 1024;
    private Context context;

    public ImageUtil(Context context) {
        this.context = context;
    }

    /**
     * Writes a JPEG copy of the image, scaled down by powers of two to at most about 1024 pixels a
     * side, and returns its path. A "file:" prefix on the path is ignored.
     */
    public String compressImage(String imagePath) throws IOException {
        String path = imagePath.replace("file:", "");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit. For example, 4000×3000 needs 4, giving
        // 1000×750. If the file cannot be read, the sizes stay -1 and the loop stops at 1.
        while (options.outWidth / options.inSampleSize > MAX_SIZE || options.outHeight / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file becomes an IOException instead of a failure inside
        // compress.
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        String filename = getFilename();
        FileOutputStream out = new FileOutputStream(filename);
        try {
            // JPEG quality 80 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            // Closed even when compress throws.
            out.close();
        }
        return filename;
    }

    /**
     * A new file path in the app's pictures folder, e.g. .../android.soltaro/Images/1700000000000.jpg.
     */
    public static String getFilename() {
        File dir = new File(Environment.getExternalStorageDirectory(), "android.soltaro/Images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current time in milliseconds, so two calls in the same millisecond
        // return the same path.
        return dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }
}
