package com.ixvidex.security.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixvidex.security.R;

import app.push.QuickSettings;

/**
 * Offers fast charging. "Open" turns it on, tells the listener and closes the dialog.
 */
public class FastChargerDialog extends Dialog {

    public interface OnOpenListener {
        void onOpen();
    }

    private OnOpenListener mListener;

    public FastChargerDialog(Context context) {
        super(context);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fast_charger);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickSettings.getInstance().setFastChargeEnabled(true);
                if (mListener != null) {
                    mListener.onOpen();
                }
                dismiss();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
