package com.ixvidex.security.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixvidex.security.R;

/**
 * Asks whether to stop the running scan: continue lets it run, stop ends it.
 */
public class InterruptDialog extends Dialog {

    public interface InterruptClickInterface {
        void onContinue();

        void cancel();
    }

    private InterruptClickInterface mListener;

    public InterruptDialog(Context context) {
        super(context);
    }

    public InterruptDialog setInterruptClickListener(InterruptClickInterface listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_common);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.interrupt_title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(R.string.interrupt_content);
        Button cancel = (Button) findViewById(R.id.btn_dialog_cancel);
        cancel.setText(R.string.dialog_continue);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onContinue();
                }
            }
        });
        Button stop = (Button) findViewById(R.id.btn_dialog_ok);
        stop.setText(R.string.interrupt_stop);
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.cancel();
                }
            }
        });
    }
}
