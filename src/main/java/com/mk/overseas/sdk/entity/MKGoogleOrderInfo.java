/*
 * Holds the fields of a Google Play purchase order and turns them into a string map for a request.
 * Callers fill the public fields or setters, with product_id reachable only through its setter.
 * They then call getData, which copies every field plus the stored uuid and token into the shared
 * data map.
 */
package com.mk.overseas.sdk.entity;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.HashMap;

/**
 * 描述：Google支付订单信息<br/>
 */
public class MKGoogleOrderInfo extends MKBaseEntity {
    private static final long serialVersionUID = -8999133412886911102L;
    // CP订单号
    public String game_order_id = "";
    // 角色名，没有可不填
    public String role_name = "";
    // 区服ID，没有可不填
    public String server_id = "";
    // Google支付 默认为5
    public String pay_channel_id = "5";
    // 描述，没有可不填
    public String desc = "";
    // Google ProductID
    private  String product_id = "";
    // 透传参数，没有可不填
    public String extra = "";

    /**
     * Created once per object and refilled by every getData call; keys put here by other code stay
     * in the map unless getData overwrites them with one of its nine keys.
     */
    public HashMap<String, String> data = new HashMap<>();


    public String getGame_order_id() {
        return game_order_id;
    }

    public void setGame_order_id(String game_order_id) {
        this.game_order_id = game_order_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public HashMap<String, String> getData() {
        data.put("game_order_id", game_order_id);
        // uuid and token are read from shared preferences at call time, with an empty string
        // passed as the default, so values saved after this object was built are still picked up.
        data.put("uuid", (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.getContext(), "uuid", ""));
        data.put("token", (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.getContext(), "token", ""));
        data.put("role_name", role_name);
        data.put("server_id", server_id);
        data.put("product_id", product_id);
        data.put("pay_channel_id", pay_channel_id);
        data.put("desc", desc);
        data.put("extra", extra);
        return data;
    }

    public String getProduct_id() {
        return product_id;
    }

    /**
     * Google商品的productID，需要传入String类型的值
     * @param product_id
     */
    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
