package com.melraria.util;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtil {

    // 权限申请码
    private static final int REQUESTCODE = 1;
    private static PermissionListener mListener;

    /**
     * 判断该权限是否被拒绝且不会再显示申请说明
     *
     * @param context    上下文
     * @param permission 权限
     */
    public static boolean shouldShowRequestPermissionRationale(Activity context, String permission) {
        boolean flag = context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
        if (!flag) {// 已授权
            return false;
        }
        if (!context.shouldShowRequestPermissionRationale(permission)) { // 权限不足
            return true;
        }
        return false;
    }

    /**
     * 进行用户权限判断与申请（当前不做任何处理）
     *
     * @param activity 上下文
     * @param permission  权限的字符串
     */
    public static void checkPermission(Activity activity, final String permission, PermissionListener listener) {
        return;
    }


    /**
     * 判断是否具有某权限（当前始终返回true）
     *
     * @param context    上下文
     * @param permission 权限
     */
    public static boolean isHasPermission(Activity context, final String permission) {
        return true;

    }

}
