/*
 * Checks request signing, the server refusing a wrong game key, the double-click interval guard
 * and the supported-method list.
 */
package com.mk.overseas.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKHttpUtil;
import com.mk.overseas.sdk.util.MKStringUtils;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RulesTest extends JobTestBase {

    @Test
    public void postDataIsSignedWithValuesInKeyOrderPlusKeyAsLowerCaseMd5() throws Exception {
        startGame(true);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MKStringUtils.md5("abc"));
        HashMap<String, String> fields = new HashMap<>();
        fields.put("uuid", "100000");
        fields.put("note", null); // null values are left out
        // The test rebuilds the signature the same way as the plug-in. It takes the values of
        // every field except sign, skipping nulls, in key order with no separators, appends the
        // key, and hashes with MD5 into 32 lower-case hex digits. This covers fields makePostData
        // adds, such as game_id.
        HashMap<String, String> out = MKHttpUtil.makePostData(fields, "k3y");
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(out).entrySet()) {
            if (!e.getKey().equals("sign") && e.getValue() != null) values.append(e.getValue());
        }
        byte[] d = MessageDigest.getInstance("MD5").digest((values + "k3y").getBytes(StandardCharsets.UTF_8));
        // %032x keeps the leading zeros that BigInteger's hex form would drop.
        assertEquals(String.format("%032x", new BigInteger(1, d)), out.get("sign"));
        assertEquals("1001", out.get("game_id"));
        assertEquals("100000", out.get("uuid"));
    }

    @Test
    public void serverRefusesARequestSignedWithAWrongKey() {
        startGame(true);
        // game_key is changed after start, so the next login is signed with the wrong key. It must
        // fail with code 5 and give no login result.
        MKOverseasSDK.getParamsMap().put("game_key", "wrong_key");
        host.user.login();
        host.settle();
        assertSaw("u8 onResult 5 loginFail");
        assertFalse(saw("u8 onLoginResult"));
    }

    @Test
    public void fastDoubleTapIsDroppedUntilTheIntervalPasses() throws Exception {
        assertFalse(MKCommonUtil.isFastDoubleClick());
        assertTrue(MKCommonUtil.isFastDoubleClick());
        // A second call right after the first counts as fast. After 600 ms the guard must let a
        // call through again.
        Thread.sleep(600);
        assertFalse(MKCommonUtil.isFastDoubleClick());
    }

    @Test
    public void pluginSupportsTheListedMethodsOnly() {
        startGame(true);
        assertTrue(host.user.isSupportMethod("login"));
        assertFalse(host.user.isSupportMethod("exit"));
    }
}
