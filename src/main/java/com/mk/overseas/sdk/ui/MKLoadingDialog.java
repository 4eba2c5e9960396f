/*
 * A title-less dialog showing only a spinning progress bar; touches outside do not dismiss it,
 * while the back key still can.
 */
package com.mk.overseas.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class MKLoadingDialog extends Dialog {

    public MKLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
