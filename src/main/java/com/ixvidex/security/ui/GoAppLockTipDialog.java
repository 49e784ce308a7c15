package com.ixvidex.security.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ixvidex.security.R;

/**
 * Offers the app lock after a scan: yes opens it, no dismisses the tip.
 */
public class GoAppLockTipDialog extends AlertDialog {

    public GoAppLockTipDialog(Context context, final OnContinueListener listener) {
        super(context);
        setTitle(R.string.applock_tip_title);
        setMessage(context.getString(R.string.applock_tip_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.applock_tip_yes), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onYes();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.not_now), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNo();
            }
        });
    }

    public interface OnContinueListener {
        void onYes();

        void onNo();
    }
}
