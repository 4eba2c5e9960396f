/*
 * Runs the SDK by hand. main turns its arguments into system properties, then runs the single test
 * method through JUnit so that Robolectric's runner provides the Android environment. That method
 * builds a GameHost and then reads standard input line by line, and the first word of each line
 * picks a call on the user object, the SDK, the push service or the host. Listeners print results
 * through host.say, and settle runs after every line so asynchronous replies appear before the
 * next command is read. A failing command is printed and the loop goes on; quit or end of input
 * ends it.
 */
package com.mk.overseas.example;

import android.os.SystemClock;

import com.google.firebase.messaging.RemoteMessage;
import com.mk.overseas.sdk.service.MKPushMessagingService;
import com.u8.sdk.MKU8OverseasSDK;
import com.u8.sdk.MKU8OverseasUser;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The example game: does the U8 framework's part (a game Activity, SDKParams, new MKU8OverseasUser) under
 * Robolectric, then turns each line on standard input into one plug-in call or one player / sign-in action.
 * Arguments: [--server http://127.0.0.1:PORT] [--landscape]. Not a test: surefire's patterns don't match it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleGame {

    public static void main(String[] args) {
        for (int i = 0; i < args.length; i++) {
            // The property value is the word after --server, and i is advanced past it. A trailing
            // --server with nothing after it is ignored. Both properties must be set before
            // JUnitCore runs, because run reads them.
            if ("--server".equals(args[i]) && i + 1 < args.length) {
                System.setProperty("example.server", args[++i]);
            } else if ("--landscape".equals(args[i])) {
                System.setProperty("example.orientation", "1");
            }
        }
        // Failures are printed as full stack traces on standard error and turn into exit status 1
        // below.
        Result result = new JUnitCore().run(ExampleGame.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.flush();
        // Robolectric's main thread is not a daemon: without exit the JVM never ends.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The defaults are a server on local port 18080 and orientation 0. The final true makes
        // the host print every event as well as record it. A non-numeric orientation throws here,
        // before any command is read.
        GameHost host = new GameHost(System.getProperty("example.server", "http://127.0.0.1:18080"),
                Integer.parseInt(System.getProperty("example.orientation", "0")), true);
        MKU8OverseasUser user = host.user;
        // The listener is registered before the first settle, so a token or message delivered
        // during start-up is printed.
        user.getFirebasePushData(new OnFirebasePushListener() {
            public void firebaseToken(String token) { host.say("push token " + token); }
            public void firebasePushMsg(String msg) { host.say("push message " + msg); }
        });
        // Start-up callbacks run first, so getAfID is read after they have had their chance to
        // fill it in.
        host.settle();
        host.say("afID " + U8SDK.getInstance().getAfID());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            // An empty or blank line becomes the single word "", which the empty case skips.
            String[] w = line.trim().split("\\s+");
            try {
                switch (w[0]) {
                    case "login": user.login(); break;
                    case "switch": user.switchLogin(); break;
                    // Commands index w directly, so a missing argument throws
                    // ArrayIndexOutOfBoundsException and is reported by the first catch below.
                    case "account": user.accountLogin(w[1]); break;
                    case "center": user.showAccountCenter(); break;
                    case "products": user.getGoogleProductList(s -> host.say("products " + s)); break;
                    case "recover":
                        user.recoverySub(w[1], w[2], new RecoverySubListener() {
                            public void onRecoverySubSuccess() { host.say("recover success"); }
                            public void onRecoverySubFail() { host.say("recover fail"); }
                        });
                        break;
                    // For example, "event level_up lv=5 gold" sends level_up with the map {lv=5,
                    // gold=""}.
                    case "event": user.gameEvent(w[1], pairs(w)); break;
                    case "extra":
                        UserExtraData extra = new UserExtraData();
                        extra.setEventId(w[1]);
                        extra.setEventData(new HashMap<>());
                        user.submitExtraData(extra);
                        break;
                    case "video":
                        RewardVideoAdInfo info = new RewardVideoAdInfo();
                        info.setEventData(new HashMap<>());
                        user.gameRewardVideoAd(host.game, info, new RewardVideoAdListener() {
                            public void onRequestADSuccess() { host.say("video available"); }
                            public void onRequestADFail(int code) { host.say("video fail " + code); }
                            public void onRewardVideoAdComplete() { host.say("video complete"); }
                            public void onRewardVideoAdClose() { host.say("video close"); }
                        });
                        break;
                    case "comment":
                        user.openGoogleComment(new OnGoogleCommentListener() {
                            public void googleCommentSuceess() { host.say("comment success"); }
                            public void googleCommentFail() { host.say("comment fail"); }
                        });
                        break;
                    case "pay":
                        PayParams pay = new PayParams();
                        pay.setProductId(w[1]);
                        pay.setOrderID(w[2]);
                        pay.setExtension(w[3]);
                        // The fourth argument is optional and defaults to inapp. For example, "pay
                        // gem100 o1 x" buys gem100 as inapp, and "pay vip o2 x subs" buys it as a
                        // subscription.
                        pay.setSkuType(w.length > 4 ? w[4] : "inapp");
                        pay.setProductDesc(w[1]);
                        pay.setServerId("1");
                        pay.setRoleName("hero");
                        MKU8OverseasSDK.getInstance().pay(pay);
                        break;
                    case "push":
                        // A fresh service instance is set up for each command. The message id
                        // includes the uptime, so each pushed message gets a different one.
                        Robolectric.setupService(MKPushMessagingService.class)
                                .onMessageReceived(new RemoteMessage("m" + SystemClock.uptimeMillis(), w[1], w[2]));
                        break;
                    case "token": Robolectric.setupService(MKPushMessagingService.class).onNewToken(w[1]); break;
                    // The name is the rest of the trimmed line after the four characters "tap", so
                    // a name may contain spaces: "tap Sign in" looks for "Sign in".
                    case "tap": host.tap(line.trim().substring(4).trim()); break;
                    case "icon": host.icon(Integer.parseInt(w[1])); break;
                    case "signin": host.signIn(w); break;
                    case "back": host.top().onBackPressed(); break;
                    case "screen": host.describe(); break;
                    case "shot": host.shot(w[1]); break;
                    // Returning ends the test successfully, so main exits with status 0.
                    case "quit": return;
                    case "": break;
                    default: host.say("unknown " + line);
                }
            } catch (IndexOutOfBoundsException e) {
                host.say("missing argument: " + w[0]);
            } catch (IllegalStateException | NumberFormatException | IOException e) {
                host.say(e.getMessage());
            }
            // settle runs even after a failed or unknown command, so pending SDK work is always
            // drained.
            host.settle();
        }
    }

    /**
     * Words from index 2 on are split at the first '=' only. "a=b=c" gives key a with value "b=c",
     * a word with no '=' gets an empty value, and a repeated key keeps its last value.
     */
    private static Map<String, Object> pairs(String[] w) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 2; i < w.length; i++) {
            String[] kv = w[i].split("=", 2);
            map.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return map;
    }
}
