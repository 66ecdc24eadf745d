package com.melraria.util;

import android.app.Activity;
import android.provider.MediaStore;

import java.io.File;

public class Utils {

    /**
     * 把路径上的图片保存到相册（extFunc 4002，无回调）
     *
     * @param context 上下文
     * @param path    图片文件路径
     */
    public static void savePath2Gallery(Activity context, String path) {
        try {
            String name = new File(path).getName();
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), path, name, name);
            MelraRiaLog.i("savePath2Gallery", path + " -> " + uri);
        } catch (Exception e) {
            MelraRiaLog.e("savePath2Gallery", path + ": " + e.getMessage());
        }
    }
}
