/*
 * A non-cancelable dialog whose button texts and listeners come from the chained setters. These
 * must be called before the dialog is first shown, because onCreate reads them when it builds the
 * view. Confirm dismisses the dialog and then calls its listener. Cancel only calls its listener,
 * so the dialog stays open unless that listener closes it.
 */
package org.cocos2dx.javascript.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.dsfy.yx.dxqjz.gf.R;

/**
 * The privacy dialog: the consent text with its two agreement links, and cancel and confirm
 * buttons. It stays until the user confirms.
 */
public class CustomDialog extends Dialog {

    public interface IOnCancelListener {
        void onCancel(CustomDialog dialog);
    }

    public interface IOnConfirmListener {
        void onConfirm(CustomDialog dialog);
    }

    private String mCancelText;
    private String mConfirmText;
    private IOnCancelListener mCancelListener;
    private IOnConfirmListener mConfirmListener;

    public CustomDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public CustomDialog setCancel(String text, IOnCancelListener listener) {
        mCancelText = text;
        mCancelListener = listener;
        return this;
    }

    public CustomDialog setConfirm(String text, IOnConfirmListener listener) {
        mConfirmText = text;
        mConfirmListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        Button cancel = findViewById(R.id.btn_cancel);
        Button confirm = findViewById(R.id.btn_confirm);
        cancel.setText(mCancelText);
        confirm.setText(mConfirmText);
        // Both listeners must be set, since they are called without a null check.
        cancel.setOnClickListener(v -> mCancelListener.onCancel(this));
        confirm.setOnClickListener(v -> {
            // Dismissing first means the listener runs with the dialog already closed.
            dismiss();
            mConfirmListener.onConfirm(this);
        });
    }
}
