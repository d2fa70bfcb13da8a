/*
 * Shows a modal, non-cancelable dialog styled by R.style.LoadingDialog, whose single line of text
 * can be changed through setMessage while it is shown.
 */
package com.zalvania.bangongli.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zalvania.bangongli.R;

/**
 * 加载对话框
 */

public class LoadingDialogs extends Dialog {
    private TextView mTvDialogAlertMessage;

    public LoadingDialogs(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
        mTvDialogAlertMessage = findViewById(R.id.tv_dialog_loading_message);
        // Back presses do not dismiss it, so the caller has to dismiss it when the work ends.
        setCancelable(false);
    }

    public void setMessage(CharSequence message) {
        mTvDialogAlertMessage.setText(message);
    }
}
