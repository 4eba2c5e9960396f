/*
 * Builds signed request parameters for the SDK server. Each builder copies the caller's map and
 * adds the common device, game, time, channel, version and server fields. It then joins all
 * non-null values in ascending key order, appends the secret and stores the MD5 of that string
 * under "sign". makeRquest turns the result into a URL-encoded query string, while makePostData
 * and makePostGoogleData return the map itself and share ascendingKey and signMD5 for the signing
 * steps.
 */
package com.mk.overseas.sdk.util;

import com.mk.overseas.sdk.MKOverseasSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明：MK登陆验证，支付验证所需要的公共参数
 */
public class MKHttpUtil {

    /**
     * 通过传入的请求参数对象,和AppSecret构造带签名的url参数串
     */
    public static String makeRquest(HashMap<String, String> argPostData, String secret) {

        // The caller's map is copied so the added fields never touch it; argPostData must be
        // non-null here since keySet() is called on it directly.
        HashMap<String, String> postData = new HashMap<String, String>();
        for (String key : argPostData.keySet()) {
            postData.put(key, argPostData.get(key));
        }
        // Common fields go in after the caller's entries, so they replace any caller value with
        // the same key.
        postData.put("device", MKMobileUtil.getAndroidId());       //设备唯一标识
        postData.put("device_type", MKMobileUtil.getProductType());  //获取安卓手机型号
        postData.put("system_version", MKMobileUtil.getSystemSdk() + "");     //获取当前系统信息
        postData.put(MKConstants.MK_GAME_ID, MKOverseasSDK.getParamsMap().get(MKConstants.MK_GAME_ID));       //游戏id
        // Unix time in whole seconds; integer division drops the milliseconds, e.g. 12345 ms gives
        // "12".
        postData.put("time", new Date().getTime() / 1000 + "");
        postData.put("channel", MKConstants.MK_CHANNEL);         //渠道号
        postData.put("mac", MKMobileUtil.getMac());
        postData.put("sdk_version", MKConstants.MK_SDK_VERSION);
        postData.put("server_id", "0");

        //按key升序拼接所有value
        List list = Arrays.asList(postData.keySet().toArray());
        // Keys sort in natural String order, so the signature input does not depend on HashMap
        // iteration order.
        Collections.sort(list);
        String str = "";
        // Only values are joined, with no separator and null values skipped; e.g. {b=2, a=1} with
        // secret s gives the input "12s".
        for (Object key : list) {
            if (postData.get(key) != null) {
                str += postData.get(key);
            }
        }

        MKLogger.i("MD5前", str);
        //加上秘钥
        str += secret;

        //MD5加密
        String sign = "";
        // If MD5 is unavailable the exception is only printed and sign stays empty, so the request
        // is still built.
        try {
            sign = MKStringUtils.md5(str);
            MKLogger.i("MD5后", sign);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Added after hashing, so the signature never covers itself.
        postData.put("sign", sign);

        //把数据转换成url
        String url = "";
        // Pairs follow HashMap iteration order rather than the sorted signing order; only values
        // are UTF-8 URL-encoded, keys are used as is.
        for (Map.Entry<String, String> entry : postData.entrySet()) {
            if (entry.getValue() != null) {
                try {
                    url += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "utf-8") + "&";
                } catch (UnsupportedEncodingException e) {

                    e.printStackTrace();
                }
            }
        }
        // The string is never empty here, since "sign" and "server_id" always have non-null
        // values.
        url = url.substring(0, url.length() - 1);// 去掉最后一个“&”
        return url;
    }

    /**
     * 通过传入的请求参数对象,和AppSecret.构造成POST请求中的公共参数
     *
     * @param argPostData 请求参数
     * @param secret      AppSecret
     */
    public static HashMap<String, String> makePostData(HashMap<String, String> argPostData,
                                                       String secret) {

        HashMap<String, String> postData = new HashMap<String, String>();
        // Unlike makeRquest, a null argPostData is allowed and just yields the common fields.
        if (argPostData != null) {
            for (String key : argPostData.keySet()) {
                postData.put(key, argPostData.get(key));
            }
        }
        postData.put("device", MKMobileUtil.getAndroidId());       //设备唯一标识
        postData.put("device_type", MKMobileUtil.getProductType());   //获取安卓手机型号
        postData.put("system_version", MKMobileUtil.getSystemSdk() + "");     //获取当前系统信息
        postData.put(MKConstants.MK_GAME_ID, MKOverseasSDK.getParamsMap().get(MKConstants.MK_GAME_ID));
        postData.put("time", new Date().getTime() / 1000 + "");
        postData.put("channel", MKConstants.MK_CHANNEL);
        postData.put("mac", MKMobileUtil.getMac());
        postData.put("sdk_version", MKConstants.MK_SDK_VERSION);
        postData.put("server_id", "0");

        String str_key = ascendingKey(postData);

        String sign = signMD5(str_key + secret);
        postData.put("sign", sign);

        return postData;
    }

    /**
     * 通过传入的请求参数对象,和AppSecret.构造成POST请求中的公共参数（用于谷歌支付验证，参数不一样）
     *
     * @param orderMap    订单参数
     * @param argPostData 请求参数
     * @param secret      AppSecret
     */
    public static HashMap<String, String> makePostGoogleData(HashMap<String, String> orderMap,
                                                             HashMap<String, String> argPostData, String secret) {

        HashMap<String, String> postData = new HashMap<String, String>();
        if (argPostData != null) {
            for (String key : argPostData.keySet()) {
                postData.put(key, argPostData.get(key));
            }
        }
        postData.put("device", MKMobileUtil.getAndroidId());        //设备唯一标识
        postData.put("device_type", MKMobileUtil.getProductType());    //获取安卓手机型号
        postData.put("system_version", MKMobileUtil.getSystemSdk() + "");     //获取当前系统信息
        postData.put(MKConstants.MK_GAME_ID, MKOverseasSDK.getParamsMap().get(MKConstants.MK_GAME_ID));        //游戏id
        postData.put("time", new Date().getTime() / 1000 + "");
        postData.put("channel", MKConstants.MK_CHANNEL);
        postData.put("sdk_version", MKConstants.MK_SDK_VERSION);
        postData.put("mac", MKMobileUtil.getMac());
        postData.put("server_id", "0");

        // Order fields are merged last, so they override both caller entries and common fields
        // with the same key before signing.
        if (orderMap != null) {
            for (String key : orderMap.keySet()) {
                postData.put(key, orderMap.get(key));
            }
        }

        String str_key = ascendingKey(postData);// 字符串拼接
        String sign = signMD5(str_key + secret);// 字符串进行MD5加密
        postData.put("sign", sign);
        return postData;
    }

    /**
     * 按key升序拼接Map中所有非空value
     */
    public static String ascendingKey(HashMap<String, String> postData) {

        String str = "";
        List list = Arrays.asList(postData.keySet().toArray());

        // Sorts a list view over a copy of the key set, so the map itself is not reordered.
        Collections.sort(list);

        for (Object key : list) {
            if (postData.get(key) != null) {
                str += postData.get(key);
            }
        }
        return str;
    }

    /**
     * 字符串进行MD5加密
     */
    public static String signMD5(String str) {

        // Returns an empty sign when MD5 is unavailable instead of throwing.
        String sign = "";
        try {
            sign = MKStringUtils.md5(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sign;
    }
}
