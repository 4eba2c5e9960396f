package com.mk.overseas.sdk.http;

/**
 * 请求回调：onStart在发起请求的线程调用，其余均在主线程调用
 */
public class MKAsyncHttpResponseHandler {

    public void onStart() {
    }

    /** HTTP 200 时的响应内容 */
    public void onSuccess(String content) {
    }

    /** 网络错误或非 200 响应 */
    public void onFailure(Throwable error) {
    }

    /** onSuccess / onFailure 之后调用 */
    public void onFinish() {
    }
}
