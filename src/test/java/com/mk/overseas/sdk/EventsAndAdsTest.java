/*
 * Checks that game events and extra data reach the AppsFlyer test double, each with the device's
 * AppsFlyer id added as device_id. It also checks rewarded video: an available ad calls complete
 * exactly once and before close, and logs af_showads to both analytics sinks. A second request
 * made before the next ad loads fails with code 1000. Listener calls are captured by Recorder and
 * compared as text lines.
 */
package com.mk.overseas.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.analytics.UDAgent;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EventsAndAdsTest extends JobTestBase {

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Arguments alternate key then value. An odd count makes the last kv[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a repeated key keeps the later value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String uid() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(app());
    }

    @Test
    public void gameEventsReachAppsFlyerWithDeviceIdAdded() {
        startGame(true);
        host.user.gameEvent("level_up", map("level", 5));
        UserExtraData extra = new UserExtraData();
        extra.setEventId("role_create"); // no event data: device_id still added
        host.user.submitExtraData(extra);
        // The logged list must equal exactly these two events in call order, so starting the game
        // may log no AppsFlyer event of its own.
        assertEquals(Arrays.asList("level_up " + map("level", 5, "device_id", uid()),
                "role_create " + map("device_id", uid())), AppsFlyerLib.getInstance().getLoggedEvents());
    }

    @Test
    public void availableVideoCompletesClosesAndLogsShowAds() {
        startGame(true);
        RewardVideoAdInfo info = new RewardVideoAdInfo();
        info.setEventData(map("placement", "shop"));
        Recorder r = new Recorder();
        host.user.gameRewardVideoAd(host.game, info, r);
        host.settle();
        assertTrue(r.got.toString(), r.got.contains("ad complete") && r.got.contains("ad close"));
        assertEquals(r.got.toString(), 1, Collections.frequency(r.got, "ad complete"));
        // Order matters here: complete has to be seen before close, not just both present.
        assertTrue(r.got.toString(), r.got.indexOf("ad complete") < r.got.indexOf("ad close"));
        assertTrue(UDAgent.getInstance().getRecords().toString(),
                UDAgent.getInstance().getRecords().contains("af_showads type=6 " + map("placement", "shop")));
        assertTrue(AppsFlyerLib.getInstance().getLoggedEvents().contains(
                "af_showads " + map("placement", "shop", "device_id", uid())));
    }

    @Test
    public void requestBeforeTheNextAdLoadsFailsWith1000() {
        startGame(true);
        Recorder r = new Recorder();
        host.user.gameRewardVideoAd(host.game, new RewardVideoAdInfo(), r);
        // Nothing is settled between or after the two calls. So the first request has recorded
        // nothing yet, and the list must hold only the second request's immediate failure.
        host.user.gameRewardVideoAd(host.game, new RewardVideoAdInfo(), r);
        assertEquals(Collections.singletonList("ad fail 1000"), r.got);
    }
}
