/*
 * Writes info-level messages to the Android log under the given tag.
 */
package com.mk.overseas.sdk.util;

import android.util.Log;

/**
 * 日志工具
 */
public class MKLogger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
