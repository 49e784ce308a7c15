/*
 * Upgrade prompt built once, in the constructor, from UpgradeManager's current upgrade config.
 * Where the config leaves a field empty, a bundled string is used instead. "Upgrade now" opens the
 * store page for this package; "not now" only closes the dialog.
 */
package app.push;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.ixvidex.security.R;

/**
 * Tells that a newer version is out, with the config's version name and content; update opens
 * the app's store page.
 */
public class UpgradeDialog extends AlertDialog {

    public UpgradeDialog(final Context context) {
        super(context);
        CloudConfig.UpgradeConfig config = UpgradeManager.getInstance(context).getUpgradeConfig();
        // The version name is added after a space only when the config has one. For a name of
        // "2.1" the title reads "<title> 2.1"; with no name it is just the title.
        setTitle(context.getString(R.string.upgrade_title) + (TextUtils.isEmpty(config.getVersionName()) ? "" : " " + config.getVersionName()));
        // An empty upgrade content falls back to the generic upgrade message.
        setMessage(TextUtils.isEmpty(config.getUpgradeContent()) ? context.getString(R.string.upgrade_message) : config.getUpgradeContent());
        setButton(BUTTON_POSITIVE, context.getString(R.string.upgrade_now), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses this app's own package name, so the store page shown is always the
                // installed app's page.
                RateHelper.openStore(context, context.getPackageName());
            }
        });
        // A null listener leaves the default button behaviour, which just dismisses the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.not_now), (OnClickListener) null);
    }
}
