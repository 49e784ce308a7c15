package com.ixvidex.security.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ixvidex.security.R;

/**
 * Asks whether a running scan should stop: continue leaves it running, stop cancels it.
 */
public class InterruptDialog extends AlertDialog {
    private InterruptClickInterface listener;

    public InterruptDialog(Context context) {
        super(context);
        setTitle(R.string.interrupt_title);
        setMessage(context.getString(R.string.interrupt_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.interrupt_continue), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onContinue();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.interrupt_stop), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }

    public InterruptDialog setInterruptClickListener(InterruptClickInterface listener) {
        this.listener = listener;
        return this;
    }

    public interface InterruptClickInterface {
        void onContinue();

        void cancel();
    }
}
