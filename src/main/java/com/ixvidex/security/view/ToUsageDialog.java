/*
 * Shows a title-less, non-cancelable dialog on the shared scan layout whose two buttons each
 * dismiss it and then report to the optional listener which one was pressed. With back presses and
 * outside taps turned off, the user leaves through one of the two buttons.
 */
package com.ixvidex.security.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixvidex.security.R;

/**
 * Asks the user to allow usage access: continue goes on to the system screen, cancel leaves it.
 */
public class ToUsageDialog extends Dialog {

    public interface OnBtnClickListener {
        void onContinue();

        void onCancel();
    }

    private OnBtnClickListener mListener;

    public ToUsageDialog(Context context) {
        super(context);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before the content view is set, as a window feature cannot be requested
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_common);
        // Back presses and touches outside the dialog do not close it.
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.dialog_to_usage_title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(R.string.dialog_to_usage_content);
        Button ok = findViewById(R.id.btn_dialog_ok);
        ok.setText(R.string.dialog_continue);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the callback can open the system screen or
                // another dialog with this one already gone.
                dismiss();
                if (mListener != null) {
                    mListener.onContinue();
                }
            }
        });
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel follows the same order as continue: dismiss first, then report.
                dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
    }
}
