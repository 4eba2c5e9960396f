// Stand-in for the U8 framework (the host): receives the outcome of the review flow.
package com.u8.sdk.ad;

public interface OnGoogleCommentListener {
    void googleCommentSuceess();

    void googleCommentFail();
}
