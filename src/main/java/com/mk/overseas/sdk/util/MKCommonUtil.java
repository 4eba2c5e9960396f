/*
 * Debounces clicks with three independent static timestamps: a general one with a 500 ms gap, and
 * pay and recover ones with 1000 ms gaps.
 */
package com.mk.overseas.sdk.util;

/**
 * 防重复点击：返回true表示间隔过短，应忽略本次操作
 */
public class MKCommonUtil {
    private static long lastClickTime;
    private static long lastPayClickTime;
    private static long lastRecoverClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A rejected click does not refresh the timestamp: clicks at 10000, 10300 and 10600 ms
        // give false, true, false.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoublePayClick() {
        long time = System.currentTimeMillis();
        if (time - lastPayClickTime < 1000) {
            return true;
        }
        lastPayClickTime = time;
        return false;
    }

    public static boolean isFastDoubleRecoverClick() {
        long time = System.currentTimeMillis();
        if (time - lastRecoverClickTime < 1000) {
            return true;
        }
        lastRecoverClickTime = time;
        return false;
    }
}
