/*
 * Dialog explaining why usage access is needed. The positive button calls a listener that is set
 * separately through setListener; cancel only dismisses.
 */
package app.push;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixvidex.security.R;

/**
 * Explains why the app locker needs usage access; confirm leads to the setting.
 */
public class UsageGuideDialog extends AlertDialog {
    public interface UsageGuideListener {
        void onConfirm();
    }

    /**
     * Optional listener that is read when the button is clicked, so it may be set after
     * construction, as long as that happens before the click.
     */
    private UsageGuideListener listener;

    public UsageGuideDialog(Context context) {
        super(context);
        setTitle(context.getString(R.string.usage_guide_title));
        setMessage(context.getString(R.string.usage_guide_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.usage_guide_enable), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a listener, confirming only closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public void setListener(UsageGuideListener listener) {
        this.listener = listener;
    }
}
