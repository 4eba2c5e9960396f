/*
 * Stands in for both the Android system and the player around the SDK. The constructor sets the
 * hostname property and builds the game Activity, then initialises U8SDK and only after that
 * creates the user object. settle pumps the main looper in short steps and calls watch. watch
 * turns each started intent into an SDK screen, a browser line or a stored sign-in request,
 * retires finishing screens and reports new toasts. The screens list works as a stack whose last
 * entry is the target of tap, icon, describe and shot, and signIn answers the stored request on
 * the screen that was on top when the request arrived.
 */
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

import com.u8.sdk.MKU8OverseasUser;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The U8 framework's part, for the example game (and the tests): a game Activity, the plug-in's SDKParams, and
 * new MKU8OverseasUser(activity); then what Android and the player do: it starts the screens the SDK asks for,
 * closes finished ones, notes toasts, browser URLs and sign-in requests, and answers sign-ins. Every event is
 * printed (when asked) and kept in {@link #lines}. Must run on Robolectric's main thread.
 */
public class GameHost {

    /**
     * settle compares the size of this list before and after each round to tell whether anything
     * happened.
     */
    public final List<String> lines = new ArrayList<>();
    public final Activity game;
    public final MKU8OverseasUser user;
    private final boolean print;
    private final int orientation;
    /**
     * SDK screens in the order they were started; the last one is the top screen.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * The most recent intent that was neither an SDK screen nor a view intent. A newer one
     * replaces it, and signIn clears it once answered.
     */
    private Intent signInRequest;
    /**
     * The screen that was on top when the request was seen, so the answer goes to it even if more
     * screens open later. It is null when no screen was open at that moment.
     */
    private Activity signInScreen;
    /**
     * Index into the application's shown-toast list up to which toasts have already been printed.
     */
    private int toastsSeen;

    public GameHost(String server, int orientation, boolean print) {
        this.print = print;
        this.orientation = orientation;
        // Set before any SDK object is created or initialised.
        System.setProperty("mk.hostname", server);
        // The game Activity is fully set up before init and the user object receive it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The device's Android ID, which Robolectric's device has none of.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Map<String, String> params = new HashMap<>();
        params.put("MK_GAME_ID", "1001");
        params.put("MK_GAME_KEY", "mk_demo_key");
        params.put("MK_GAME_SECRET", "mk_demo_secret");
        // The orientation passes through as given, "0" or "1", and shot uses the same value to
        // pick its size.
        params.put("MK_SCREEN_ORIENTATION", String.valueOf(orientation));
        params.put("MK_APPSFLYER_KEY", "demoAppsFlyerKey");
        params.put("MK_IRONSOURCE_APPKEY", "demoIronSourceKey");
        U8SDK.getInstance().init(game, new SDKParams(params));
        // Each framework callback is printed with a "u8" prefix so it can be told apart from
        // plug-in listener output.
        U8SDK.getInstance().setSDKListener(new U8SDK.Listener() {
            public void onResult(int code, String msg) { say("u8 onResult " + code + " " + msg); }
            public void onLoginResult(String result) { say("u8 onLoginResult " + result); }
            public void onSwitchAccount(String result) { say("u8 onSwitchAccount " + result); }
        });
        // Created last, after init and the listener are in place.
        user = new MKU8OverseasUser(game);
    }

    public void say(String line) {
        if (print) System.out.println(line);
        lines.add(line);
    }

    /** Runs the main looper until the SDK's requests are answered and nothing new happens for a while. */
    public void settle() {
        // Stops after 25 rounds in a row with no new line, or after 15 seconds of wall time. When
        // nothing happens, that is 25 rounds, each advancing the looper clock by 100 ms and
        // sleeping 20 ms of real time.
        int quiet = 0;
        long end = System.currentTimeMillis() + 15000;
        while (quiet < 25 && System.currentTimeMillis() < end) {
            int before = lines.size();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            watch();
            // Any new line resets the count, so a chain of follow-up events keeps settle going
            // until things calm down or time runs out.
            quiet = lines.size() == before ? quiet + 1 : 0;
            try {
                // idleFor only runs what is already queued on the main looper. This short real
                // sleep gives work running outside it time to post its results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked; the command loop prints its message.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the screens the SDK asked for, closes finished ones, prints toasts, browser URLs and sign-ins. */
    private void watch() {
        Intent intent;
        // Drains every intent started since the last call, so several screens opened in one round
        // are all handled.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            String cls = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            // Classes in the SDK ui package are built as real activities from the same intent and
            // pushed on top of the stack.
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
        // The loop runs backwards so that remove(i) does not shift the entries still to be
        // checked.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).get();
            if (a.isFinishing()) {
                // The controller is taken off the stack and driven through pause, stop and
                // destroy.
                screens.remove(i).pause().stop().destroy();
                say("screen closed " + a.getClass().getSimpleName());
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // toastsSeen persists across calls, so each toast is printed once. Its text is the visible
        // non-empty TextViews of its view, joined with spaces.
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            List<String> texts = new ArrayList<>();
            texts(toasts.get(toastsSeen).getView(), texts);
            say("toast " + String.join(" ", texts));
        }
    }

    public int openScreens() {
        return screens.size();
    }

    /**
     * Throws when no SDK screen is open. The command loop reports this as "no screen open".
     */
    public Activity top() {
        if (screens.isEmpty()) throw new IllegalStateException("no screen open");
        return screens.get(screens.size() - 1).get();
    }

    /**
     * Depth-first walk. Invisible views and their whole subtrees are skipped, and empty texts are
     * left out.
     */
    private static void texts(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Returns the first visible view in depth-first order whose id entry name equals idName, or
     * whose text equals name ignoring case. Invisible subtrees are never searched.
     */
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

    public void tap(String name) {
        // One word serves as both id name and text, so "tap login_btn" and "tap Login" both work.
        // A match that is not clickable itself is replaced by its nearest clickable ancestor, for
        // example a label inside a clickable layout.
        View v = find(top().getWindow().getDecorView(), name, name);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v == null) say("no view " + name);
        else v.performClick();
    }

    /**
     * Collects visible ImageViews that have no id, in depth-first order. This order fixes the
     * numbering used by icon.
     */
    private static void icons(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof ImageView && v.getId() == View.NO_ID) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) icons(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public void icon(int n) {
        List<View> found = new ArrayList<>();
        icons(top().getWindow().getDecorView(), found);
        // n is 1-based. With three icons, "icon 3" touches the last one, while "icon 0" or "icon
        // 4" only prints "no icon".
        if (n < 1 || n > found.size()) {
            say("no icon " + n);
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Only a down event at (1,1) is dispatched, with no up event after it.
        found.get(n - 1).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    public void signIn(String[] w) {
        // Once answered the request is cleared, so a second signin prints "no sign-in asked". The
        // same happens when the request came while no screen was open.
        if (signInRequest == null || signInScreen == null) {
            say("no sign-in asked");
            return;
        }
        Intent data = null;
        int code = Activity.RESULT_CANCELED;
        // "cancel" returns RESULT_CANCELED with no data. Anything else returns RESULT_OK with an
        // id extra and a token extra. For example, "signin 42 abc" gives id 42 and token abc, and
        // a missing token becomes "".
        if (!"cancel".equals(w[1])) {
            data = new Intent().putExtra("id", w[1]).putExtra("token", w.length > 2 ? w[2] : "");
            code = Activity.RESULT_OK;
        }
        // Robolectric delivers the result to the recorded screen as if the request it started had
        // finished.
        shadowOf(signInScreen).receiveResult(signInRequest, code, data);
        signInRequest = null;
    }

    /**
     * Prints "screen game" when no SDK screen is open. Otherwise it prints the top screen's class
     * and its visible texts joined with " | ".
     */
    public void describe() {
        if (screens.isEmpty()) {
            say("screen game");
            return;
        }
        List<String> texts = new ArrayList<>();
        texts(top().getWindow().getDecorView(), texts);
        say("screen " + top().getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    public void shot(String file) throws Exception {
        if (screens.isEmpty()) {
            say("no screen to shoot");
            return;
        }
        View root = top().getWindow().getDecorView();
        // Orientation 1 gives 1280x720, anything else 720x1280. The root is measured and laid out
        // at exactly that size before drawing, so the image always has these dimensions.
        boolean landscape = orientation == 1;
        int width = landscape ? 1280 : 720;
        int height = landscape ? 720 : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The stream is closed even if compress throws. A file that cannot be opened raises an
        // IOException, which the command loop reports.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("shot " + file);
    }
}
