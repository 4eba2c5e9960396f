// Stand-in for Play in-app review: issues review infos and runs the (invisible) review flow for one.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
    }

    /** Succeeds only for a ReviewInfo from requestReviewFlow (the only way to get one). */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (reviewInfo == null) {
            return Task.forException(new IllegalArgumentException("no ReviewInfo from requestReviewFlow"));
        }
        return Task.forResult(null);
    }
}
