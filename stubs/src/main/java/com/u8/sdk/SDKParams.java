// Stand-in for the U8 framework (the host): the plug-in's configuration, key to value.
package com.u8.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }

    public String getString(String key) {
        return params.get(key);
    }

    public int getInt(String key) {
        return Integer.parseInt(params.get(key));
    }
}
