/*
 * Confirmation dialog with two buttons that both report through one listener. "Keep" calls
 * onResult(true) and "turn off" calls onResult(false). The caller decides what to do with the
 * answer.
 */
package app.push;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixvidex.security.R;

/**
 * Asks before the last protection is turned off; onResult(false) means go ahead and turn it off.
 */
public class SwitchConfirmDialog extends AlertDialog {
    /**
     * isConnect is true when the user keeps the protection and false when the user turns it off.
     */
    public interface DialogResultListener {
        void onResult(boolean isConnect);
    }

    public SwitchConfirmDialog(Context context, final DialogResultListener listener) {
        super(context);
        setMessage(context.getString(R.string.locker_switch_off_message));
        // The positive button is the safe choice: it keeps the protection on.
        setButton(BUTTON_POSITIVE, context.getString(R.string.locker_keep), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onResult(true);
            }
        });
        // The negative button confirms turning the protection off, which the listener receives as
        // false.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.locker_turn_off), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onResult(false);
            }
        });
    }
}
