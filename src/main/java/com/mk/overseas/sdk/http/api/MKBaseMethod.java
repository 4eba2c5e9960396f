/*
 * Turns a request object's public instance fields into a form body built with a key from the SDK
 * parameters, posts it from a shared background pool and reports back on the main thread. A
 * subclass sets its public String fields and calls send with a path and a key name. send builds
 * the data and calls onStart on the caller's thread. request then performs the blocking POST on
 * EXECUTOR, and the outcome is posted to the main looper as onSuccess or onFailure, always
 * followed by onFinish.
 */
package com.mk.overseas.sdk.http.api;

import android.os.Handler;
import android.os.Looper;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKHttpUtil;
import com.mk.overseas.sdk.util.MKLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求基类：子类的public字段作为POST参数，签名后在后台线程发送，结果回到主线程
 */
public abstract class MKBaseMethod {

    private static final String TAG = "MKBaseMethod";
    /**
     * Used for both the connect and the read timeout, in milliseconds, so each phase gives up
     * after about 15 s.
     */
    private static final int TIMEOUT = 15000;
    /**
     * A cached pool creates threads on demand and reuses idle ones; daemon threads do not on their
     * own keep the process's JVM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mk-http");
        t.setDaemon(true);
        return t;
    });

    /**
     * @param path     MKConstants 中的请求路径
     * @param keyName  签名密钥的参数名（MK_LOGIN_KEY / MK_PAY_SECRET）
     * @param extra    订单附加参数，没有为null
     */
    protected void send(String path, String keyName, HashMap<String, String> extra, MKAsyncHttpResponseHandler handler) {
        // The key is read from the SDK parameter map under the given name, e.g. MK_LOGIN_KEY for
        // account calls or MK_PAY_SECRET for payment calls.
        String key = MKOverseasSDK.getParamsMap().get(keyName);
        HashMap<String, String> data = extra == null ? MKHttpUtil.makePostData(fields(), key)
                : MKHttpUtil.makePostGoogleData(extra, fields(), key);
        // The system property mk.hostname, when set, replaces the default host; path is appended
        // as given.
        String url = System.getProperty("mk.hostname", MKConstants.HOSTNAME) + path;
        MKLogger.i(TAG, "post " + url);
        handler.onStart();
        EXECUTOR.execute(() -> {
            String content = null;
            Throwable error = null;
            try {
                // Any exception, including the IOException for a non-200 status, becomes the
                // failure passed to onFailure.
                content = request(url, encode(data));
            } catch (Exception e) {
                error = e;
            }
            // Copied into new locals because content and error are reassigned above, and a lambda
            // can only capture effectively final locals.
            String c = content;
            Throwable err = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    if (err == null) {
                        handler.onSuccess(c);
                    } else {
                        MKLogger.i(TAG, url + " failed: " + err);
                        handler.onFailure(err);
                    }
                } finally {
                    // Runs even if onSuccess or onFailure throws, so every onStart is matched by
                    // one onFinish once the request completes.
                    handler.onFinish();
                }
            });
        });
    }

    /** 子类的public实例字段 */
    private HashMap<String, String> fields() {
        HashMap<String, String> map = new HashMap<>();
        // getFields returns public fields, inherited ones included; each value is cast to String,
        // so a public non-String instance field makes this throw ClassCastException.
        for (Field f : getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                map.put(f.getName(), (String) f.get(this));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static String encode(HashMap<String, String> data) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : data.entrySet()) {
            // Entries with null values are skipped; e.g. {uuid=a b, token=null} encodes to
            // uuid=a+b. Pair order follows HashMap iteration, not declaration order.
            if (e.getValue() != null) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String request(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Only 200 counts as success; any other status, even 201 or 204, becomes an
            // IOException.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    buf.write(b, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
