package com.mk.overseas.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.RemoteMessage;
import com.mk.overseas.sdk.service.MKPushMessagingService;
import com.u8.sdk.MKU8OverseasSDK;
import com.u8.sdk.MKU8OverseasUser;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The example game: does the U8 framework's part (a game Activity, SDKParams, new MKU8OverseasUser) under
 * Robolectric, then turns each line on standard input into one plug-in call or one player / sign-in action.
 * Arguments: [--server http://127.0.0.1:PORT] [--landscape]. Not a test: surefire's patterns don't match it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleGame {

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private Intent signInRequest;
    private Activity signInScreen;
    private int toastsSeen;
    private int events;

    public static void main(String[] args) {
        for (int i = 0; i < args.length; i++) {
            if ("--server".equals(args[i]) && i + 1 < args.length) {
                System.setProperty("example.server", args[++i]);
            } else if ("--landscape".equals(args[i])) {
                System.setProperty("example.orientation", "1");
            }
        }
        Result result = new JUnitCore().run(ExampleGame.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.flush();
        // Robolectric's main thread is not a daemon: without exit the JVM never ends.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private void say(String line) {
        System.out.println(line);
        events++;
    }

    @Test
    public void run() throws Exception {
        System.setProperty("mk.hostname", System.getProperty("example.server", "http://127.0.0.1:18080"));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The device's Android ID, which an emulator-less run has none of.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Map<String, String> params = new HashMap<>();
        params.put("MK_GAME_ID", "1001");
        params.put("MK_GAME_KEY", "mk_demo_key");
        params.put("MK_GAME_SECRET", "mk_demo_secret");
        params.put("MK_SCREEN_ORIENTATION", System.getProperty("example.orientation", "0"));
        params.put("MK_APPSFLYER_KEY", "demoAppsFlyerKey");
        params.put("MK_IRONSOURCE_APPKEY", "demoIronSourceKey");
        U8SDK.getInstance().init(game, new SDKParams(params));
        U8SDK.getInstance().setSDKListener(new U8SDK.Listener() {
            public void onResult(int code, String msg) { say("u8 onResult " + code + " " + msg); }
            public void onLoginResult(String result) { say("u8 onLoginResult " + result); }
            public void onSwitchAccount(String result) { say("u8 onSwitchAccount " + result); }
        });
        MKU8OverseasUser user = new MKU8OverseasUser(game);
        user.getFirebasePushData(new OnFirebasePushListener() {
            public void firebaseToken(String token) { say("push token " + token); }
            public void firebasePushMsg(String msg) { say("push message " + msg); }
        });
        settle();
        say("afID " + U8SDK.getInstance().getAfID());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+");
            switch (w[0]) {
                case "login": user.login(); break;
                case "switch": user.switchLogin(); break;
                case "account": user.accountLogin(w[1]); break;
                case "center": user.showAccountCenter(); break;
                case "products": user.getGoogleProductList(s -> say("products " + s)); break;
                case "recover":
                    user.recoverySub(w[1], w[2], new RecoverySubListener() {
                        public void onRecoverySubSuccess() { say("recover success"); }
                        public void onRecoverySubFail() { say("recover fail"); }
                    });
                    break;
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
                    user.gameRewardVideoAd(game, info, new RewardVideoAdListener() {
                        public void onRequestADSuccess() { say("video available"); }
                        public void onRequestADFail(int code) { say("video fail " + code); }
                        public void onRewardVideoAdComplete() { say("video complete"); }
                        public void onRewardVideoAdClose() { say("video close"); }
                    });
                    break;
                case "comment":
                    user.openGoogleComment(new OnGoogleCommentListener() {
                        public void googleCommentSuceess() { say("comment success"); }
                        public void googleCommentFail() { say("comment fail"); }
                    });
                    break;
                case "pay":
                    PayParams pay = new PayParams();
                    pay.setProductId(w[1]);
                    pay.setOrderID(w[2]);
                    pay.setExtension(w[3]);
                    pay.setSkuType(w.length > 4 ? w[4] : "inapp");
                    pay.setProductDesc(w[1]);
                    pay.setServerId("1");
                    pay.setRoleName("hero");
                    MKU8OverseasSDK.getInstance().pay(pay);
                    break;
                case "push":
                    Robolectric.setupService(MKPushMessagingService.class)
                            .onMessageReceived(new RemoteMessage("m" + SystemClock.uptimeMillis(), w[1], w[2]));
                    break;
                case "token": Robolectric.setupService(MKPushMessagingService.class).onNewToken(w[1]); break;
                case "tap": tap(line.trim().substring(4).trim()); break;
                case "icon": icon(Integer.parseInt(w[1])); break;
                case "signin": signIn(w); break;
                case "back": top().onBackPressed(); break;
                case "screen": describe(); break;
                case "shot": shot(w[1]); break;
                case "quit": return;
                case "": break;
                default: say("unknown " + line);
            }
            settle();
        }
    }

    private static Map<String, Object> pairs(String[] w) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 2; i < w.length; i++) {
            String[] kv = w[i].split("=", 2);
            map.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return map;
    }

    /** Runs the main looper until the SDK's requests are answered and nothing new happens for a while. */
    private void settle() throws InterruptedException {
        int quiet = 0;
        long end = System.currentTimeMillis() + 15000;
        while (quiet < 25 && System.currentTimeMillis() < end) {
            int before = events;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            watch();
            quiet = events == before ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    /** Starts the screens the SDK asked for, closes finished ones, prints toasts, browser URLs and sign-ins. */
    private void watch() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            String cls = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (cls.startsWith("com.mk.overseas.sdk.ui.")) {
                try {
                    screens.add(Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                say("screen started " + cls.substring(cls.lastIndexOf('.') + 1));
            } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                say("browser " + intent.getDataString());
            } else {
                signInRequest = intent;
                signInScreen = screens.isEmpty() ? null : top();
                say("sign-in asked " + intent.getAction());
            }
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).get();
            if (a.isFinishing()) {
                screens.remove(i).pause().stop().destroy();
                say("screen closed " + a.getClass().getSimpleName());
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            List<String> texts = new ArrayList<>();
            texts(toasts.get(toastsSeen).getView(), texts);
            say("toast " + String.join(" ", texts));
        }
    }

    private Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    private static void texts(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static View find(View v, String name, String idName) {
        if (v.getVisibility() != View.VISIBLE) return null;
        boolean byId = v.getId() != View.NO_ID && v.getResources().getResourceEntryName(v.getId()).equals(idName);
        if (byId || (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(name))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), name, idName);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void tap(String name) {
        View v = find(top().getWindow().getDecorView(), name, name);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v == null) say("no view " + name);
        else v.performClick();
    }

    private static void icons(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof ImageView && v.getId() == View.NO_ID) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) icons(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private void icon(int n) {
        List<View> found = new ArrayList<>();
        icons(top().getWindow().getDecorView(), found);
        if (n < 1 || n > found.size()) {
            say("no icon " + n);
            return;
        }
        long now = SystemClock.uptimeMillis();
        found.get(n - 1).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private void signIn(String[] w) {
        if (signInRequest == null || signInScreen == null) {
            say("no sign-in asked");
            return;
        }
        Intent data = null;
        int code = Activity.RESULT_CANCELED;
        if (!"cancel".equals(w[1])) {
            data = new Intent().putExtra("id", w[1]).putExtra("token", w.length > 2 ? w[2] : "");
            code = Activity.RESULT_OK;
        }
        shadowOf(signInScreen).receiveResult(signInRequest, code, data);
        signInRequest = null;
    }

    private void describe() {
        if (screens.isEmpty()) {
            say("screen game");
            return;
        }
        List<String> texts = new ArrayList<>();
        texts(top().getWindow().getDecorView(), texts);
        say("screen " + top().getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private void shot(String file) throws Exception {
        if (screens.isEmpty()) {
            say("no screen to shoot");
            return;
        }
        View root = top().getWindow().getDecorView();
        boolean landscape = "1".equals(System.getProperty("example.orientation"));
        int width = landscape ? 1280 : 720;
        int height = landscape ? 720 : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("shot " + file);
    }
}
