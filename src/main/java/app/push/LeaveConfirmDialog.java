/*
 * Builds an alert whose positive button reports onStay and whose negative button reports onLeave
 * to the listener given at construction. The dialog itself takes no other action.
 */
package app.push;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixvidex.security.R;

/**
 * Asks whether to leave the app locker's setup before any app is protected.
 */
public class LeaveConfirmDialog extends AlertDialog {
    public interface LeaveDialogListener {
        void onStay();

        void onLeave();
    }

    /**
     * listener must not be null, because either button calls it without a check.
     */
    public LeaveConfirmDialog(Context context, final LeaveDialogListener listener) {
        super(context);
        setMessage(context.getString(R.string.locker_leave_message));
        // Stay is the positive button, so leaving is the negative choice.
        setButton(BUTTON_POSITIVE, context.getString(R.string.locker_stay), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onStay();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.locker_leave), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onLeave();
            }
        });
    }
}
