/*
 * Looks up resource ids by name and type in the context's own package, with shortcuts for layouts,
 * ids, strings, drawables and colors.
 */
package com.mk.overseas.sdk.util;

import android.content.Context;

import com.mk.overseas.sdk.MKOverseasSDK;

/**
 * 按名称查找应用包内的资源id；不带Context的方法使用MKOverseasSDK.getContext()
 */
public class MKResourceUtil {

    private static int getIdentifier(Context ctx, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, so callers get 0 rather
        // than an exception.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int getLayout(Context ctx, String name) {
        return getIdentifier(ctx, name, "layout");
    }

    public static int getId(Context ctx, String name) {
        return getIdentifier(ctx, name, "id");
    }

    public static int getString(Context ctx, String name) {
        return getIdentifier(ctx, name, "string");
    }

    public static int getString(String name) {
        return getString(MKOverseasSDK.getContext(), name);
    }

    public static int getDrawable(Context ctx, String name) {
        return getIdentifier(ctx, name, "drawable");
    }

    public static int getDrawable(String name) {
        return getDrawable(MKOverseasSDK.getContext(), name);
    }

    /**
     * 返回颜色值（不是资源id），供setTextColor使用
     */
    @SuppressWarnings("deprecation")
    public static int getColor(Context ctx, String name) {
        // Resolves the id to a color int using the older getColor without a theme, hence the
        // suppression.
        return ctx.getResources().getColor(getIdentifier(ctx, name, "color"));
    }
}
