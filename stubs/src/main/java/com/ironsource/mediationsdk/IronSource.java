// Stand-in for IronSource (ad mediation): one rewarded video is loaded at a time and "played" through posted callbacks.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    /** Code reported when show is called with no ad loaded. */
    private static final int ERROR_NO_AD = 509;

    private static RewardedVideoListener listener;
    private static boolean available;

    public static void init(Activity activity, String appKey) {
        // The activity is ignored and nothing is fetched, unlike the real SDK. A non-empty key
        // makes an ad available on the next main-loop turn.
        if (!TextUtils.isEmpty(appKey)) {
            loadAd();
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    // The stand-in plays ads without a screen, so the foreground activity is not tracked.
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static boolean isRewardedVideoAvailable() {
        return available;
    }

    public static void showRewardedVideo() {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!available) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedVideoAdShowFailed(new IronSourceError(ERROR_NO_AD, "No rewarded video available"));
                    }
                }
            });
            return;
        }
        available = false;
        // Unlike the real SDK, nothing is displayed: all five callbacks fire together, reward
        // included.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Placement placement = new Placement();
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoAdStarted();
                    listener.onRewardedVideoAdEnded();
                    listener.onRewardedVideoAdRewarded(placement);
                    listener.onRewardedVideoAdClosed();
                }
                loadAd();
            }
        });
    }

    private static void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                available = true;
                if (listener != null) {
                    listener.onRewardedVideoAvailabilityChanged(true);
                }
            }
        });
    }
}
