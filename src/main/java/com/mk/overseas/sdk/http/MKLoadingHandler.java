/*
 * Ties a loading dialog to a request: shown at onStart, dismissed at onFinish. Success and failure
 * add nothing.
 */
package com.mk.overseas.sdk.http;

import android.content.Context;

import com.mk.overseas.sdk.ui.MKLoadingDialog;

/**
 * 请求期间显示加载框
 */
public class MKLoadingHandler extends MKAsyncHttpResponseHandler {

    private final MKLoadingDialog dialog;

    public MKLoadingHandler(Context context) {
        dialog = new MKLoadingDialog(context);
    }

    @Override
    public void onStart() {
        dialog.show();
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }
}
