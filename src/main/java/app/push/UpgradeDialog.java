package app.push;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ixvidex.security.R;

/**
 * Tells that a newer version is out; update opens the app's store page.
 */
public class UpgradeDialog extends AlertDialog {

    public UpgradeDialog(final Context context) {
        super(context);
        setTitle(R.string.upgrade_title);
        setMessage(context.getString(R.string.upgrade_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.upgrade_now), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RateHelper.openStore(context, context.getPackageName());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.not_now), (OnClickListener) null);
    }
}
