// Stand-in for Play in-app review: the permission to show one review flow, issued by requestReviewFlow.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
