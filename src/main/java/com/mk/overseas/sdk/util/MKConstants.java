/*
 * Constants shared by the SDK: server endpoint paths, local database and table names, request
 * parameter names, the SDK version and channel values, pay result codes and screen orientation
 * codes. MKHttpUtil adds MK_GAME_ID, MK_CHANNEL and MK_SDK_VERSION to every request it signs.
 */
package com.mk.overseas.sdk.util;

/**
 * sdk参数拼接字段，db文件名称字段，请求地址，渠道等
 */
public class MKConstants {

    public final static String HOSTNAME = "https://sdk-api.example";
    public final static String HTTP_SETTING_INIT = "/login/android/hwinits";// 初始化
    public final static String HTTP_GOOGLE_ORDER_VERIFY = "/order/google/pay";// google支付验证
    public final static String HTTP_GOOGLE_SUBS_RECOVER = "/order/google/reportReceipt";// google订单收据上报
    public final static String HTTP_GOOGLE_ORDER = "/order/google/add";
    public final static String HTTP_THREAD_LOGIN = "/login/hwThirdAccount";
    public final static String HTTP_ACCOUNT_BIND = "/login/hwBindThirdAccount";
    public final static String HTTP_TOKEN_LOGIN = "/login/hw";
    public final static String HTTP_TOURIST_LOGIN = "/login/hwStandAlone";
    public final static String HTTP_DJ_LOGIN = "/login/hwStandAlone";
    public final static String HTTP_ACTIVA_SDK = "/device/active";

    public static final String ORDER_TB_NAME = "order_list";// 订单表表名

    public static final String DB_NAME = "LdSDK.sqlite";// 数据库文件名

    /**
     * Used by MKHttpUtil both as the request key and as the key for looking up the game id in
     * MKOverseasSDK.getParamsMap().
     */
    public static final String MK_GAME_ID = "game_id";// 游戏id的参数名
    public static final String MK_PAY_SECRET = "game_secret";// 游戏密钥的参数名
    public static final String MK_LOGIN_KEY = "game_key";// 游戏登录校验的参数名
    /**
     * Sent as sdk_version, and the channel below as channel, in every signed request, so changing
     * either changes the signature input.
     */
    public static final String MK_SDK_VERSION = "1.1.0";// SDK版本号
    public static final String MK_CHANNEL = "0_0";// 渠道号

    public static final int PAY_SUCCESS = 1; //支付成功
    public static final int PAY_CANCEL = 2; //支付取消
    public static final int PAY_FAIL = 3; //支付失败

    public static final int SCREEN_PORTRAIT = 0;// 设置横竖屏，竖屏
    public static final int SCREEN_LANDSCAPE = 1;// 设置横竖屏，横屏

}
