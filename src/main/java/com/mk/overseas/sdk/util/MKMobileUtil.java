/*
 * Reads device details: the Android ID through the SDK's context, the model, the SDK level and the
 * wlan0 hardware address.
 */
package com.mk.overseas.sdk.util;

import android.os.Build;
import android.provider.Settings;

import com.mk.overseas.sdk.MKOverseasSDK;

import java.net.NetworkInterface;

/**
 * 设备信息
 */
public class MKMobileUtil {
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    public static String getAndroidId() {
        return Settings.Secure.getString(MKOverseasSDK.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 手机型号 */
    public static String getProductType() {
        return Build.MODEL;
    }

    /** 系统SDK版本 */
    public static int getSystemSdk() {
        return Build.VERSION.SDK_INT;
    }

    /** wlan0的MAC地址，取不到时为02:00:00:00:00:00 */
    public static String getMac() {
        try {
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits plus a colon; b & 0xff keeps
                    // bytes above 0x7F positive.
                    sb.append(String.format("%02X:", b & 0xff));
                }
                // Drops the trailing colon, so 0A:1B:2C: becomes 0A:1B:2C.
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            MKLogger.i("MKMobileUtil", "getMac:" + e);
        }
        // Reached when wlan0 is missing, has no address, or the lookup throws.
        return DEFAULT_MAC;
    }
}
