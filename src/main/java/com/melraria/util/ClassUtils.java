/*
 * Builds objects by reflection from a class name, using either a public no-argument constructor or
 * a constructor that takes an Activity. It also tells whether a class counts as a simple value
 * type and gives the default value of a primitive type. Any reflection failure is logged through
 * MelraRiaLog and turned into a null result, so callers must check for null.
 */
package com.melraria.util;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.util.Date;

public class ClassUtils {

    private static final String sLogTag = ClassUtils.class.getName();

    /**
     * 返回不带参数的类实例
     *
     * @param className 类名
     */
    public static Object newInstance(String className) {
        try {
            // Class.forName throws ClassNotFoundException for an unknown name, and the catch below
            // turns that into null; getConstructor finds only a public constructor with no
            // parameters.
            Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = clazz.getConstructor();
            return constructor.newInstance();
        } catch (Exception e) {
            MelraRiaLog.e(sLogTag, className + "." + e.getMessage());
            return null;
        }
    }

    public static Object newInstance(String className, Activity activity) {
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = clazz
                    .getDeclaredConstructor(Activity.class);
            return constructor.newInstance(activity);
        } catch (Exception e) {
            MelraRiaLog.e(sLogTag, className + "." + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 判断是否为基本的数据类型,包括包装类,包括String类
     *
     * @param argClass
     * @return
     */
    public static boolean isBaseDataType(Class<?> argClass) {
        // Dates and byte arrays (primitive or boxed) count here too, beyond primitives, wrappers
        // and String; a null argClass throws NullPointerException.
        return argClass.isPrimitive()
                || argClass.equals(String.class)
                || argClass.equals(Boolean.class)
                || argClass.equals(Integer.class)
                || argClass.equals(Long.class)
                || argClass.equals(Float.class)
                || argClass.equals(Double.class)
                || argClass.equals(Byte.class)
                || argClass.equals(Character.class)
                || argClass.equals(Short.class)
                || argClass.equals(Date.class)
                || argClass.equals(byte[].class)
                || argClass.equals(Byte[].class);
    }

    public static Object getDefaultPrimitiveValue(Class<?> argClass) {
        if (argClass.isPrimitive()) {
            if (argClass == boolean.class) {
                return false;
            } else if (argClass == byte.class) {
                return (byte) 0;
            } else if (argClass == short.class) {
                return (short) 0;
            } else if (argClass == char.class) {
                return (char) 0;
            } else {
                // int, long, float, double and also void all land here and get an Integer 0, so
                // long.class yields Integer 0, not Long 0L.
                return 0;
            }
        }
        // Non-primitive classes get null, wrapper types such as Integer.class included.
        return null;
    }
}
