/*
 * Builds a two-button alert whose title names the current lock type and whose buttons hand the
 * chosen index to the IPop callback; pattern sits on the positive button, PIN on the negative.
 */
package app.push;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixvidex.security.R;
import com.lorbevik.applock.Iterface.IPop;

/**
 * Picks the lock type: position 0 pattern, 1 PIN (the LOCK_TYPE ordinals).
 */
public class LockTypeDialog extends AlertDialog {
    public LockTypeDialog(Context context, final IPop pop, int currentMode) {
        super(context);
        String[] types = context.getResources().getStringArray(R.array.locker_lock_types);
        // currentMode indexes the same string array as the buttons, so a value outside that array
        // throws here.
        setTitle(context.getString(R.string.locker_lock_type_title, types[currentMode]));
        setButton(BUTTON_POSITIVE, types[0], new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pop.onSelect(0);
            }
        });
        setButton(BUTTON_NEGATIVE, types[1], new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pop.onSelect(1);
            }
        });
    }
}
