/*
 * Bridges two picture requests from the game to Android: a camera capture that comes back through
 * the activity-result listener added in u7Init, and a download on a background thread. u7Init must
 * run before takePhoto or downPhoto, because both use the stored activity. photoPath is the state
 * shared between takePhoto and the later camera result, so a second takePhoto before the first
 * result arrives changes where that first picture is written. Results reach the game only through
 * MelraRiaProxy.onResult.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.melraria.core.MelraRiaProxy;
import com.melraria.core.U7Code;
import com.melraria.core.base.ActivityAdapter;
import com.melraria.util.MelraRiaLog;
import com.melraria.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * takePhoto opens the camera and saves the picture it returns at the given path
 * (SDK_PHOTO_SUC, 15, with the path). downPhoto downloads a picture into the cache directory
 * (SDK_PHOTO_DOWN_SUC, 16, with the file path). Failures are only logged.
 */
public class MelraRiaPhoto {
    private static final String sTag = "MelraRiaPhoto";
    /**
     * Marks this class's camera request, so the listener ignores activity results with any other
     * request code.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x7015;
    private static MelraRiaPhoto _instance;

    private Activity activity;
    private String photoPath;
    private boolean listening;

    public static MelraRiaPhoto getInstance() {
        if (_instance == null) {
            _instance = new MelraRiaPhoto();
        }
        return _instance;
    }

    public void u7Init(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        // MelraRia.u7Init runs on every call, so the result listener is added only once.
        if (!listening) {
            listening = true;
            MelraRiaProxy.addActivityListener(new ActivityAdapter() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == REQUEST_TAKE_PHOTO) {
                        onPhotoTaken(resultCode, data);
                    }
                }
            });
        }
    }

    public void takePhoto(int picType, String path) {
        MelraRiaLog.i(sTag, "takePhoto picType=" + picType + " path=" + path);
        photoPath = path;
        // The capture intent carries no output location, so the camera returns its picture as a
        // bitmap in the "data" extra, and onPhotoTaken writes that bitmap to photoPath itself.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    private void onPhotoTaken(int resultCode, Intent data) {
        // Cancelling, a missing intent or missing extras end here with only a log line, and the
        // game receives no result code.
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            MelraRiaLog.i(sTag, "takePhoto cancelled");
            return;
        }
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        try {
            OutputStream out = new FileOutputStream(photoPath);
            // The format follows the path suffix: "a.png" is saved as PNG, while "a.jpg" or any
            // other suffix is saved as JPEG, at quality 100.
            bitmap.compress(photoPath.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // The path is posted only after the stream has been closed, so the file is complete
            // when the game reads it.
            MelraRiaProxy.onResult(U7Code.SDK_PHOTO_SUC, photoPath);
        } catch (Exception e) {
            MelraRiaLog.e(sTag, "takePhoto save failed: " + e.getMessage());
        }
    }

    public void downPhoto(final String url) {
        // The download runs on its own thread because Android does not allow network access on the
        // main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The file is named after the URL's last path segment, so ".../img/a.png" is
                    // saved as cacheDir/a.png and replaces any file of that name.
                    File file = new File(activity.getCacheDir(), Uri.parse(url).getLastPathSegment());
                    Utils.copy(new URL(url).openStream(), new FileOutputStream(file));
                    MelraRiaProxy.onResult(U7Code.SDK_PHOTO_DOWN_SUC, file.getAbsolutePath());
                } catch (Exception e) {
                    MelraRiaLog.e(sTag, "downPhoto " + url + ": " + e.getMessage());
                }
            }
        }.start();
    }
}
