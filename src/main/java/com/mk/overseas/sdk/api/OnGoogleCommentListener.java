/*
 * Implementers get a no-argument call for success or for failure.
 */
package com.mk.overseas.sdk.api;

/**
 * Google Play 评论结果回调
 */
public interface OnGoogleCommentListener {
    void googleCommentSuceess();

    void googleCommentFail();
}
