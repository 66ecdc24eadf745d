/*
 * Stores and reads single values in one SharedPreferences file named after the app package. The
 * typed put or get call is chosen from the simple class name of the value or of the default. setSP
 * writes with apply, so a later read in the same process sees the new value from memory while the
 * disk write may still be pending. cleanAllSP removes every key in that file.
 */
package com.melraria.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    /**
     * 向sp.xml中存值
     */
    public static void setSP(Context context, String key, Object obj) {
        // A null obj throws NullPointerException; a type other than the five below matches no
        // case, so apply commits an empty edit and nothing is stored.
        String type = obj.getClass().getSimpleName();
        String packageName = context.getPackageName();
        SharedPreferences sp = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        switch (type) {
            case "String":
                edit.putString(key, (String) obj);
                break;
            case "Integer":
                edit.putInt(key, (Integer) obj);
                break;
            case "Boolean":
                edit.putBoolean(key, (Boolean) obj);
                break;
            case "Float":
                edit.putFloat(key, (Float) obj);
                break;
            case "Long":
                edit.putLong(key, (Long) obj);
                break;
        }
        edit.apply();

    }

    /**
     * sp获取
     *
     * @param context
     * @param key
     * @param defaultObj
     */
    public static Object getSp(Context context, String key, Object defaultObj) {
        // The default's class picks the getter, so the default must have the type the key was
        // stored with, or the SharedPreferences getter throws ClassCastException; a default of an
        // unsupported type returns null.
        String type = defaultObj.getClass().getSimpleName();
        String packageName = context.getPackageName();
        SharedPreferences sp = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        switch (type) {
            case "String":
                return sp.getString(key, (String) defaultObj);
            case "Integer":
                return sp.getInt(key, (Integer) defaultObj);
            case "Boolean":
                return sp.getBoolean(key, (Boolean) defaultObj);
            case "Float":
                return sp.getFloat(key, (Float) defaultObj);
            case "Long":
                return sp.getLong(key, (Long) defaultObj);
        }
        return null;
    }


    public static int getSpInt(Context context, String key, int defaultObj) {
        // The int is boxed to Integer, so getSp takes its Integer branch and unboxes the stored
        // int or the default.
        Object sp = getSp(context, key, defaultObj);
        if (sp != null) {
            return (int) sp;
        } else {
            return defaultObj;
        }
    }

    public static String getSpStr(Context context, String key, String defaultObj) {
        Object sp = getSp(context, key, defaultObj);
        if (sp != null) {
            return (String) sp;
        } else {
            return defaultObj;
        }
    }

    public static void cleanAllSP(Context context) {
        String packageName = context.getPackageName();
        SharedPreferences sp = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.apply();
    }
}
