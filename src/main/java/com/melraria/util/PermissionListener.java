/*
 * Each callback names the single permission whose result it reports.
 */
package com.melraria.util;

/**
 * 权限申请结果回调
 */
public interface PermissionListener {

    void onGranted(String permission);

    void onDenied(String permission);
}
