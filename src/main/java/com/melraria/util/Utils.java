/*
 * Stream copying and a gallery export helper. savePath2Gallery relies on copy to close both the
 * source file and the MediaStore output stream.
 */
package com.melraria.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class Utils {

    /**
     * 把路径上的图片文件原样复制到相册（extFunc 4002，无回调）
     *
     * @param context 上下文
     * @param path    图片文件路径
     */
    public static void savePath2Gallery(Activity context, String path) {
        try {
            File file = new File(path);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            // The MIME type is guessed from the file extension, so "shot.png" gives "image/png".
            values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(file.getName()));
            ContentResolver resolver = context.getContentResolver();
            // Each call inserts a new gallery entry, so saving the same path twice creates two
            // entries.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            copy(new FileInputStream(file), resolver.openOutputStream(uri));
            MelraRiaLog.i("savePath2Gallery", path + " -> " + uri);
        } catch (Exception e) {
            MelraRiaLog.e("savePath2Gallery", path + ": " + e.getMessage());
        }
    }

    /** Copies in to out, then closes both. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies through an 8 KB buffer. read returns -1 only at the end of the stream, and a
        // short read writes exactly len bytes.
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        out.close();
        in.close();
    }
}
