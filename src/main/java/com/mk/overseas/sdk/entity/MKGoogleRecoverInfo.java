/*
 * Holds a pass-through extra and a server id, both empty strings by default, and getData hands
 * them to the recovery request as a map. Only setters are exposed, so getData is the only way
 * these values are read.
 */
package com.mk.overseas.sdk.entity;

import android.app.Activity;

import java.util.HashMap;

/**
 * 描述：Google订阅恢复信息<br/>
 */
public class MKGoogleRecoverInfo extends MKBaseEntity {
    private static final long serialVersionUID = 1L;
    // 透传参数
    private String extra = "";
    // 区服ID
    private String serverID = "";
    /**
     * Transient, so it is left out when the object is serialized and is null after
     * deserialization. getData never includes it.
     */
    private transient Activity activity;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    /**
     * 恢复请求附加的字段
     */
    public HashMap<String, String> getData() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("extra", extra);
        data.put("server_id", serverID);
        return data;
    }
}
