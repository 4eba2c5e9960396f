/*
 * Stores and reads values in the private preference file mk_overseas_sdk. The typed setter is
 * chosen from the value's runtime class and the typed getter from the default's class.
 */
package com.mk.overseas.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具：按值的类型存储，按默认值的类型读取
 */
public class MKSharedPreferencesUtil {
    private static final String FILE_NAME = "mk_overseas_sdk";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // Any type other than Integer, Boolean, Float or Long falls through to a String cast, so a
        // Double, for example, throws ClassCastException.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // String; null removes the key, so later reads get their default
            editor.putString(key, (String) value);
        }
        // apply updates memory at once and writes to disk in the background, so a later getParam
        // sees the value immediately.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getPrefs(context);
        if (defaultObject instanceof Integer) {
            // The default decides the getter: a Boolean default returns a Boolean, and a key
            // stored under another type makes the SharedPreferences getter throw
            // ClassCastException.
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null or String default reads a String.
        return sp.getString(key, (String) defaultObject);
    }
}
